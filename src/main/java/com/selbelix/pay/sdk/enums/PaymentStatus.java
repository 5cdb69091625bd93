/*
 * Defines the result codes "00" to "05" with the descriptions shown to users. getPayeeOrderStatus
 * maps a code string back to its constant.
 */
package com.selbelix.pay.sdk.enums;

public enum PaymentStatus {

	/**
	 * 支付成功
	 */
	SUCCESS("00", "支付成功"), 

	/**
	 * 支付失败
	 */
	FAILED("01", "支付失败"),
	
    /**
     * 交易中途被取消
     */
    CANCEL("02", "用户中途取消"),
	
	/**
	 * 支付状态未知
	 */
	UNKNOWN("03", "支付状态未知"),
	
    /**
     * 网络连接失败
     */
    CONNECT_FAILED("04", "网络连接失败"),

    /**
     * 网络连接超时
     */
    CONNECT_TIME_OUT("05", "网络连接超时");
    
	private String code;
	private String desc;

	private PaymentStatus(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public static PaymentStatus getPayeeOrderStatus(String code) {
		// Does a linear scan comparing codes with equals. A null or unknown code matches nothing.
		for (PaymentStatus o : PaymentStatus.values()) {
			if (o.getCode().equals(code)) {
				return o;
			}
		}
		// Callers that call getDesc on the result need a code that exists; for example "04"
		// returns CONNECT_FAILED.
		return null;
	}

	public String getCode() {
		return code;
	}

	/**
	 * The setters change the shared enum constant itself, so the change is seen by every user of
	 * it.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
