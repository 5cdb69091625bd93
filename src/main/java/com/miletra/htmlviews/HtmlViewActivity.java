/*
 * Builds the screen in three hooks. findViewById inflates the layout and finds the title-bar
 * views. setDate reads the extras and puts a CacheWebView into the container. viewAddControl wires
 * the buttons. PageClient shows a loading dialog while each page loads and keeps links inside the
 * view, except tel: links. When a load fails it swaps the page for an error panel whose refresh
 * button reloads the failed address. Subclasses hook in after each load through pageFinished.
 */
package com.miletra.htmlviews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.widget.CacheWebView;

/**
 * A web page of the app's services: shows the title (extra "mTitle") and the page (extra "mURL");
 * back steps back through the pages opened in it, then closes. Extra "form" is a word at the right
 * of the title bar; with "form_url" a tap on it opens that page.
 */
public class HtmlViewActivity extends BaseActivity implements View.OnClickListener {

	String mURL;
	String mTitle;
	String mFormUrl;
	protected CacheWebView cacheWebView;

	private RelativeLayout show_container;
	private View vErrorPage;
	private TextView mTitleTV;
	private TextView tvForm;
	/**
	 * Address of the last load that failed, set in onReceivedError and reloaded by the refresh
	 * button on the error panel.
	 */
	private String errorPage;

	/**
	 * Must run before setDate and viewAddControl, which use the views found here.
	 */
	@Override
	public void findViewById() {
		setContentView(R.layout.htmlview_activity);
		show_container = (RelativeLayout) findViewById(R.id.show_containerRL);
		vErrorPage = findViewById(R.id.error_page);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		tvForm = (TextView) findViewById(R.id.tv_title_right);
	}

	@Override
	public void setDate() {
		mURL = getIntent().getStringExtra("mURL");
		mTitle = getIntent().getStringExtra("mTitle");
		mFormUrl = getIntent().getStringExtra("form_url");
		mTitleTV.setText(mTitle);
		String form = getIntent().getStringExtra("form");
		if (form != null && !form.isEmpty()) {
			tvForm.setText(form);
			tvForm.setVisibility(View.VISIBLE);
		}

		// The web view is created here, with a cache folder under the app's private files
		// directory, and added to fill the container.
		cacheWebView = new CacheWebView(this, getFilesDir().getAbsolutePath() + "/webcache", true,
				mURL);
		cacheWebView.setAll(true);
		cacheWebView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		cacheWebView.setWebViewClient(new PageClient());
		show_container.addView(cacheWebView);
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.iv_htmlview_back).setOnClickListener(this);
		findViewById(R.id.iv_htmlview_close).setOnClickListener(this);
		findViewById(R.id.bt_htmlview_error_refresh).setOnClickListener(this);
		tvForm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_htmlview_back:
			onBackPressed();
			break;
		case R.id.iv_htmlview_close:
			finish();
			break;
		case R.id.tv_title_right:
			// Without a form_url the word is only a label, and tapping it does nothing.
			if (mFormUrl != null && !mFormUrl.isEmpty()) {
				cacheWebView.loadUrl(mFormUrl);
			}
			break;
		case R.id.bt_htmlview_error_refresh:
			showErrorPage(false);
			cacheWebView.loadUrl(errorPage);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The error panel is hidden first so the earlier page in the history shows again.
		if (cacheWebView.canGoBack()) {
			showErrorPage(false);
			cacheWebView.goBack();
		} else {
			finish();
		}
	}

	void showErrorPage(boolean isShow) {
		show_container.setVisibility(isShow ? View.GONE : View.VISIBLE);
		vErrorPage.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	private class PageClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showDialog();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideDialog();
			pageFinished(view);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Lower-casing lets TEL: and Tel: links open the dialer too. Returning true in both
			// branches means the view never follows a link on its own.
			if (url.toLowerCase().startsWith("tel:")) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// The dialog shown in onPageStarted is closed here, and the page stays hidden behind
			// the error panel until refresh or back.
			hideDialog();
			view.stopLoading();
			errorPage = failingUrl;
			showErrorPage(true);
		}
	}

	/** Called when a page has loaded. */
	protected void pageFinished(WebView view) {
	}
}
