package com.miletra.zhengwuting.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belretra.citybao.net.HTTPUtil;

import java.io.File;

/**
 * A WebView that keeps its pages in the given cache folder and opens the given address at once.
 * With useCache the cached copy serves when the network does not.
 */
public class CacheWebView extends WebView {

	private final String mCachePath;

	@SuppressLint("SetJavaScriptEnabled")
	public CacheWebView(Context context, String cachePath, boolean useCache, String url) {
		super(context);
		mCachePath = cachePath;
		new File(cachePath).mkdirs();
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(useCache ? (HTTPUtil.isNetWorkConnected(context) ? WebSettings.LOAD_DEFAULT
				: WebSettings.LOAD_CACHE_ELSE_NETWORK) : WebSettings.LOAD_NO_CACHE);
		setWebViewClient(new WebViewClient());
		loadUrl(url);
	}

	/** Fits the page to the screen and lets the user zoom it. */
	public void setAll(boolean all) {
		WebSettings settings = getSettings();
		settings.setUseWideViewPort(all);
		settings.setLoadWithOverviewMode(all);
		settings.setSupportZoom(all);
		settings.setBuiltInZoomControls(all);
		settings.setDisplayZoomControls(false);
	}

	/** Drops the cached pages, so the next load comes from the server. */
	public void clearWebViewCache() {
		clearCache(true);
		delete(new File(mCachePath));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
