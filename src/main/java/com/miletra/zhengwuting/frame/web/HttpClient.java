/*
 * Sends form POST requests through one shared asynchronous client and hands each answer to an
 * OnRefresh listener, along with the caller's action tag. Most methods read the reply as a JSON
 * envelope whose "flag" field decides between the success path and the error path, and whose
 * "data" field carries the payload. The methods differ in how they build the URL (the ZWT_DOMAIN
 * prefix, the ZZB_DOMAIN prefix, the URL as given, or a scheme check). They also differ in what a
 * non-1 flag triggers: a toast, a failure callback, or AES decoding of the success data.
 * getInstance must run before any post method, because only the constructor assigns the static
 * asyncHttpClient.
 */
package com.miletra.zhengwuting.frame.web;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Urls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.util.AES;
import com.miletra.zhengwuting.frame.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 类名称：HttpClient
 * 类描述：网络请求类
 */
public class HttpClient {

	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static HttpClient client;
	// 异步LIB
	private static AsyncHttpClient asyncHttpClient;

	/**
	 * Assigns the static asyncHttpClient that every post method uses, so posting only works on an
	 * instance obtained through getInstance; the 30000 ms timeout applies to all requests.
	 */
	private HttpClient(){
		super();
		asyncHttpClient = new AsyncHttpClient(); // 创建异步请求实例
		asyncHttpClient.setTimeout(30000); //超时30秒
	}

	/**
	 * loopj 1.4.4 hands each answer to the calling thread through a handler that holds the callback
	 * only weakly, so a garbage collection before the answer is handled drops it; each callback is
	 * kept here from its request until it has finished.
	 */
	private static final Set<AsyncHttpResponseHandler> PENDING = Collections
			.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	/**
	 * Adds itself to PENDING on construction and leaves it in onFinish; a subclass that overrides
	 * onFinish must call super.onFinish(), or the handler stays in the set.
	 */
	public abstract static class KeptHandler extends AsyncHttpResponseHandler {
		public KeptHandler() {
			PENDING.add(this);
		}

		@Override
		public void onFinish() {
			PENDING.remove(this);
		}
	}

	/**
	 * The first call builds the client, and later calls return that same object.
	 */
	public static HttpClient getInstance() {
		if (client == null)
			client = new HttpClient();
		return client;
	}

	/**
	 * action is passed back untouched, so one listener serving several requests can tell which one
	 * answered.
	 */
	public interface OnRefresh {
		void onSuccessMethod(String str, int action);

		void onFailureMethod(String str, int action);
	}

