/*
 * Methods the web page calls from JavaScript on the QR-code and bind-card screen; most of them
 * forward to QrCodePaymentActivity or to a PaymentService network call. Each network method builds
 * a request, runs it in an AsyncTask and waits on get(), so the page receives the service reply as
 * a return value. The card-BIN and pre-order calls return connection failures as PaymentStatus
 * codes instead. callQueryCardBin remembers the last card and mobile numbers, which loadingHistory
 * returns once and then clears.
 */
package com.selbelix.pay.sdk;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selbelix.pay.sdk.enums.PaymentStatus;
import com.selbelix.pay.sdk.service.PaymentService;
import com.selbelix.pay.sdk.service.vo.ExpressPayRequest;
import com.selbelix.pay.sdk.util.DataCleanManager;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutionException;

/**
 * 暴露给js支持的方法
 */
public class QrCodeVnbAppPayJS {
	private QrCodePaymentActivity qrCodePaymentActivity;
	private WebView webview = null;
	/**
	 * Both start empty, are set by callQueryCardBin and are cleared by loadingHistory.
	 */
	private String mobilet = "";
	private String card = "";

	public QrCodeVnbAppPayJS(QrCodePaymentActivity qrCodePaymentActivity, WebView webview) {
		this.qrCodePaymentActivity = qrCodePaymentActivity;
		this.webview = webview;
	}

	@JavascriptInterface
	public void callShowLoading() {
		VnbpayLog.d("加载loading框");
		qrCodePaymentActivity.showLoading();
	}

	@JavascriptInterface
	public void callCloseLoading() {
		qrCodePaymentActivity.closeLoading();
	}

	@JavascriptInterface
	public void closeCashier() {
		// Finishes the screen with UNKNOWN status and a timeout message.
		qrCodePaymentActivity.setResultAndFinish(PaymentStatus.UNKNOWN.getCode(), "支付超时");
	}

	/**
	 * 查询卡bin
	 * 
	 * @param cardNo
	 * @return
	 */
	@JavascriptInterface
	public String callQueryCardBin(String cardNo,String mobileNo) {
		// Stored before the query runs, so loadingHistory returns them even when the query fails.
		this.card = cardNo;
		this.mobilet = mobileNo;
		
		String result = null;
		try {
			// get() waits for doInBackground and returns its status string; onPostExecute runs
			// later on the main looper and only logs and closes the loading dialog. For example, a
			// ConnectException returns the CONNECT_FAILED code to the page. An interrupt or
			// execution failure leaves the result null.
			result = new AsyncTask<String, Void, String>() {
				String status = "";
				@Override
				protected String doInBackground(String... params) {
					callShowLoading();
					try {
						status = new PaymentService().queryCardBin(params[0]);
					} catch (ConnectException e) {
						status = PaymentStatus.CONNECT_FAILED.getCode();// 网络连接失败
					} catch (SocketTimeoutException e) {
						status = PaymentStatus.CONNECT_TIME_OUT.getCode();// 网络连接超时
					}
					return status;
				}
				@Override
				protected void onPostExecute(String v) {
					VnbpayLog.d("查询卡:::"+status);
					connectCatch(status);
					callCloseLoading();
				}
			}.execute(cardNo).get();
		} catch (InterruptedException e) {
		} catch (ExecutionException e) {
		}
		return result;
	}

	@JavascriptInterface
	public String getUserInfosByCardAndMobile(String cardNo,String mobileNo) {
		// Returns an empty string for any input.
		String userInfo = "";
		return userInfo;
	}

