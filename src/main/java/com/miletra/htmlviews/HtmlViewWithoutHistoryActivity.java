package com.miletra.htmlviews;

import android.webkit.WebView;

/**
 * A web page that keeps no page history (a booking or rental page whose steps must not be
 * replayed): extras "mURL" and "mTitle" as in HtmlViewActivity; back closes the screen at once.
 */
public class HtmlViewWithoutHistoryActivity extends HtmlViewActivity {

	@Override
	protected void pageFinished(WebView view) {
		view.clearHistory();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
