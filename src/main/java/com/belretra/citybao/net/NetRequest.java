/*
 * Collects a request's domain, API method and parameters in the map itself, turns them into a URL,
 * and fetches the response by GET, by form POST or by raw binary POST. Responses can be cached on
 * disk as Base64 text, in files under Constants.DATA_CACHE_PATH named from an MD5 of the URL.
 * callService picks cache or network from the page parameter and a refresh flag. Every service
 * call goes through getRequestUrl, so the domain and method must be set first. Cache files are
 * written on a separate thread started by callServiceFromNetwork.
 */
package com.belretra.citybao.net;

import android.util.Log;

import com.belretra.citybao.Constants;
import com.belretra.citybao.utils.MD5Util;
import com.belretra.citybao.utils.StringUtil;

import it.sauronsoftware.base64.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求类
 */
public class NetRequest extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;
	private static final String TAG = NetRequest.class.getSimpleName();
	/**
	 * Dispatch modes chosen in callService: network only, cache only, or fetch from the network
	 * and then store in the cache.
	 */
	public static final int TYPE_NETWORK = 1;// 请求网络类型
	public static final int TYPE_CACHE = 2;// 缓存
	public static final int TYPE_NETWORK_CACHE = 3;

	/**
	 * Stored under a fixed key that getRequestUrl reads first and skips in its parameter loop; the
	 * value is prefixed to the URL with no separator added.
	 */
	public void setDomain(String domain) {
		this.put("tky&2%4ey29)cquh26$(&wyaql23!_4u", domain);
	}

	public void setApiMethod(String method) {
		this.put("method", method);
	}

	/**
	 * Any key other than the domain key and method becomes a query parameter. The keys page and
	 * max_id also steer callService and the cache key.
	 */
	public void setParameter(String key, String value) {
		this.put(key, value);
	}

	/**
	 * 根据底层数据，拼装成返回的Url
	 * 
	 * @return
	 * @throws Exception
	 */
	private String getRequestUrl() throws Exception {
		// Appends the domain and method directly, then &, then each other entry as key=URL-encoded
		// value followed by &, and finally drops the last &. Example: domain D, method M and
		// page=1 give DM&page=1; with no parameters, DM& becomes DM. Parameter order follows
		// HashMap iteration, and an unset domain or method appends the text null.
		StringBuffer sb = new StringBuffer();
		sb.append(get("tky&2%4ey29)cquh26$(&wyaql23!_4u"))
				.append(get("method"))
				.append("").append("&");
		Set<String> keys = this.keySet();
		for (String key : keys) {
			if (key.equals("tky&2%4ey29)cquh26$(&wyaql23!_4u")
					|| key.equals("method")) {
				continue;
			}
			// URLEncoder.encode cannot take a null value, so a null value is written as an empty
			// one, e.g. key=.
			if (get(key) == null) {
				sb.append(key).append("=")
						.append(URLEncoder.encode("", "UTF-8"))
						.append("&");
				continue;
			}
			sb.append(key)
					.append("=")
					.append(URLEncoder.encode(get(key),
							"UTF-8"))
					.append("&");
		}
		// 去除最后的&
		String url = sb.substring(0, sb.length() - 1);
		Log.d(TAG, "url:" + StringUtil.unicode2Str(url));
		return url;
	}

	/**
	 * 从缓存中获取
	 * 
	 * @param key
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private String readCacheFile(String key)
			throws UnsupportedEncodingException, Exception {
		// Reads the whole file as UTF-8, joining lines with no separators, and Base64-decodes the
		// result to match what writeCacheFile stores. A missing file makes FileInputStream throw.
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "readCacheFile()");
		Log.d(TAG, "read data from cache file:" + key);

		InputStreamReader inReader = new InputStreamReader(
				new FileInputStream(Constants.DATA_CACHE_PATH + key), "utf8");
		BufferedReader reader = new BufferedReader(inReader);
		StringBuffer sb = new StringBuffer();
		String line = "";

		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		reader.close();
		Log.d(TAG, "----------------------------------------");
		return Base64.decode(sb.toString());
	}

	/**
	 * 直接通过GET方式请求网络
	 * 
	 * @return
	 * @throws Exception
	 */
	public String callServiceDirect() throws Exception {
		// Sends the built URL by GET via HTTPUtil, with no caching, and returns the body as
		// received.
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "callServiceDirect()");
		String url = getRequestUrl();
		Log.d(TAG, "url===" + StringUtil.unicode2Str(url));
		String s = HTTPUtil.getContentByGetMethod(url);
		Log.d(TAG, "return:" + StringUtil.unicode2Str(s));
		Log.d(TAG, "----------------------------------------");
		return s;
	}

	/**
	 * 直接通过POST方式请求网络，参数随请求提交
	 * 
	 * @return
	 * @throws Exception
	 */
	public String callServiceDirect(List<NameValuePair> param)
			throws Exception {
		// Passes the form pairs along with the built URL to HTTPUtil.getContentByPostMethod; the
		// map's own parameters stay in the query string.
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "callServiceDirect()");
		String url = getRequestUrl();
		Log.d(TAG, "url===" + url);
		Log.d(TAG, "values===" + param);
		String s = HTTPUtil.getContentByPostMethod(url, param);
		Log.d(TAG, "return:" + s);
		Log.d(TAG, "----------------------------------------");
		return s;
	}

	/**
	 * 以二进制数据POST请求网络
	 * 
	 * @return
	 * @throws Exception
	 */
	public String callServiceBybinary(byte[] binary) throws Exception {
		// The map parameters stay in the query string while binary becomes the request body; a
		// null array sends a POST with no body. A new DefaultHttpClient is made for each call, and
		// its connection manager is shut down in finally even if execute throws. Returns an empty
		// string when the response has no entity.
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "callServiceBybinary()");

		String url = getRequestUrl();
		Log.d(TAG, StringUtil.unicode2Str(url));

		String return_str = "";

		HttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter(
					"http.protocol.version", HttpVersion.HTTP_1_1);
			HttpPost post = new HttpPost(url);

			if (binary != null) {
				ByteArrayEntity reqEntity = new ByteArrayEntity(binary);
				post.setEntity(reqEntity);
				reqEntity.setContentType("binary/octet-stream");
				reqEntity.setContentEncoding("UTF-8");
			}

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			Log.d(TAG, response.getStatusLine().toString());
			if (resEntity != null) {
				return_str = EntityUtils.toString(resEntity);
				// Releases the entity's underlying stream once its text has been read.
				resEntity.consumeContent();
			}

		} finally {
			client.getConnectionManager().shutdown();
		}

		Log.d(TAG, "url:" + url + "\n return:" + return_str);
		Log.i(TAG, "----------------------------------------");

		return return_str;
	}

	/**
	 * 从网络中获取
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	private String readNetwork(String url) throws Exception {
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "readNetwork()");
		Log.d(TAG, "url:" + url);
		String s = HTTPUtil.getContentByGetMethod(url);
		Log.d(TAG, "get data from api:" + s);
		Log.d(TAG, "----------------------------------------");
		return s;
	}

	/**
	 * 清空缓存
	 * 
	 * @return
	 */
	public static boolean clearCache() {
		// Deletes only plain files directly inside the cache directory and leaves subdirectories.
		// The result of each delete is not checked, so true means no exception was thrown, not
		// that every file was removed.
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "clearCache()");
		try {
			File dir = new File(Constants.DATA_CACHE_PATH);
			if (dir.isDirectory() && dir.exists()) {
				String[] tempList = dir.list();

				for (int i = 0; i < tempList.length; i++) {
					File temp = new File(Constants.DATA_CACHE_PATH
							+ tempList[i]);
					if (temp.isFile()) {
						temp.delete();
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		Log.d(TAG, "----------------------------------------");
		return true;
	}

	/**
	 * 从缓存中获取
	 * 
	 * @return
	 * @throws Exception
	 */
	public String callServiceFromCache() throws Exception {
		// Looks up the file named by the MD5-derived key of the current URL, creating the cache
		// directory (one level only) if it is missing. A cache miss returns an empty string, so
		// callers cannot tell a miss from an empty cached body.
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "callServiceFromCache");
		String url = getRequestUrl();
		String key = new String(MD5Util.md5(url));
		File dir = new File(Constants.DATA_CACHE_PATH);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdir();
		}
		File file = new File(Constants.DATA_CACHE_PATH + key);
		String s = "";
		if (file.isFile() && file.exists()) {
			s = readCacheFile(key);
		}
		Log.d(TAG, "url:" + url + "\n" + "get data from cache:" + s);
		Log.d(TAG, "----------------------------------------");
		return s;
	}

	/**
	 * 从网络中获取
	 * 
	 * @param needCache
	 * @return
	 * @throws Exception
	 */
	public String callServiceFromNetwork(boolean needCache) throws Exception {
		// Fetches by GET. When needCache is set and the reply is non-empty, max_id is removed from
		// this map before the key is computed, so the entry is stored under the URL without it;
		// the removal stays on this object. The file is written on a new thread so the caller
		// returns without waiting, and that thread's errors are only printed.
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "callServiceFromNetwork");
		String url = getRequestUrl();
		final String s = readNetwork(url);
		if (needCache) {
			String cacheKey = null;
			if (s != null && s.length() > 0) {
				remove("max_id");
				cacheKey = new String(MD5Util.md5(getRequestUrl()));
			}
			// The Runnable can capture only a final local; a null key means nothing is written.
			final String key = cacheKey;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (key != null) {
							writeCacheFile(key, s);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		Log.d(TAG, "----------------------------------------");
		return s;
	}

	/**
	 * 写缓存
	 * 
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	private void writeCacheFile(String key, String value) throws Exception {
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "writeCacheFile()");
		Log.d(TAG, "create cache file:" + key);
		// Replies containing errCode or the 502 text are not cached, so such a reply never
		// overwrites a stored entry. Otherwise the file is overwritten with the Base64 form of the
		// value. The cache directory must already exist, or FileWriter throws.
		if (value.contains("errCode")
				|| value.contains("502 Bad Gateway")) {
			return;
		}
		File file = new File(Constants.DATA_CACHE_PATH + key);
		FileWriter fw = new FileWriter(file, false);
		fw.write(Base64.encode(value));
		fw.flush();
		fw.close();
		Log.d(TAG, "----------------------------------------");
	}

	/**
	 * 默认调用
	 * 
	 * @param refresh
	 * @return
	 * @throws Exception
	 */
	public String callService(boolean refresh) throws Exception {
		// Only requests whose page parameter is exactly the string 1 use the cache: refresh false
		// reads the cache only, and refresh true fetches and then stores. Any other page, or no
		// page, fetches without caching. Example: page=1 with refresh=false selects TYPE_CACHE and
		// returns the cached text or an empty string.
		Log.d(TAG, "----------------------------------------");
		Log.d(TAG, "callService(), refresh data:" + refresh);
		int type = TYPE_NETWORK;
		if ("1".equals(get("page"))) {
			type = refresh == false ? TYPE_CACHE : TYPE_NETWORK_CACHE;
		}
		Log.d(TAG, "type:" + type);
		String s = "";
		switch (type) {
		case TYPE_NETWORK_CACHE:
			s = callServiceFromNetwork(true);
			break;
		case TYPE_CACHE:
			s = callServiceFromCache();
			break;
		case TYPE_NETWORK:
			s = callServiceFromNetwork(false);
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * Makes the same cache-or-network choice as callService does for page 1, but for any page
	 * value.
	 */
	public String callServiceByCache(boolean refresh) throws Exception {
		Log.i(TAG, "----------------------------------------");
		Log.i(TAG, "callServiceByCache(), refresh data:" + refresh);
		if (refresh == false)
			return callServiceFromCache();
		else
			return callServiceFromNetwork(true);
	}
}
