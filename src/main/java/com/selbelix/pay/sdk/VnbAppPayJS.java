/*
 * Bridges the cashier web page to native payment code: each @JavascriptInterface method is called
 * from page script and either returns data read from the PayObject singleton, runs a
 * PaymentService call and waits for it by blocking on an AsyncTask's get(), or starts a task that
 * returns at once and whose onPostExecute hands the server's JSON to a channel service or shows an
 * error. Loading is shown before network work and closed in onPostExecute on the main thread. The
 * card and mobilet fields carry the last queried card from callQueryCardBin to one later
 * loadingHistory call. Most methods use paymentActivity, which only the PaymentActivity
 * constructor sets.
 */
package com.selbelix.pay.sdk;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.selbelix.pay.sdk.enums.PaymentStatus;
import com.selbelix.pay.sdk.service.AlipayService;
import com.selbelix.pay.sdk.service.AppPayAssitExService;
import com.selbelix.pay.sdk.service.AppPayServiceTask;
import com.selbelix.pay.sdk.service.LianlianService;
import com.selbelix.pay.sdk.service.PaymentService;
import com.selbelix.pay.sdk.service.vo.AppPayRequest;
import com.selbelix.pay.sdk.service.vo.ExpressPayRequest;
import com.selbelix.pay.sdk.service.vo.OnlinePayRequest;
import com.selbelix.pay.sdk.util.Common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class VnbAppPayJS{
	/**
	 * Exactly one of the three activity fields is set, by whichever constructor is used; the other
	 * two stay null.
	 */
	private BaseWebActivity baseWebActivity;
	private PaymentActivity paymentActivity;
	private QrCodePaymentActivity qrCodePaymentActivity;
	private WebView webview;

	/**
	 * Written by callQueryCardBin and reset to empty by loadingHistory; both start empty, so
	 * loadingHistory returns "" until a card query has run.
	 */
	private String mobilet = "";
	private String card = "";

	public VnbAppPayJS(BaseWebActivity activity, WebView webview) {
		baseWebActivity = activity;
		this.webview = webview;
	}

	public VnbAppPayJS(PaymentActivity activity, WebView webview) {
		paymentActivity = activity;
		this.webview = webview;
	}
	public VnbAppPayJS(QrCodePaymentActivity activity, WebView webview) {
		qrCodePaymentActivity = activity;
		this.webview = webview;
	}

	/**
	 * H5收银台界面返回
	 */
	@JavascriptInterface
	public void goBack(){
		VnbpayLog.d("webview go back:::");
		// Posts a message whose bundle holds the key "goBack"; the activity's handler decides what
		// going back means, and posting moves the work off the script-bridge thread onto the
		// handler's thread.
		Message msg = paymentActivity.getHandler().obtainMessage();
		Bundle b = new Bundle();
		b.putString("goBack", "goBack");
		msg.setData(b);
		paymentActivity.getHandler().sendMessage(msg);
	}

	@JavascriptInterface
	public String getUserInfosByIndex(int index){
		// Returns the singleton's JSON string as is; the index is not checked here.
		String json = PayObject.getInstance().getUserInfoByIndex(index);
		return json;
	}
	@JavascriptInterface
	public String getUserInfoList(){
		String jsonA = PayObject.getInstance().getUserInfoList();
		return jsonA;
	}
	@JavascriptInterface
	public String getUserInfosSize(){
		String jsonStr = PayObject.getInstance().getUserInfosSize();
		return jsonStr;
	}
	@JavascriptInterface
	public String getUserInfosByCardAndMobile(String bankCardNo,String mobile){
		VnbpayLog.d("检查卡信息是否存在:::"+PayObject.getInstance());
		String json = PayObject.getInstance().getUserInfosByCardAndMobile(bankCardNo,mobile);
		return json;
	}
	/**
	 * H5 loading动画
	 */
	@JavascriptInterface
	public void callShowLoading(){
		VnbpayLog.d("加载loading框");
		paymentActivity.showLoading();
	}

	@JavascriptInterface
	public void callCloseLoading() {
		paymentActivity.closeLoading();
	}

	@JavascriptInterface
	public String loadingHistory() {
		String cardhistory = "";
		// Returns the pair only when both are non-empty, then clears them. For example, after
		// callQueryCardBin("123", "456") the first call returns "123|456" and the next returns "".
		if(!"".equals(card) && !"".equals(mobilet)){
			cardhistory = card+"|"+mobilet;
			card = "";
			mobilet = "";
		}
		return cardhistory;
	}

	/**
	 *关闭H5收银台
	 */
	@JavascriptInterface
	public void closeCashier(){
		// Ends the activity with the UNKNOWN status code and a timeout message, whatever stage the
		// payment has reached.
		paymentActivity.setResultAndFinish(PaymentStatus.UNKNOWN.getCode(), "支付超时");
	}

	/**
	 * 调用APP支付
	 * @param rptUuid
	 * @param paymethod
	 */
	@JavascriptInterface
	public void callAppPay(String rptUuid, String paymethod){
		// Only pay method "31" checks for the plugin package. If it is missing, the bundled APK is
		// copied from assets into the cache directory, made readable, and offered for install. The
		// method then returns without paying, so the page must call again after installation.
		if("31".equals(paymethod)) {
			if(!Common.checkApkExist(paymentActivity, "com.chinaums.pppay")) {
				String cachePath = paymentActivity.getCacheDir().getAbsolutePath();
				String apkPath = cachePath + "/qmf-pp-pay-unify_plugin.apk";
				Common.copyApkFromAssets(paymentActivity, "qmf-pp-pay-unify_plugin.apk", apkPath);
				// Mode 644 gives other users read access so the installer can open a file in the
				// app's private cache. The process is started but not waited on, and a failure to
				// start is only printed.
				String[] command = { "chmod", "644", apkPath };
				ProcessBuilder builder = new ProcessBuilder(command);
				try {
					builder.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Common.installApk(paymentActivity, "尚未安装银联支付插件，是否安装？", apkPath);
				return;
			} else {
				// When the package is present, the activity binds to it before the payment request
				// is sent.
				paymentActivity.bindingChinaums();
			}
		}
		paymentActivity.showLoading();
		AppPayRequest appPayRequest = new AppPayRequest(rptUuid, paymethod);
		Map<String, Object> payChannelExtract = new HashMap<String, Object>();
		// The user's mobile from PayObject goes into the channel extras under "mobileNo".
		// AppPayServiceTask runs the request asynchronously, so this method returns before any
		// result exists.
		payChannelExtract.put("mobileNo", PayObject.getInstance().getUserMobile());
		appPayRequest.setPayChannelExtract(payChannelExtract);

		new AppPayServiceTask(paymentActivity).execute(appPayRequest);
	}
	@JavascriptInterface
	public String callQueryCardBin(String bankCardNo,String mobile){	
		String cardBin = null;
		try {
			// Card and mobile are remembered before the query runs, so loadingHistory can return
			// them even if the query fails.
			card = bankCardNo;
			mobilet = mobile;
			// get() blocks the calling script thread until doInBackground returns. The value is
			// the service status string, a CONNECT_FAILED or CONNECT_TIME_OUT code, or null if the
			// wait is interrupted or the background work throws anything else.
			cardBin = new AsyncTask<String, Void, String>() {
				String status = "";

				@Override
				protected String doInBackground(String... params) {
					// Loading is shown from the worker thread and closed in onPostExecute on the
					// main thread, which can run after this method has already returned.
					callShowLoading();
					try {
						status = new PaymentService().queryCardBin(params[0]);
					} catch (ConnectException e1) {
						status = PaymentStatus.CONNECT_FAILED.getCode();
					} catch (SocketTimeoutException e1) {
						status = PaymentStatus.CONNECT_TIME_OUT.getCode();
					}
					return status;
				}

				protected void onPostExecute(String result) {
					VnbpayLog.d("查询卡:::"+status);
					// connectCatch only logs, so connection failures reach the page solely through
					// the returned code.
					connectCatch(status);
					callCloseLoading();
				}

			}.execute(bankCardNo).get();
		} catch ( InterruptedException | ExecutionException e ) {
			VnbpayLog.d("查询卡失败", e);
		}
		return cardBin;
	}
	
	/**
	 * 快捷支付预下单
	 * @param rptUuid
	 * @param bankCardNo	银行卡号
	 * @param bankName		银行
	 * @param cardType		卡类型（DEBIT，CREDIT）
	 * @param tel			预留手机号
	 * @param idCardNo		身份证号
	 * @param custName		持卡人姓名
	 * @param payMethod		快捷支付方式
	 */
	@JavascriptInterface
	public String callExpressPreOrd(String rptUuid, String bankCardNo, 
			String bankName, String cardType, String tel, String idCardNo, String custName, String payMethod) {
		// Fills only the pre-order fields of the request. The fast-pay token and message code stay
		// unset here and are sent later by callExpressPay and callExpressResendSms.
		paymentActivity.showLoading();
		ExpressPayRequest expressPayRequest = new ExpressPayRequest();
		expressPayRequest.setRptUuid(rptUuid);
		expressPayRequest.setBankCardNo(bankCardNo);
		expressPayRequest.setBankName(bankName);
		expressPayRequest.setCardType(cardType);
		expressPayRequest.setTel(tel);
		expressPayRequest.setIdCardNo(idCardNo);
		expressPayRequest.setCustName(custName);
		expressPayRequest.setPayMethod(payMethod);

		String expressPayOrd = null;
		try {
			// The returned string comes straight from doInBackground: the service response or a
			// connection code. onPostExecute only logs, closes loading and checks for connection
			// codes.
			expressPayOrd = new AsyncTask<ExpressPayRequest, Void, String>() {
				String status = "";
				@Override
				protected String doInBackground(ExpressPayRequest... params) {
					try {
						status = new PaymentService().expressPreOrd(params[0]);
					} catch (ConnectException e1) {
						status = PaymentStatus.CONNECT_FAILED.getCode();
					} catch (SocketTimeoutException e1) {
						status = PaymentStatus.CONNECT_TIME_OUT.getCode();
					}
					return status;
				}

				protected void onPostExecute(String result) {
					VnbpayLog.d("快捷支付预下单:::"+status);
					paymentActivity.closeLoading();
					connectCatch(status);
				}
			}.execute(expressPayRequest).get();
		} catch ( InterruptedException | ExecutionException e ) {
			VnbpayLog.d("快捷支付预下单失败", e);
		}
		return expressPayOrd;
	}
	
	/**
	 * 银联App支付协助版
	 * @param rptUuid
	 * @param fastPayType 支付方式
	 */
	@JavascriptInterface
	public void appPayAssistEx(String rptUuid, String fastPayType){
		paymentActivity.showLoading();		
		// Returns immediately; AppPayAssistExTask.onPostExecute closes loading and handles the
		// response or error.
		new AppPayAssistExTask().execute(new AppPayRequest(rptUuid, fastPayType));
	}

	/**
	 * 微信APP支付
	 * @param rptUuid
	 * @param paymethod
	 */
	@JavascriptInterface
	public void weChatPay(String rptUuid, String paymethod){
		paymentActivity.showLoading();
		// Returns immediately; WeChatPayTask.onPostExecute decides between an error toast and
		// launching the payment.
		new WeChatPayTask().execute(new AppPayRequest(rptUuid, paymethod));
	}
	
	/**
	 * 连连调起H5收银台
	 * @param rptUuid 支付接口传的流水号
	 * @param paymethod 支付方式
	 * @param certNo 身份证号
	 * @param custName 姓名
	 * @param bankCardNo 银行卡号
	 */
	@JavascriptInterface
	public void callLianLianPay(String rptUuid, String paymethod, String certNo,String custName,String bankCardNo){
		paymentActivity.showLoading();
		// The five strings are passed in this fixed order, and LianlianPayTask reads them back by
		// position.
		new LianlianPayTask().execute(rptUuid,paymethod,certNo,custName,bankCardNo);
	}
	
	/**
	 * 快捷支付
	 * @param msgCode 短信验证码
	 * @param tel 预留手机号
	 * @param bankCardNo 银行卡号
	 * @param fastPayToken 预订单号
	 * @param payOrderNo 支付订单号
	 * @return
	 */
	@JavascriptInterface
	public String callExpressPay(String msgCode,String tel, String bankCardNo,String fastPayToken,String payOrderNo){
		paymentActivity.showLoading();
		ExpressPayRequest expressPayRequest = new ExpressPayRequest();
		expressPayRequest.setMsgCode(msgCode);
		expressPayRequest.setTel(tel);
		expressPayRequest.setBankCardNo(bankCardNo);
		expressPayRequest.setFastPayToken(fastPayToken);
		expressPayRequest.setPayOrderNo(payOrderNo);

		// doInBackground catches nothing, so any exception from expressPayment surfaces from get()
		// as ExecutionException and the method returns null. Otherwise the service response is
		// returned to the page unchanged.
		String expressPay = null;
		try {
			expressPay = new AsyncTask<ExpressPayRequest, Void, String>() {
				@Override
				protected String doInBackground(ExpressPayRequest... params) {
					return new PaymentService().expressPayment(params[0]);
				}

				@Override
				protected void onPostExecute(String result) {
					paymentActivity.closeLoading();
				}
			}.execute(expressPayRequest).get();
		} catch ( InterruptedException | ExecutionException e ) {
			VnbpayLog.d("快捷支付失败", e);
		}
		return expressPay;
	}

	/**
	 * 	 发送快捷支付验证码
	 */
	@JavascriptInterface
	public String callExpressResendSms(String fastPayToken, String bankCardNo, String tel, String payOrderNo){
		paymentActivity.showLoading();
		ExpressPayRequest expressPayRequest = new ExpressPayRequest();
		expressPayRequest.setFastPayToken(fastPayToken);
		expressPayRequest.setBankCardNo(bankCardNo);
		expressPayRequest.setTel(tel);
		expressPayRequest.setPayOrderNo(payOrderNo);

		// Same blocking pattern as callExpressPay: the response string, or null when get() throws.
		String expressResendSms = null;
		try {
			expressResendSms = new AsyncTask<ExpressPayRequest, Void, String>() {
				@Override
				protected String doInBackground(ExpressPayRequest... params) {
					return new PaymentService().expressResendSms(params[0]);
				}

				@Override
				protected void onPostExecute(String result) {
					paymentActivity.closeLoading();
				}
			}.execute(expressPayRequest).get();
		} catch ( InterruptedException | ExecutionException e ) {
			VnbpayLog.d("发送验证码失败", e);
		}
		return expressResendSms;

	}
	/**
	 * 网银支付
	 * @param rptUuid 支付接口传的流水号
	 * @param paymethod  支付方式
	 * @param bankCode 银行编号
	 * @return
	 */
	@JavascriptInterface
	public String callOnlinePay(String rptUuid, String paymethod,String bankCode){

		// Unlike the other blocking calls, no loading indicator is shown or closed here. The
		// service response is returned, or null on interruption or failure.
		String onlinePay = null;
		try {
			onlinePay = new AsyncTask<OnlinePayRequest, Void, String>() {
				@Override
				protected String doInBackground(OnlinePayRequest... params) {
					return new PaymentService().onlinePay(params[0]);
				}
			}.execute(new OnlinePayRequest(rptUuid,paymethod,bankCode)).get();
		} catch ( InterruptedException | ExecutionException e ) {
			VnbpayLog.d("网银支付失败", e);
		}
		return onlinePay;
	}
	
	
	/**
	 * 网银支付	  
	 * @param rptUuid 支付接口传的流水号
	 * @param paymethod  支付方式
	 * @return
	 */
	@JavascriptInterface
	public String callOnlinePay(String rptUuid, String paymethod){
		String onlinePay = null;
		try {
			onlinePay = new AsyncTask<OnlinePayRequest, Void, String>() {
				@Override
				protected String doInBackground(OnlinePayRequest... params) {
					return new PaymentService().onlinePay(params[0]);
				}
			}.execute(new OnlinePayRequest(rptUuid,paymethod,null)).get();
		} catch ( InterruptedException | ExecutionException e ) {
			VnbpayLog.d("网银支付失败", e);
		}
		return onlinePay;
	}
	
	/**
	 * Only logs, and only when DEBUG is on. Every other status, including real service responses,
	 * passes with no effect.
	 */
	public void connectCatch(String status){
		if( PaymentStatus.CONNECT_FAILED.getCode().equals(status) ){
			VnbpayLog.d("网络连接失败");
		}else if(PaymentStatus.CONNECT_TIME_OUT.getCode().equals(status)){
			VnbpayLog.d("网络连接超时");
		}
	}

	/**
	 * Runs PaymentService.appPay with the request's extras and hands the JSON to AlipayService.
	 * status stays "" on success and holds a PaymentStatus code after an exception; onPostExecute
	 * turns that code into dialog text.
	 */
	class AppPayTask extends AsyncTask<AppPayRequest, Void, String>{
		String status = "";

		@Override
		protected String doInBackground(AppPayRequest... params) {
			String result = null;
			AppPayRequest appPayRequest = params[0];
			try {
				result = new PaymentService().appPay(appPayRequest.getRptUuid(), appPayRequest.getPayMethod(), appPayRequest.getPayChannelExtract());
			} catch (ConnectException e) {
				VnbpayLog.d("网络连接失败", e);
				status = PaymentStatus.CONNECT_FAILED.getCode();
			} catch (SocketTimeoutException e) {
				VnbpayLog.d("网络超时", e);
				status = PaymentStatus.CONNECT_TIME_OUT.getCode();
			}catch (Exception e){
				VnbpayLog.d("交易失败", e);
				status = PaymentStatus.FAILED.getCode();
			}
			if(result == null){
				VnbpayLog.d("交易失败,返回jsonData为null");
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			paymentActivity.closeLoading();
			// A null result means the call threw or the service returned nothing; the dialog text
			// is then looked up from status via getPayeeOrderStatus.
			if(result == null){
				paymentActivity.showTipsDialog(PaymentStatus.getPayeeOrderStatus(status).getDesc());
			}else{
				try {
					new AlipayService(paymentActivity).pay(new JSONObject(result));
				} catch (JSONException e) {
					// Reached when the response cannot be parsed or pay raises JSONException. The
					// response's errorMsg is toasted; if it has none or is not JSON, a generic
					// failure dialog is shown.
					System.out.println("出异常了---->"+result);
					
					try {
						Toast.makeText(paymentActivity, new JSONObject(result).get("errorMsg").toString(), Toast.LENGTH_LONG).show();
					} catch (JSONException e1) {
						e1.printStackTrace();
						paymentActivity.showTipsDialog(PaymentStatus.FAILED.getDesc());
					}
				}
			}
		}
	}
	/**
	 * Unlike the other tasks, status holds a PaymentStatus description rather than a code, so
	 * onPostExecute shows it directly. A JSONException from the service is reported with the
	 * connection-failure text.
	 */
	class LianlianPayTask extends AsyncTask<String, Void, String>{
		String status = "";

		@Override
		protected String doInBackground(String... photoSign) {
			// result starts as "" rather than null, so onPostExecute always receives a string.
			String result = "";
			try {
				result = new PaymentService().lianLianPay(photoSign[0],photoSign[1],photoSign[2],photoSign[3],photoSign[4]);
			} catch (ConnectException e) {
				status = PaymentStatus.CONNECT_FAILED.getDesc();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				status = PaymentStatus.CONNECT_TIME_OUT.getDesc();
				e.printStackTrace();
			} catch (JSONException e) {
				status = PaymentStatus.CONNECT_FAILED.getDesc();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			paymentActivity.closeLoading();
			// A non-empty status means the service call threw, so the response is ignored and the
			// dialog shows that description.
			if(!"".equals(status)){
				paymentActivity.showTipsDialog(status);
				return;
			}

			try {
				JSONObject object = new JSONObject(result);
				// Only the nested payObject member is passed on, serialized back to a string. A
				// missing member or any exception from lianlianPay falls through to the errorMsg
				// toast.
				new LianlianService(paymentActivity).lianlianPay(object.getJSONObject("payObject").toString());
			} catch (Exception e) {
				System.out.println("出异常了---->"+result);
				try {
					Toast.makeText(paymentActivity, new JSONObject(result).get("errorMsg").toString(), Toast.LENGTH_LONG).show();
				} catch (JSONException e1) {
					e1.printStackTrace();
					paymentActivity.showTipsDialog(PaymentStatus.FAILED.getDesc());
				}
			}finally{
				// Runs after the earlier closeLoading as well, so every path past the status check
				// ends with loading closed.
				paymentActivity.closeLoading();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Same failure handling as AppPayTask, except the whole request object goes to PaymentService,
	 * and a JSON error ends the activity with a failed result instead of showing a toast.
	 */
	class AppPayAssistExTask extends AsyncTask<AppPayRequest, Void, String>{
		String status = "";
		
		@Override
		protected String doInBackground(AppPayRequest... params) {
			String result = null;
			AppPayRequest appPayRequest = params[0];
			try {
				result = new PaymentService().appPayAssistEx(appPayRequest);
			} catch (ConnectException e) {
				VnbpayLog.d("网络连接失败", e);
				status = PaymentStatus.CONNECT_FAILED.getCode();
			} catch (SocketTimeoutException e) {
				VnbpayLog.d("网络超时", e);
				status = PaymentStatus.CONNECT_TIME_OUT.getCode();
			}catch (Exception e){
				VnbpayLog.d("交易失败", e);
				status = PaymentStatus.FAILED.getCode();
			}
			if(result == null){
				VnbpayLog.d("交易失败,返回jsonData为null");
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			paymentActivity.closeLoading();
			if(result == null){
				paymentActivity.showTipsDialog(PaymentStatus.getPayeeOrderStatus(status).getDesc());
			}else{
				try {
					new AppPayAssitExService(paymentActivity).pay(new JSONObject(result));
				} catch (JSONException e) {
					paymentActivity.setResultAndFinish(PaymentStatus.FAILED.getCode(), "系统异常", "解析JSON异常");
				}
			}
		}
	}

	class WeChatPayTask extends AsyncTask<AppPayRequest, Void, String>{
		String status = "";

		@Override
		protected String doInBackground(AppPayRequest... params) {
			String result = null;
			AppPayRequest appPayRequest = params[0];
			try {
				result = new PaymentService().weChatPay(appPayRequest.getRptUuid(), appPayRequest.getPayMethod());
				Log.i("微信---->",result);
			} catch (ConnectException e) {
				VnbpayLog.d("网络连接失败", e);
				status = PaymentStatus.CONNECT_FAILED.getCode();
			} catch (SocketTimeoutException e) {
				VnbpayLog.d("网络超时", e);
				status = PaymentStatus.CONNECT_TIME_OUT.getCode();
			}catch (Exception e){
				VnbpayLog.d("交易失败", e);
				status = PaymentStatus.FAILED.getCode();
			}
			if(result == null){
				VnbpayLog.d("交易失败,返回jsonData为null");
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Loading is closed on every branch below, each time after the dialog, toast or launch
			// has been started.
			if(result == null){
				paymentActivity.closeLoading();
				paymentActivity.showTipsDialog(PaymentStatus.getPayeeOrderStatus(status).getDesc());
			}else{

				// The branch is chosen by parsing. A JSON response with an errorMsg member is
				// treated as an error and toasted. Anything else, whether a non-JSON body or JSON
				// without errorMsg, goes to startWeChat as the payment data.
				try {
					Log.i("微信支付",result);
					String str = new JSONObject(result).get("errorMsg").toString();
					Toast.makeText(paymentActivity, str, Toast.LENGTH_LONG).show();
					paymentActivity.closeLoading();
				}catch (Exception e){
					paymentActivity.startWeChat(result);
					paymentActivity.closeLoading();

				}
			}
		}
	}

}