	@JavascriptInterface
	public String loadingHistory() {
		String result = "";
		// Both values must be non-empty. Card "123" and mobile "456" give "123|456", and the
		// fields are then reset, so the next call returns "".
		if (!"".equals(card) && !"".equals(mobilet)) {
			result = card+"|"+mobilet;
			card = "";
			mobilet = "";
		}
		return result;
	}
	
	
	/**
	 * 
	 * 下单步骤
	 */
	@JavascriptInterface
	public String callExpressPreOrd(String rptUuid, String bankCardNo, String bankName, String cardType, String tel,
			String idCardNo, String custName, String payMethod) {
		// Shown on the calling thread and closed in onPostExecute once the pre-order finishes.
		qrCodePaymentActivity.showLoading();
		ExpressPayRequest req = new ExpressPayRequest();
		req.setRptUuid(rptUuid);
		req.setBankCardNo(bankCardNo);
		req.setBankName(bankName);
		req.setCardType(cardType);
		req.setTel(tel);
		req.setIdCardNo(idCardNo);
		req.setCustName(custName);
		req.setPayMethod(payMethod);
		String result = null;
		try {
			result = new AsyncTask<ExpressPayRequest, Void, String>() {
				String status = "";
				@Override
				protected String doInBackground(ExpressPayRequest... params) {
					try {
						// The two network failures are returned as PaymentStatus codes in place of
						// the service reply.
						status = new PaymentService().expressPreOrd(params[0]);
					} catch (ConnectException e) {
						status = PaymentStatus.CONNECT_FAILED.getCode();// 网络连接失败
					} catch (SocketTimeoutException e) {
						status = PaymentStatus.CONNECT_TIME_OUT.getCode();// 网络连接超时
					}
					return status;
				}
				@Override
				protected void onPostExecute(String v) {
					VnbpayLog.d("快捷支付预下单:::"+status);
					qrCodePaymentActivity.closeLoading();
					connectCatch(status);
				}
			}.execute(req).get();
		} catch (InterruptedException e) {
		} catch (ExecutionException e) {
		}
		return result;
	}

	/**
	 * 快捷支付
	 */
	@JavascriptInterface
	public String callExpressPay(String msgCode, String tel, String bankCardNo, String payToken,
			String payOrderNo) {
		qrCodePaymentActivity.showLoading();
		ExpressPayRequest req = new ExpressPayRequest();
		req.setMsgCode(msgCode);
		req.setTel(tel);
		req.setBankCardNo(bankCardNo);
		req.setFastPayToken(payToken);
		req.setPayOrderNo(payOrderNo);
		String result = null;
		try {
			result = new AsyncTask<ExpressPayRequest, Void, String>() {
				@Override
				protected String doInBackground(ExpressPayRequest... params) {
					// No exceptions are caught here, so a failure surfaces from get() as
					// ExecutionException, is logged, and the method returns null.
					return new PaymentService().expressPayment(params[0]);
				}
				@Override
				protected void onPostExecute(String v) {
					qrCodePaymentActivity.closeLoading();
				}
			}.execute(req).get();
		} catch (InterruptedException e) {
			VnbpayLog.d("快捷支付异常:::" + e);
		} catch (ExecutionException e) {
			VnbpayLog.d("快捷支付异常:::" + e);
		}
		return result;
	}

	/**
	 * 快捷支付重发短信验证码
	 */
	@JavascriptInterface
	public String callExpressResendSms(String fastPayToken, String bankCardNo, String tel, String payOrderNo) {
		qrCodePaymentActivity.showLoading();
		ExpressPayRequest req = new ExpressPayRequest();
		req.setFastPayToken(fastPayToken);
		req.setBankCardNo(bankCardNo);
		req.setTel(tel);
		req.setPayOrderNo(payOrderNo);
		String result = null;
		try {
			result = new AsyncTask<ExpressPayRequest, Void, String>() {
				@Override
				protected String doInBackground(ExpressPayRequest... params) {
					// A failure here also makes get() throw, and the method returns null without
					// logging.
					return new PaymentService().expressResendSms(params[0]);
				}
				@Override
				protected void onPostExecute(String v) {
					qrCodePaymentActivity.closeLoading();
				}
			}.execute(req).get();
		} catch (InterruptedException e) {
		} catch (ExecutionException e) {
		}
		return result;
	}

	public void cleanCache() {
		// 清除应用内部缓存
		DataCleanManager.cleanInternalCache(qrCodePaymentActivity);
	}

	/**
	 * Only logs the two connection codes; any other status is ignored.
	 */
	public void connectCatch(String status) {
		if (PaymentStatus.CONNECT_FAILED.getCode().equals(status)) {
			VnbpayLog.d("网络连接失败");
		} else if (PaymentStatus.CONNECT_TIME_OUT.getCode().equals(status)) {
			VnbpayLog.d("网络连接超时");
		}
	}

	@JavascriptInterface
	public void goBack() {
		VnbpayLog.d("webview go back:::");
		// The message carries only a "goBack" bundle entry; the activity's MessageHandler decides
		// what to do with it.
		Message msg = qrCodePaymentActivity.getHandler().obtainMessage();
		Bundle b = new Bundle();
		b.putString("goBack", "goBack");
		msg.setData(b);
		qrCodePaymentActivity.getHandler().sendMessage(msg);
	}
}