	 /**
	  * 请求，flag不为1时提示返回信息
	 * @param url 请求URL
	 * @param mRequestParams 参数对象
	 * @param onRefresh 请求成功与失败的回调接口
	 * @param action 标识
	 */
	public void post(String url, RequestParams mRequestParams,
			final OnRefresh onRefresh, final int action) {
		// The relative url gets the ZWT_DOMAIN prefix. When flag is not 1, the listener receives
		// no callback at all and only a toast is shown.
		asyncHttpClient.post(getAbsoluteUrl(url), mRequestParams,
				new KeptHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						System.out.println("====》"+ "onSuccess——statusCode->"+statusCode);
						if (onRefresh != null) {
							try {
								System.out.println("+>"+  new String(responseBody));
								// The body is decoded with the platform default charset; an empty
								// body counts as success with "" and skips JSON parsing entirely.
								if(new String(responseBody).equals("")){
									System.out.println("没有数据");
									onRefresh.onSuccessMethod("", action);
								}else{
									JSONObject mJsonObject = new JSONObject(new String(responseBody));
									// getInt and getString throw JSONException when "flag" or
									// "data" is absent. That lands in the catch below, which here
									// only prints the trace, so the listener hears nothing.
									int flag = mJsonObject.getInt("flag");
									String mJsonString = mJsonObject.getString("data");
									if (flag == 1) {
										onRefresh.onSuccessMethod(mJsonString, action);
									} else {
										// An empty or "[]" data field gives the generic toast
										// text; any other data string is shown to the user as the
										// message itself.
										if(mJsonString.isEmpty() || mJsonString.equals("[]")){
											ToastUtil.ShowToast("后台数据出错",CityBaoApplication.getInstance());
										}else{
											ToastUtil.ShowToast(mJsonString,CityBaoApplication.getInstance());
										}
					                     
									}
								}
							}
							  
							   catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// The HTTP-level failure path. A response body, when there is one, is passed
					// as text; with no body the listener gets "". Nothing happens when onRefresh
					// is null.
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						System.out.println("====》"+ "onFailure——statusCode->"+statusCode+" error->"+error.getMessage());
						if (onRefresh != null && responseBody != null) {
							onRefresh.onFailureMethod(new String(responseBody),action);
						}else if(onRefresh !=null && responseBody==null){
							System.out.println("未获得数据");
							onRefresh.onFailureMethod("",action);
						}
					}

				});
	}
	
	 /**
	  * 请求，url已是完整地址时直接使用，flag不为1时回调失败
	  * @param url
	  * @param mRequestParams
	  * @param onRefresh
	  * @param action
	  */
	 public void postEx(String url, RequestParams mRequestParams,
				final OnRefresh onRefresh, final int action) {
		 String fullURL = "";
		 if(url.toUpperCase().startsWith("HTTP://") || url.toUpperCase().startsWith("HTTPS://")){
			 fullURL = url;
		 }else{
			 fullURL = getAbsoluteUrl(url);
		 }
		asyncHttpClient.post(fullURL, mRequestParams,
				new KeptHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						System.out.println("====》"+ "onSuccess——statusCode->"+statusCode);
						if (onRefresh != null) {
							try {
								System.out.println("+>"+  new String(responseBody));
								if(new String(responseBody).equals("")){
									System.out.println("没有数据");
									onRefresh.onSuccessMethod("", action);
								}else{
									JSONObject mJsonObject = new JSONObject(new String(responseBody));
									int flag = mJsonObject.getInt("flag");
									String mJsonString = mJsonObject.getString("data");
									if (flag == 1) {
										onRefresh.onSuccessMethod(mJsonString, action);
									} else {
										// Unlike post, a non-1 flag reaches the listener as a
										// failure carrying the raw data string, and no toast is
										// shown.
										onRefresh.onFailureMethod(mJsonString, action);
									}
								}
							}
							  
							   catch (JSONException e) {
								e.printStackTrace();
								// Malformed JSON or a missing field is reported as a failure with
								// an empty message, so the listener is always called back on this
								// path.
								onRefresh.onFailureMethod("", action);
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						System.out.println("====》"+ "onFailure——statusCode->"+statusCode+" error->"+error.getMessage());
						if (onRefresh != null && responseBody != null) {
							onRefresh.onFailureMethod(new String(responseBody),action);
						}else if(onRefresh !=null && responseBody==null){
							System.out.println("未获得数据");
							onRefresh.onFailureMethod("",action);
						}
					}

				});
	}
	 
	 
	 /**
	  * 支付请求，成功时解密返回数据
	  * @param url
	  * @param mRequestParams
	  * @param onRefresh
	  * @param action
	  */
	 public void postPay(String url, RequestParams mRequestParams,
				final OnRefresh onRefresh, final int action) {
		// The url is used exactly as passed, with no domain prefix.
		asyncHttpClient.post(url, mRequestParams,
				new KeptHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						System.out.println("====》"+ "onSuccess——statusCode->"+statusCode);
						if (onRefresh != null) {
							try {
								System.out.println("+>"+  new String(responseBody));
								if(new String(responseBody).equals("")){
									System.out.println("没有数据");
									onRefresh.onSuccessMethod("", action);
								}else{
									JSONObject mJsonObject = new JSONObject(new String(responseBody));
									int flag = mJsonObject.getInt("flag");
									String mJsonString = mJsonObject.getString("data");
									if (flag == 1) {
										// Only success data goes through AES.decode; data on a
										// non-1 flag is passed to onFailureMethod undecoded.
										onRefresh.onSuccessMethod(AES.decode(mJsonString), action);
									} else {
										onRefresh.onFailureMethod(mJsonString, action);
									}
								}
							}
							  
							   catch (JSONException e) {
								e.printStackTrace();
								// A parse error gives the listener a fixed user-facing message
								// instead of an empty string.
								onRefresh.onFailureMethod("网络连接失败或系统异常，请重试！", action);
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						System.out.println("====》"+ "onFailure——statusCode->"+statusCode+" error->"+error.getMessage());
						if (onRefresh != null && responseBody != null) {
							onRefresh.onFailureMethod(new String(responseBody),action);
						}else if(onRefresh !=null && responseBody==null){
							System.out.println("未获得数据");
							// With no response body, the same fixed message is used, so the
							// listener always has text to display.
							onRefresh.onFailureMethod("网络连接失败或系统异常，请重试！",action);
						}
					}

				});
	}
	 
	 
	 /**
	 * 健康宝请求
	 * @param url 请求URL
	 * @param mRequestParams 参数对象
	 * @param onRefresh 请求成功与失败的回调接口
	 * @param action 标识
	 */
	public void postJianKangbao(String url, RequestParams mRequestParams,
			final OnRefresh onRefresh, final int action) {
		// The url is used as given. "data" is read only inside the flag == 1 branch, so a non-1
		// reply without "data" shows the toast rather than throwing.
		asyncHttpClient.post(url, mRequestParams,
				new KeptHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						System.out.println("====》"+ "onSuccess——statusCode->"+statusCode);
						if (onRefresh != null) {
							try {
								System.out.println("+>"+  new String(responseBody));
								if(new String(responseBody).equals("")){
									System.out.println("没有数据");
									onRefresh.onSuccessMethod("", action);
								}else{
									JSONObject mJsonObject = new JSONObject(new String(responseBody));
									int flag = mJsonObject.getInt("flag");
									
									if (flag == 1) {
										String mJsonString = mJsonObject.getString("data");
										onRefresh.onSuccessMethod(mJsonString, action);
									} else {
										System.out.println(" 后台数据出错");
										// In this case the listener gets neither a success nor a
										// failure callback.
										ToastUtil.ShowToast("后台数据出错",CityBaoApplication.getInstance());
									}
								}
							}
							  
							   catch (JSONException e) {
								// A parse error is only printed, and the listener is not called.
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						System.out.println("====》"+ "onFailure——statusCode->"+statusCode+" error->"+error.getMessage());
						if (onRefresh != null && responseBody != null) {
							onRefresh.onFailureMethod(new String(responseBody),action);
						}else if(onRefresh !=null && responseBody==null){
							System.out.println("未获得数据");
							onRefresh.onFailureMethod("",action);
						}
					}

				});
	}
	 
	 
	 /**
	  * ZZB_DOMAIN 下的请求
	  * @param url
	  * @param mRequestParams
	  * @param onRefresh
	  * @param action
	  */
	 public void postZzb(String url, RequestParams mRequestParams,
				final OnRefresh onRefresh, final int action) {
		// Prefixes the relative url with ZZB_DOMAIN; otherwise it follows postEx, with a non-1
		// flag reported as a failure.
		asyncHttpClient.post(getZzbAbsoluteUrl(url), mRequestParams,
				new KeptHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						System.out.println("====》"+ "onSuccess——statusCode->"+statusCode);
						if (onRefresh != null) {
							try {
								System.out.println("+>"+  new String(responseBody));
								if(new String(responseBody).equals("")){
									System.out.println("没有数据");
									onRefresh.onSuccessMethod("", action);
								}else{
									JSONObject mJsonObject = new JSONObject(new String(responseBody));
									int flag = mJsonObject.getInt("flag");
									String mJsonString = mJsonObject.getString("data");
									if (flag == 1) {
										onRefresh.onSuccessMethod(mJsonString, action);
									} else {
										onRefresh.onFailureMethod(mJsonString, action);
									}
								}
							}
							  
							   catch (JSONException e) {
								e.printStackTrace();
								// Parse errors reach the listener as a failure with the fixed
								// message.
								onRefresh.onFailureMethod("网络连接失败或系统异常，请重试！", action);
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						System.out.println("====》"+ "onFailure——statusCode->"+statusCode+" error->"+error.getMessage());
						if (onRefresh != null && responseBody != null) {
							onRefresh.onFailureMethod(new String(responseBody),action);
						}else if(onRefresh !=null && responseBody==null){
							System.out.println("未获得数据");
							// A failure without a body also reports the fixed message rather than
							// "".
							onRefresh.onFailureMethod("网络连接失败或系统异常，请重试！",action);
						}
					}

				});
	}
	 
	 /**
	  * 
	  * @param url
	  * @param mRequestParams
	  * @param onRefresh
	  * @param action
	  */
	 public void postActivity(String url, RequestParams mRequestParams,
				final OnRefresh onRefresh, final int action) {
		// Handles replies exactly as postZzb does, but posts to the url as given instead of under
		// ZZB_DOMAIN.
		asyncHttpClient.post(url, mRequestParams,
				new KeptHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						System.out.println("====》"+ "onSuccess——statusCode->"+statusCode);
						if (onRefresh != null) {
							try {
								System.out.println("+>"+  new String(responseBody));
								if(new String(responseBody).equals("")){
									System.out.println("没有数据");
									onRefresh.onSuccessMethod("", action);
								}else{
									JSONObject mJsonObject = new JSONObject(new String(responseBody));
									int flag = mJsonObject.getInt("flag");
									String mJsonString = mJsonObject.getString("data");
									if (flag == 1) {
										onRefresh.onSuccessMethod(mJsonString, action);
									} else {
										onRefresh.onFailureMethod(mJsonString, action);
									}
								}
							}
							  
							   catch (JSONException e) {
								e.printStackTrace();
								onRefresh.onFailureMethod("网络连接失败或系统异常，请重试！", action);
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						System.out.println("==1==》"+ "onFailure——statusCode->"+statusCode+" error->"+error.getMessage());
						if (onRefresh != null && responseBody != null) {
							onRefresh.onFailureMethod(new String(responseBody),action);
						}else if(onRefresh !=null && responseBody==null){
							System.out.println("未获得数据");
							onRefresh.onFailureMethod("网络连接失败或系统异常，请重试！",action);
						}
					}

				});
	}

    //天气预报请求
    public void weatherPost(String url, RequestParams mRequestParams,
                              final OnRefresh onRefresh, final int action) {
        // The url is used as given, and the body is not treated as a flag/data envelope.
        asyncHttpClient.post(url, mRequestParams,
                new KeptHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                        System.out.println("====》"+ "onSuccess——statusCode->"+statusCode);
                        if (onRefresh != null) {
                            try {
                                System.out.println("+>"+  new String(responseBody));
                                if(new String(responseBody).equals("")){
                                    System.out.println("没有数据");
                                    onRefresh.onSuccessMethod("", action);
                                }else{
                                    // The whole body text goes to the listener unparsed, so the
                                    // caller must interpret whatever format the server returns.
                                    onRefresh.onSuccessMethod(new String(responseBody), action);
                                }
                            }

                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                        System.out.println("==1==》"+ "onFailure——statusCode->"+statusCode+" error->"+error.getMessage());
                        if (onRefresh != null && responseBody != null) {
                            onRefresh.onFailureMethod(new String(responseBody),action);
                        }else if(onRefresh !=null && responseBody==null){
                            System.out.println("未获得数据");
                            // With no response body, the listener receives the fixed network-error
                            // message.
                            onRefresh.onFailureMethod("网络连接失败或系统异常，请重试！",action);
                        }
                    }

                });
    }
	
	/**
	 * Plain concatenation with no separator added, so any slash between domain and path must come
	 * from ZZB_DOMAIN or from relativeUrl.
	 */
	private static String getZzbAbsoluteUrl(String relativeUrl) {
		return Urls.ZZB_DOMAIN + relativeUrl;
	}

	
	/**
	 * Same concatenation rule against ZWT_DOMAIN. post uses this always, and postEx uses it only
	 * when the url lacks an http or https scheme.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return Urls.ZWT_DOMAIN + relativeUrl;
	}

}
