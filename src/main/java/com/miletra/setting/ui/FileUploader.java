/*
 * Uploads one local file as a multipart POST and reports the outcome to a caller-supplied
 * listener, passing the caller's tag back with every callback so that one listener can serve
 * several slots. fileUpload builds the request, hands it to the async client and stores the
 * returned handle. The success callback turns the JSON reply into a server path through uploadRes.
 * cancel aborts through the stored handle, and each fileUpload call overwrites that handle, so
 * cancel only reaches the most recent upload.
 */
package com.miletra.setting.ui;

import com.belretra.citybao.utils.JSONUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {

	public static final int AVATAR = 1;
	public static final int CONVERSATION_IAMGE = 2;
	public static final int CONVERSATION_VOICE = 3;
	public static final String V_DOMAIN ="http://news.example/phpdir/trade_hz.php?tradecode=";
	
	public static interface UploadListener {
		
		void onSuccess(String serverPath,int tag);
		
		void onProgress(int count,int total,int tag);
		
		void onFail(int tag);
		
	}

	private AsyncHttpClient client;
	private RequestHandle handle;
	
	public FileUploader(){
		client=new AsyncHttpClient();
		// The timeout is in milliseconds, so 20000 is 20 seconds.
		client.setTimeout(20000);
	}
	
	public void fileUpload(String url,final String path,final int tag,final UploadListener listener){
		RequestParams params = new RequestParams();
		try {
			// If the file cannot be found, the exception is only printed and the POST is still
			// sent, without the "File" part.
			params.put("File", new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		handle = client.post(url, params, new HttpClient.KeptHandler() {

			@Override
			public void onSuccess(String response) {
				// The listener gets an empty string when the reply is not valid JSON or its flag
				// is not 1, so callers must treat an empty path as a failed upload.
				String serverPath = "";
				try {
					serverPath = uploadRes(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onSuccess(serverPath,tag);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				if (listener != null) {
					listener.onFail(tag);
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (listener != null) {
					listener.onProgress(bytesWritten, totalSize,tag);
				}
			}
			
		});
	}

	/**
	 * Returns the "data" field only when "flag" parses to 1. A missing flag defaults to "-1",
	 * which gives an empty result. For example, {"flag":"1","data":"/a.jpg"} yields "/a.jpg",
	 * while {"flag":"0"} yields "".
	 */
	private String uploadRes(String response) throws JSONException {
		StringBuffer serverPath=new StringBuffer();
		JSONObject json = new JSONObject(response);
		String status = JSONUtil.getValue(json, "flag", "-1");
		JSONUtil.getValue(json, "msg", "");
		if (Integer.parseInt(status) == 1) {
			String url = JSONUtil.getValue(json, "data", "");
			serverPath.append(url);
		}
		return serverPath.toString();
	}
	
	public void cancel(){
		client.clearBasicAuth();
		// The handle is still null if fileUpload was never called on this instance.
		if (handle != null) {
			handle.cancel(true);
		}
	}
	
}
