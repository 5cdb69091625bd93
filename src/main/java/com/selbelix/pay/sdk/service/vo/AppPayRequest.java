/*
 * Holds one app payment request: the record id and the pay method are fixed when it is built,
 * while the map of channel extras can be set later.
 */
package com.selbelix.pay.sdk.service.vo;

import java.util.Map;

/**
 * APP支付请求
 */
public class AppPayRequest {
	private String rptUuid;
	private String payMethod;
	private String bankCode;
	private Map<String, Object> payChannelExtract;

	public AppPayRequest(String rptUuid, String payMethod) {
		this.rptUuid = rptUuid;
		this.payMethod = payMethod;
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

	public Map<String, Object> getPayChannelExtract() {
		return payChannelExtract;
	}

	public void setPayChannelExtract(Map<String, Object> payChannelExtract) {
		this.payChannelExtract = payChannelExtract;
	}
}
