/*
 * Keeps one lazily created WebView shared by all callers. destroyWebView releases it, so the next
 * call creates a new one from the given context.
 */
package com.selbelix.pay.sdk.service;

import android.content.Context;
import android.webkit.WebView;

public class VNBWebView {
	
	private static WebView webview = null;
	
	public static WebView getWebViewInstance(Context context){
		if(webview == null){
			webview = new WebView(context);
		}
		return webview;
	}
	
	public static void destroyWebView(){
		if(webview != null){
			webview.destroy();
		}
		webview = null;
	}
}
