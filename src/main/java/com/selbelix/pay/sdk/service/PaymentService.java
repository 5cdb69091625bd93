/*
 * Builds signed JSON requests for the payment gateway, posts them over HTTPS and returns the raw
 * response text. Every request starts from initRequestJSONObject, which sets txCode and the shared
 * header fields. Each method then adds its own fields, signs the filtered fields through
 * SignatureService, stores the result under "sign", and posts to payApiUrl plus the txCode and
 * ".dow". Order matters here: anything added after signing, such as "sign" itself or
 * payChannelExtract, is not part of the signed input. The methods differ mainly in which failures
 * they catch and what they return when that happens.
 */
package com.selbelix.pay.sdk.service;

import android.util.Log;

import com.selbelix.pay.sdk.VnbpayConfig;
import com.selbelix.pay.sdk.VnbpayLog;
import com.selbelix.pay.sdk.enums.PaymentStatus;
import com.selbelix.pay.sdk.service.vo.AppPayRequest;
import com.selbelix.pay.sdk.service.vo.ExpressPayRequest;
import com.selbelix.pay.sdk.service.vo.OnlinePayRequest;
import com.selbelix.pay.sdk.util.DateUtil;
import com.selbelix.pay.sdk.util.HttpClientUtil;
import com.selbelix.pay.sdk.util.HttpUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentService {
	
	/**
	 * Each call builds a fresh object, so reqJrnNo and the timestamps are produced anew for every
	 * request.
	 */
	public JSONObject initRequestJSONObject(String txCode) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("txCode", txCode);
		return addHeader(jsonObject);
	}
	
	/**
	 * 增加公共参数
	 */
	public JSONObject addHeader(JSONObject jsonObject) throws JSONException{
		// A new IdCreateService is created on each call to supply the journal number.
		jsonObject.put("reqJrnNo", new IdCreateService().getReqJrnNo());//请求流水号
		// reqDate and vreqTime are each formatted by DateUtil from their own new Date().
		jsonObject.put("reqDate" , DateUtil.toStringDate(new Date()));//请求日期
		jsonObject.put("vreqTime", DateUtil.toStringTim(new Date()));//请求时间
		jsonObject.put("version", "1.0.1");//版本号
		jsonObject.put("acceptBizNo", VnbpayConfig.ACCEPT_BIZ_NO);//集团商户号
		return jsonObject;
	}
    
    /**
     * 查询订购订单信息
     * @param rptUuid
     * @throws SocketTimeoutException 
     * @throws ConnectException 
     */
    public String queryOrder(String rptUuid) throws ConnectException, SocketTimeoutException {
    	// Stays null if building the JSON fails. ConnectException and SocketTimeoutException from
    	// the POST reach the caller, where QueryOrderTask turns them into status codes.
    	String str = null;
    	try {
    		VnbpayLog.d("查询订单信息:"+VnbpayConfig.payApiUrl);
        	JSONObject jsonObject = initRequestJSONObject("gatewayQueryPayeeOrderProcess");
        	jsonObject.put("rptUuid", rptUuid);
        	// The signature is computed before "sign" is added, so the sign field is never part of
        	// its own input.
        	String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));//获取签名信息
        	jsonObject.put("sign",sign);
    		str =  HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"gatewayQueryPayeeOrderProcess.dow", jsonObject.toString());
    	} catch (JSONException e) {
    		VnbpayLog.d("json转换失败", e);
    	}
    	return str;
    }
    
    /**
     * Same flow as queryOrder, but the order is looked up by ordNo instead of rptUuid. It returns
     * null on a JSON failure, and network exceptions propagate.
     */
    public String queryOrderByOrdNo(String ordNo) throws ConnectException, SocketTimeoutException{
    	String str = null;
    	try {
			JSONObject jsonObject = initRequestJSONObject("gatewayQueryPayeeOrderByOrdNoProcess");
			jsonObject.put("ordNo", ordNo);
			String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
			jsonObject.put("sign", sign);
			System.out.println("request:::"+jsonObject.toString());
			str = HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"gatewayQueryPayeeOrderByOrdNoProcess.dow", jsonObject.toString());
		} catch (JSONException e) {
			VnbpayLog.d("json转换失败", e);
		}
		return str;
    }
    
    /**
     * 根据银行卡号获取卡类
     */
    public String queryCardBin(String bankCardNo) throws ConnectException, SocketTimeoutException{
    	String str;
    	try {
    		JSONObject jsonObject = initRequestJSONObject("queryCardBinProcess");
    		jsonObject.put("bankCardNo", bankCardNo);
			String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
			jsonObject.put("sign", sign);
	    	str = HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"queryCardBinProcess.dow", jsonObject.toString());
    	} catch (JSONException e) {
    		// Unlike the query methods, a JSON failure here returns the FAILED status code instead
    		// of null, while network exceptions still propagate.
    		str = PaymentStatus.FAILED.getCode();
    		VnbpayLog.d("json转换失败", e);
		}
    	
    	return str;
    }
    

	/**
     * 快付通预下单
     */
    public String expressPreOrd(ExpressPayRequest expressPayRequest) throws ConnectException, SocketTimeoutException{
    	String str;
    	try {
    		JSONObject jsonObject = initRequestJSONObject("expressPreOrdProcess");
    		jsonObject.put("rptUuid", expressPayRequest.getRptUuid());//商户订单号
    		jsonObject.put("bankCardNo", expressPayRequest.getBankCardNo());//银行卡号
    		jsonObject.put("cardType", expressPayRequest.getCardType());//卡类型
    		jsonObject.put("bankName", expressPayRequest.getBankName());//开户银行
    		jsonObject.put("tel", expressPayRequest.getTel());//手机号
    		jsonObject.put("idCardNo", expressPayRequest.getIdCardNo());//证件号
    		jsonObject.put("custName", expressPayRequest.getCustName());//持卡人名字
    		jsonObject.put("payMethod", expressPayRequest.getPayMethod());//支付方式
    		// The header and all eight request fields are in place before signing, so every one of
    		// them is covered by the signature.
    		String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
    		jsonObject.put("sign", sign);
    		str = HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"expressPreOrdProcess.dow", jsonObject.toString());
    	} catch (JSONException e) {
    		// As in queryCardBin, a JSON failure yields the FAILED code rather than null.
    		str = PaymentStatus.FAILED.getCode();
    		VnbpayLog.d("json转换失败", e);
		}
    	return str;
    }
    
    /**
     * 快付通支付
     */
    public String expressPayment(ExpressPayRequest expressPayRequest){
    	// Declares no checked exceptions. A timeout becomes the CONNECT_TIME_OUT code, and any
    	// other failure of the POST or of JSON building leaves the result null.
    	String str = null;
    	try {
			JSONObject jsonObject = initRequestJSONObject("expressPaymentProcess");
			jsonObject.put("msgCode", expressPayRequest.getMsgCode());
			jsonObject.put("tel", expressPayRequest.getTel());
			jsonObject.put("bankCardNo", expressPayRequest.getBankCardNo());
			jsonObject.put("fastPayToken", expressPayRequest.getFastPayToken());
			// The order number is sent under the key orderNo, taken from getPayOrderNo.
			jsonObject.put("orderNo", expressPayRequest.getPayOrderNo());
			String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
			jsonObject.put("sign", sign);
			try {
				str = HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"expressPaymentProcess.dow", jsonObject.toString());
			} catch (SocketTimeoutException e) {
				VnbpayLog.d("快付通支付超时", e);
				str = PaymentStatus.CONNECT_TIME_OUT.getCode();
			} catch (Exception e) {
				VnbpayLog.d("快付通支付失败", e);
			}
		} catch (JSONException e) {
			VnbpayLog.d("json转换失败", e);
		}
    	return str;
    }
    
    /**
     * 重发短信验证码
     */
    public String expressResendSms(ExpressPayRequest expressPayRequest){
    	// Any failure, whether from the network or from JSON, is logged and yields null, and
    	// nothing is thrown.
    	String str = null;
    	try {
    		JSONObject jsonObject = initRequestJSONObject("expressResendSmsProcess");
    		jsonObject.put("fastPayToken", expressPayRequest.getFastPayToken());
    		jsonObject.put("bankCardNo", expressPayRequest.getBankCardNo());
    		jsonObject.put("tel", expressPayRequest.getTel());
    		jsonObject.put("orderNo", expressPayRequest.getPayOrderNo());
    		String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
    		jsonObject.put("sign", sign);
    		try {
    			str = HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"expressResendSmsProcess.dow", jsonObject.toString());
    		} catch (Exception e) {
    			VnbpayLog.d("重发短信验证码失败", e);
    		}
    	} catch (JSONException e) {
    		VnbpayLog.d("json转换失败", e);
    	}
    	return str;
    }
    
    
    /**
     * APP支付
     * @param rptUuid
     * @param payMethod
     * @param payChannelExtract
     * @return
     * @throws SocketTimeoutException 
     * @throws ConnectException 
     */
    public String appPay(String rptUuid, String payMethod, Map<String, Object> payChannelExtract) throws ConnectException, SocketTimeoutException {
    	JSONObject jsonObject = null;
    	String str = null;
    	try {
    		jsonObject = initRequestJSONObject("gatewayDoPayOrderProcess");
    		jsonObject.put("rptUuid", rptUuid);//商户订单号
    		jsonObject.put("payMethod", payMethod);//支付方式
    		String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
    		jsonObject.put("sign", sign);//获取签名信息
    		// payChannelExtract is attached after signing, so its contents are outside the signed
    		// fields. A null map simply omits the key.
    		if(payChannelExtract != null){
    			// The map is nested as a JSON object, not flattened into a string.
    			JSONObject obj = new JSONObject(payChannelExtract);
    			jsonObject.put("payChannelExtract", obj);
    		}
    		
    		String jsonStr = jsonObject.toString();
    		
    		str =  HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"gatewayDoPayOrderProcess.dow", jsonStr);
    	} catch (JSONException e) {
    		VnbpayLog.d("json转换失败", e);
    	}
    	return str;
    }
    
    /**
     * Same request as appPay without payChannelExtract, sent to the shared
     * gatewayDoPayOrderProcess endpoint.
     */
    public String weChatPay(String rptUuid, String payMethod) throws ConnectException, SocketTimeoutException{
    	JSONObject jsonObject = null;
    	String str = null;
    	try {
    		jsonObject = initRequestJSONObject("gatewayDoPayOrderProcess");
    		jsonObject.put("rptUuid", rptUuid);
    		jsonObject.put("payMethod", payMethod);
    		String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
    		jsonObject.put("sign", sign);
    		str =  HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"gatewayDoPayOrderProcess.dow", jsonObject.toString());
    	} catch (JSONException e) {
			VnbpayLog.d("json转换失败", e);
		}
    	return str;
    }
    
    /**
     * Catches every exception, network ones included, so it never throws and returns null on any
     * failure.
     */
    public String onlinePay(OnlinePayRequest onlinePayRequest){
    	String str = null;
    	try {
			JSONObject jsonObject = initRequestJSONObject("gatewayAppOnlinePayProcess");
			jsonObject.put("rptUuid", onlinePayRequest.getRptUuid());
			jsonObject.put("payMethod", onlinePayRequest.getPayMethod());
			jsonObject.put("bankCode", onlinePayRequest.getBankCode());
			String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
			jsonObject.put("sign", sign);
			str = HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"gatewayAppOnlinePayProcess.dow", jsonObject.toString());
		} catch (JSONException e) {
			VnbpayLog.d("json转换失败", e);
		} catch (Exception e) {
			VnbpayLog.d("在线支付失败", e);
		}
    	return str;
    }
    
    /**
     * 
     * @param appPayRequest
     * @return
     * @throws JSONException 
     * @throws SocketTimeoutException 
     * @throws ConnectException 
     */
    public String appPayAssistEx(AppPayRequest appPayRequest) throws JSONException, ConnectException, SocketTimeoutException {
    	// Nothing is caught here: JSON, connect and timeout failures all reach the caller.
    	JSONObject jsonObject = initRequestJSONObject("gatewayDoPayOrderProcess");
		jsonObject.put("rptUuid", appPayRequest.getRptUuid());//商户订单号
		jsonObject.put("payMethod", appPayRequest.getPayMethod());//支付 方式
		jsonObject.put("bankCode", appPayRequest.getBankCode());//银行编码
		String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
		jsonObject.put("sign", sign);//获取签名信息
		String str = HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"gatewayDoPayOrderProcess.dow", jsonObject.toString());
		Log.i("通联订单获取", str);
		return str;
	}

    /**
     * 连连支付
     * @param rptUuid
     * @param payMethod
     * @param certNo
     * @param custName
     * @param cardNo
     * @return
     * @throws JSONException
     * @throws ConnectException
     * @throws SocketTimeoutException
     */
	public String lianLianPay(String rptUuid, String payMethod, String certNo, String custName, String cardNo) throws JSONException, ConnectException, SocketTimeoutException {
		// As in appPayAssistEx, every failure propagates to the caller.
		JSONObject jsonObject = initRequestJSONObject("gatewayDoPayOrderProcess");
		jsonObject.put("rptUuid", rptUuid);
		jsonObject.put("payMethod", payMethod);
		// merBizType and certType are fixed values sent with every call.
		jsonObject.put("merBizType", "101001");
		jsonObject.put("certType", "0");//持卡人类型
		jsonObject.put("certNo", certNo);
		jsonObject.put("accName", custName);
		String sign = new SignatureService().generateSignature(HttpUtil.paraFilter(jsonObject));
    	jsonObject.put("sign", sign);//获取签名信息
    	// The extract is built after signing, so none of its fields are signed. cardNo appears
    	// only here, and certNo goes out twice: signed as certNo and unsigned as idNo.
    	JSONObject payChannelExtract = new JSONObject();
    	payChannelExtract.put("idType", "0");//身份证类型
    	payChannelExtract.put("idNo", certNo);//身份证号码
    	payChannelExtract.put("busiPartner", "101001");
    	payChannelExtract.put("productCategory", "1001");
    	payChannelExtract.put("realNameState", "1");
    	payChannelExtract.put("realNameType", "1");
    	payChannelExtract.put("cardNo", cardNo);//银行卡号
    	// userRegisterDateTime is set to the current time on each call.
    	payChannelExtract.put("userRegisterDateTime", DateUtil.toFullString(new Date()));
    	jsonObject.put("payChannelExtract", payChannelExtract);
    	String str =  HttpClientUtil.doHttpsPost(VnbpayConfig.payApiUrl+"gatewayDoPayOrderProcess.dow", jsonObject.toString());
		Log.i("连连支付订单获取", str);
		return str;
	}
}
