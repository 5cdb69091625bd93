/*
 * Hosts the scenic-area web pages in a CacheWebView and lets their JavaScript call into the app
 * through the object registered as "csb": reading the user's token and phone, setting the title,
 * dialing, copying text, encrypting and decrypting strings, and starting payment. setDate depends
 * on the views that findViewById looks up. pay() stores txAmt and merOrderId, and onActivityResult
 * later sends them back to the page through successPay with status "1" or "0". MyWebViewClient
 * shows or hides the order-list link by URL and keeps same-host links inside the WebView. On a
 * load error it records the failing URL in errorPage so the refresh button can retry it.
 */
package com.miletra.htmlviews;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.selbelix.pay.sdk.PaymentActivity;
import com.miletra.bicycle.util.MyRsaCodeUtil;
import com.miletra.key.KeyUtil;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.AES;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.widget.ActionSheet;
import com.miletra.zhengwuting.frame.widget.CacheWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class JingQuHtmlViewActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Start URL from the "mURL" extra; its host is the one isSameHost treats as internal.
	 */
	String mURL;
	String mTitle;
	private CacheWebView cacheWebView;
	private JSKit js;

	private RelativeLayout show_container;
	View vErrorPage;

	private ImageView ivBack, ivClose;
	private TextView mTitleTV;
	private TextView tvOrderList;
	private ActionSheet menuView;

	/**
	 * The placeholders take phone first and token second, which is the order onClick passes them
	 * in.
	 */
	String URL_ORDERS = Urls.JQ_DOMAIN
			+ "/index.php?m=Jingqu&c=Piao&a=myorders&phone=%s&userToken=%s";

	@Override
	public void findViewById() {
		setContentView(R.layout.ailvyou_jingqu_htmlview);
		show_container = (RelativeLayout) findViewById(R.id.show_containerRL);
		vErrorPage = (View) findViewById(R.id.error_page);

		ivBack = (ImageView) findViewById(R.id.iv_ailvyou_jingqu_back);
		ivClose = (ImageView) findViewById(R.id.iv_ailvyou_jingqu_close);
		tvOrderList = (TextView) findViewById(R.id.tv_ailvyou_jingqu_order);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
	}

	@Override
	public void setDate() {
		this.mURL = getIntent().getStringExtra("mURL");
		this.mTitle = getIntent().getStringExtra("mTitle");
		mTitleTV.setText(mTitle);

		// The page cache lives under the app's internal files directory.
		cacheWebView = new CacheWebView(this, getFilesDir().getAbsolutePath()
				+ "/webcache", true, mURL);
		cacheWebView.setAll(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		cacheWebView.setLayoutParams(params);

		js = new JSKit(this);
		// Page scripts reach JSKit's annotated methods through the global name "csb".
		cacheWebView.addJavascriptInterface(js, "csb");
		cacheWebView.clearWebViewCache();
		cacheWebView.setWebViewClient(new MyWebViewClient());

		show_container.addView(cacheWebView);
	}

	/**
	 * WebView runs these methods on its own background thread, not the UI thread, so any view
	 * change must be posted with runOnUiThread.
	 */
	class JSKit {

		private JingQuHtmlViewActivity ma;

		public JSKit(JingQuHtmlViewActivity context) {
			ma = context;
		}

		@JavascriptInterface
		public void setLocalTitle(String title) {
			// The title is stored in the field first so the posted Runnable reads the latest
			// value.
			mTitle = title;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mTitleTV.setText(mTitle);
				}
			});
		}

		@JavascriptInterface
		public String getUserInfo() {
			// Returns the token and phone joined by a comma: token "t1" and phone "p1" give
			// "t1,p1".
			return (Constants.userInfo.getToken() + "," + Constants.userInfo
					.getPhone());
		}

		@JavascriptInterface
		public String encode(String param) {

			return MyRsaCodeUtil.RSAJiaMi(param, KeyUtil.getYzfRSAKey());
		}

		@JavascriptInterface
		public String decode(String param) {
			return AES.decode(param);
		}

		@JavascriptInterface
		public void callNumber(String number) {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:" + number));
			startActivity(intent);
		}

		@JavascriptInterface
		public void copyString(String string) {
			ToastUtil.ShowToast("已经复制到剪切板",
					JingQuHtmlViewActivity.this);
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(string);
		}

		@JavascriptInterface
		public void pay(String param, String title) {

			// The outer catch handles a param that is not JSON or has no "rptUuid".
			try {
				JSONObject json = new JSONObject(param);
				String rptUuid = json.getString("rptUuid");
				String userToken = Constants.userInfo.getToken();
				// An empty order id or title stops here with a toast, and no payment starts.
				if (rptUuid == null || rptUuid.isEmpty() || title == null
						|| title.isEmpty()) {
					ToastUtil.ShowToast("订单信息错误，请重新支付！",
							JingQuHtmlViewActivity.this);
					return;
				}
				if (userToken == null || userToken.isEmpty()) {
					ToastUtil.ShowToast("用户信息错误，请重新登录！",
							JingQuHtmlViewActivity.this);
					return;
				}

				// The inner catch covers a missing "userInfos" array, "txAmt" or "merOrderId".
				try {
					JSONArray userInfoArray = json.getJSONArray("userInfos");
					JSONObject bill = new JSONObject();
					bill.put("rptUuid", rptUuid);
					bill.put("userTokenNo", userToken);
					bill.put("userMobile", Constants.userInfo.getPhone());

					String display = new JSONObject().put("title", title)
							.toString();
					// Wraps the array as {"userInfos":[...]} for the payment call.
					String userInfos = "{\"userInfos\":" + userInfoArray + "}";

					// Kept on the activity so onActivityResult can report them back to the page.
					txAmt = json.getString("txAmt");
					merOrderId = json.getString("merOrderId");
					PaymentActivity.startPay(JingQuHtmlViewActivity.this,
							bill.toString(), display, userInfos);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.ShowToast("订单信息错误，请重新支付！",
							JingQuHtmlViewActivity.this);
				}
			} catch (Exception e) {
				ToastUtil.ShowToast("订单信息错误，请重新支付！",
						JingQuHtmlViewActivity.this);
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	String txAmt;
	String merOrderId;

	@Override
	public void viewAddControl() {
		ivBack.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		tvOrderList.setOnClickListener(this);
		findViewById(R.id.bt_ailvyou_jingqu_htmlview_error_refresh)
				.setOnClickListener(this);
	}

	/**
	 * Set by onReceivedError and reloaded by the refresh button.
	 */
	String errorPage;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ailvyou_jingqu_back:
			// Going back also restores the WebView, in case the error page was showing.
			if (cacheWebView.canGoBack()) {
				cacheWebView.goBack();
				show_container.setVisibility(View.VISIBLE);
				vErrorPage.setVisibility(View.GONE);
			} else {
				finish();
			}
			break;
		case R.id.iv_ailvyou_jingqu_close:
			finish();
			break;
		case R.id.tv_ailvyou_jingqu_order:
			cacheWebView.loadUrl(String.format(URL_ORDERS,
					Constants.userInfo.getPhone(), Constants.userInfo
							.getToken()));
			break;
		case R.id.bt_ailvyou_jingqu_htmlview_error_refresh:
			AnimationSet animationSet = new AnimationSet(true);

			AlphaAnimation start = new AlphaAnimation(1.0f, 0.5f);// 先从不透明渐变到半透明
			start.setDuration(250);
			animationSet.addAnimation(start); // 把初始动画设置进集合

			AlphaAnimation end = new AlphaAnimation(0.5f, 1.0f);// 接着恢复不透明
			end.setDuration(250);
			animationSet.addAnimation(end); // 把效果二添加进集合

			v.startAnimation(animationSet); // 启动动画

			// The WebView is shown before the retry; if the load fails again, onReceivedError
			// hides it again.
			show_container.setVisibility(View.VISIBLE);
			vErrorPage.setVisibility(View.GONE);
			cacheWebView.loadUrl(errorPage);
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		if (cacheWebView.canGoBack()) {
			show_container.setVisibility(View.VISIBLE);
			vErrorPage.setVisibility(View.GONE);
			cacheWebView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Compares hosts case-insensitively, so hosts "Shop.Host" and "shop.host" match. A null URL, a
	 * null mURL or a URL with no host gives false, and the link opens outside the app.
	 */
	private boolean isSameHost(String url) {
		if (url == null || mURL == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(mURL).getHost();
		return host != null && host.equalsIgnoreCase(baseHost);
	}

	public void showErrorPage(boolean isShow) {
		if (isShow) {
			show_container.setVisibility(View.GONE);
			vErrorPage.setVisibility(View.VISIBLE);
		} else {
			show_container.setVisibility(View.VISIBLE);
			vErrorPage.setVisibility(View.GONE);
		}
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * The loading dialog is shown for every page start and hidden in onPageFinished or
		 * onReceivedError.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showDialog();

			// The order-list link is hidden on order pages; "a=myorder" also matches "a=myorders".
			if (url.contains("a=myorder") || url.contains("a=orderdetail")) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tvOrderList.setVisibility(View.GONE);
					}
				});
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tvOrderList.setVisibility(View.VISIBLE);
					}
				});
			}
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideDialog();
		}

		/**
		 * "tel:" links open the dialer. Same-host links load in this WebView. Any other link goes
		 * to an external app, and if no app can handle it, the error is only logged.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.toLowerCase().startsWith("tel:")) {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse(url));
				startActivity(intent);
			} else if (isSameHost(url)) {
				view.loadUrl(url);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Returning true means the WebView never loads a link by itself; same-host links are
			// loaded by the explicit loadUrl above.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Loading is stopped and the failing URL is kept so the error page's refresh button
			// can retry it.
			hideDialog();
			view.stopLoading();
			errorPage = failingUrl;
			showErrorPage(true);
		}
	}

	/**
	 * Results with this request code are read as payment results.
	 */
	protected static final int REQUEST_CODE = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs every extra the result carries.
		if (data != null) {
			for (String key : data.getExtras().keySet()) {
				System.out.println("key==>" + key + ",content==>"
						+ data.getExtras().getString(key));
			}
		}
		// Success needs both RESULT_OK and a "returnCode" of "00", compared ignoring case. Any
		// other result falls through and reports status "0".
		switch (requestCode) {
		case REQUEST_CODE:
			// returnCode "00" 表示支付成功
			if (resultCode == RESULT_OK
					&& data.getExtras().getString("returnCode")
							.equalsIgnoreCase("00")) {
				try {
					JSONObject json = new JSONObject();
					json.put("merOrderId", merOrderId);
					json.put("price", txAmt);
					json.put("status", "1");
					// For merOrderId "m1" and txAmt "10" this loads
					// javascript:successPay({"merOrderId":"m1","price":"10","status":"1"}).
					String call = "javascript:successPay(" + json.toString()
							+ ")";
					cacheWebView.loadUrl(call);
					// Returning here keeps the status "0" call below from also running.
					return;
				} catch (Exception e) {

				}
			}
			try {
				JSONObject json = new JSONObject();
				json.put("merOrderId", merOrderId);
				json.put("price", txAmt);
				json.put("status", "0");
				String call = "javascript:successPay(" + json.toString()
						+ ")";
				cacheWebView.loadUrl(call);
			} catch (Exception e) {

			}
			break;

		default:
			break;
		}
	}

}
