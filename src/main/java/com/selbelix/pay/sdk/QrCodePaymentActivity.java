/*
 * Shows either a QR-code payment page or a bind-card page in the inherited web view, chosen by
 * whether non-empty user info was passed in. Once the page reports it is ready through
 * initCashier, the stored bill and user info are passed to its initCashier script, and the page
 * calls back into native code through a QrCodeVnbAppPayJS bridge. The caller starts it with
 * startPay and gets a result under request code 101.
 */
package com.selbelix.pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.selbelix.pay.sdk.service.VNBWebView;
import com.selbelix.pay.sdk.util.MessageHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码支付/绑卡支付界面
 */
public class QrCodePaymentActivity extends BaseWebActivity {
	/**
	 * The same key strings as PaymentActivity, so a bill extra is read the same way on both
	 * screens.
	 */
	public static final String EXTRA_BILL = " com.selbelix.pay.sdk.PaymentActivity.BILL"; // 账单
	public static final String EXTRA_USERINFOS = " com.selbelix.pay.sdk.PaymentActivity.USERINFOS";

	private String bill;
	private String userInfo;
	private String jumpUrl;

	public static int QrCodePaymentActivity_REQUEST_CODE = 101;
	public static final int ERROR_REQUEST_DATA = -4;
	private MessageHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setQrCodePaymentActivity(this); // 传递自身的activity
		this.handler = new MessageHandler(this.getMainLooper(), this);
		this.initAll();
	}

	public void initAll() {
		Intent intent = getIntent();
		this.bill = intent.getStringExtra(EXTRA_BILL); // 获取账单信息
		this.userInfo = intent.getStringExtra(EXTRA_USERINFOS); // 获取用户信息
		// 用户信息不为空去扫码，为空去绑定卡
		try{
			// Non-empty user info goes to the QR page without parsing the bill. Otherwise the bill
			// must contain rptUuid, orderId and orderAmount, which become query parameters; for
			// example "R1", "O2" and "10" give bindCard.html?rptUuid=R1&orderId=O2&orderAmount=10.
			if (this.userInfo != null && !"".equals(userInfo)){
			this.jumpUrl = "file:///android_asset/newui/qrCodePay.html";
			}else{
			JSONObject obj = new JSONObject(bill);
			String rptUuid = obj.getString("rptUuid");
			String orderId = obj.getString("orderId");
			String orderAmount = obj.getString("orderAmount");
			this.jumpUrl = "file:///android_asset/newui/bindCard.html?rptUuid="+rptUuid
					+"&"+"orderId="+orderId+"&"+"orderAmount="+orderAmount;
			// The loading dialog is shown only for the bind-card page; initCashier closes it.
			this.showLoading();
			}
		}catch(JSONException e){//不通过，关闭界面
			// A bad bill or a missing key finishes with code "9999" and returns before any web
			// view is created.
			this.setResultAndFinish("9999", "验证不通过", null);
			closeLoading();
			e.printStackTrace();
			return;
		}
		this.initWebView(jumpUrl);
		System.out.println("hsdfsadfjsldkjfsla");
		// Exposed under the same JavaScript name as the cashier screen's bridge.
		webView.addJavascriptInterface(new QrCodeVnbAppPayJS(this,webView), "VnbAppPayJS");
		
		System.out.println("hsdfsadfjsldkjfsla34534534534534");
	}

	/**
	 * 初始化主页完成
	 */
	@Override
	public void initCashier() {
		// userInfo is passed exactly as received, so it is null or empty on the bind-card path.
		this.callJS("initCashier", bill, userInfo);
		this.closeLoading();
	}

	/**
	 * 启动支付界面
	 * 
	 * @param activity
	 * @param orderInfo
	 *            账单信息
	 * @param userInfo
	 *            用户信息
	 * 
	 */
	public static void startPay(Activity activity, String orderInfo,
			String userInfo) {
		Intent intent = new Intent(activity, QrCodePaymentActivity.class);
		intent.putExtra(EXTRA_BILL, orderInfo);
		// userInfo is put even when null; initAll then chooses the bind-card page.
		intent.putExtra(EXTRA_USERINFOS, userInfo);
		activity.startActivityForResult(intent,
				QrCodePaymentActivity_REQUEST_CODE);
	}

	public MessageHandler getHandler() {
		return handler;
	}

	public void setHandler(MessageHandler handler) {
		this.handler = handler;
	}

	@Override
	protected void onDestroy() {
		// The same teardown as the cashier screen, but no quick-pay service is unbound here.
		closeLoading();
		VnbpayLog.d("销毁activity");
		if (webView != null) {
			webView.clearCache(true);
			webView.clearHistory();
			webView = null;
		}
		VNBWebView.destroyWebView();
		super.onDestroy();
	}

}
