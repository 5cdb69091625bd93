/*
 * Carries the three values of an online-banking pay request, all fixed by the constructor; with
 * only getters, an instance never changes after it is built, and null arguments are kept as given.
 */
package com.selbelix.pay.sdk.service.vo;

/**
 * 网银支付请求
 */
public class OnlinePayRequest {
	private String rptUuid;
	private String payMethod;
	private String bankCode;

	public OnlinePayRequest(String rptUuid, String payMethod, String bankCode) {
		this.rptUuid = rptUuid;
		this.payMethod = payMethod;
		this.bankCode = bankCode;
	}

	public String getRptUuid() {
		return rptUuid;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getBankCode() {
		return bankCode;
	}
}
