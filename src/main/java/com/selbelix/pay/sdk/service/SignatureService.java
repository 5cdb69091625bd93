/*
 * Produces the MD5-based request signature. generateSignature checks that there is content and a
 * configured KEY, joins the filtered parameters into one string through HttpUtil, and passes it
 * with the key and charset to MD5.sign.
 */
package com.selbelix.pay.sdk.service;

import com.selbelix.pay.sdk.VnbpayConfig;
import com.selbelix.pay.sdk.VnbpayLog;
import com.selbelix.pay.sdk.util.HttpUtil;
import com.selbelix.pay.sdk.util.MD5;

import java.util.Map;

public class SignatureService {
	
	/**
	 * 签名服务
	 * 
	 * @param params 请求参数
	 */
	public String generateSignature(Map<String, Object> params) {
		String signature = "";
		
		// Empty params or a missing KEY both return the empty string instead of throwing, and
		// PaymentService still stores that value under "sign".
		if(params.size()<=0) {
			VnbpayLog.d("SignatureService没有要签名的内容!");
			return signature;
		}
		
		String key = VnbpayConfig.KEY;
		if (key == null || "".equals(key)) {
			VnbpayLog.d("SignatureService密钥未找到!");
			return signature;
		}
		
		String parserParam = HttpUtil.createLinkString(HttpUtil
				.paraFilter(params));
		signature = md5GenerateSignature(parserParam, key,
				getCharset(params));
		return signature;
	}

	/**
	 * MD5签名服务
	 * 
	 * @param txt
	 *            待签名字符串
	 * @param charSet
	 *            待签名字符串编码
	 * @return 签名之后的字段
	 */
	public static String md5GenerateSignature(String txt, String key,
			String charSet) {
		// These logs print the full string to be signed and its charset on every call.
		VnbpayLog.d(
				"SignatureService待签名字符串：{}" + txt);
		VnbpayLog.d(
				"SignatureService待签名字符串编码：{}" + charSet);
		String signature = MD5.sign(txt, key, charSet);
		VnbpayLog.d("SignatureService返回签名结果：{}" + signature);
		return signature;

	}

	/**
	 * @param params
	 * @return 返回字符集，默认utf-8
	 */

	private String getCharset(Map<String, Object> params) {
		// A missing or empty charset entry falls back to utf-8, and a non-String value would fail
		// this cast.
		String charset = (String) params.get("charset");
		if (charset == null || "".equals(charset)) {
			charset = "utf-8";
		}
		return charset;
	}

}
