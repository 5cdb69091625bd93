/*
 * Subclasses must call initWebView before anything uses the page: webView stays null until then,
 * and callJS drops any call made before it is set. The loading indicator is one Loading, built on
 * first use by showLoading or closeLoading.
 */
package com.selbelix.pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbelix.pay.sdk.service.VNBWebView;
import com.selbelix.pay.sdk.widget.Loading;

import org.json.JSONObject;

/**
 * 收银台页面的基类：承载页面的WebView，页面加载完成后调用initCashier，
 * 通过callJS调用页面方法，通过setResultAndFinish把支付结果交回调用方。
 */
public class BaseWebActivity extends Activity {
	protected WebView webView;
	private Loading loading;
	private PaymentActivity paymentActivity;
	private QrCodePaymentActivity qrCodePaymentActivity;

	public WebView getWebView() {
		return webView;
	}

	/**
	 * 打开页面；页面加载完成时调用initCashier
	 */
	public void initWebView(String url) {
		webView = VNBWebView.getWebViewInstance(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Skipping javascript: URLs means only real page loads reach initCashier.
				if (!url.startsWith("javascript:")) {
					initCashier();
				}
			}
		});
		setContentView(webView);
		webView.loadUrl(url);
	}

	/**
	 * 页面加载完成
	 */
	public void initCashier() {
	}

	/**
	 * 调用页面的js方法，两个参数以字符串传入
	 */
	public void callJS(final String fn, final String a, final String b) {
		// Posted to the UI thread because WebView must be used on it; this lets callers on any
		// thread use callJS.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					// JSONObject.quote turns each argument into a quoted, escaped literal; for
					// example, fn onPay, a 0000, b say "ok" runs javascript:onPay("0000","say
					// \"ok\"").
					webView.loadUrl("javascript:" + fn + "(" + JSONObject.quote(a) + "," + JSONObject.quote(b) + ")");
				}
			}
		});
	}

	public void showLoading() {
		if (loading == null) {
			loading = new Loading(this);
		}
		loading.show();
	}

	public void closeLoading() {
		if (loading == null) {
			loading = new Loading(this);
		}
		loading.close();
	}

	public void setResultAndFinish(String retCode, String errorMsg) {
		setResultAndFinish(retCode, errorMsg, null);
	}

	/**
	 * 返回支付结果：returnCode、errorMsg、extraMsg
	 */
	public void setResultAndFinish(String retCode, String errorMsg, String extraMsg) {
		Intent intent = new Intent();
		intent.putExtra("returnCode", retCode);
		intent.putExtra("errorMsg", errorMsg);
		intent.putExtra("extraMsg", extraMsg);
		this.setResult(RESULT_OK, intent);
		// Calls super.finish, so any finish override in a subclass is skipped; the fade call then
		// replaces the default exit animation.
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void setPaymentActivity(PaymentActivity paymentActivity) {
		this.paymentActivity = paymentActivity;
	}

	public void setQrCodePaymentActivity(QrCodePaymentActivity qrCodePaymentActivity) {
		this.qrCodePaymentActivity = qrCodePaymentActivity;
	}
}
