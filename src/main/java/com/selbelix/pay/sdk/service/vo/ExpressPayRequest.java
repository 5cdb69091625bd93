/*
 * Holds the fields of a quick-pay request as a mutable bean. It covers card, holder and contact
 * details, a message code and token, and order identifiers, each read and written through a plain
 * getter and setter pair.
 */
package com.selbelix.pay.sdk.service.vo;

/**
 * 快捷支付请求
 */
public class ExpressPayRequest {
	/**
	 * No constructor is declared, so the implicit no-argument one leaves all eleven fields null
	 * until a setter fills them.
	 */
	private String rptUuid;
	private String bankCardNo;
	private String bankName;
	private String cardType;
	private String tel;
	private String idCardNo;
	private String custName;
	private String payMethod;
	private String msgCode;
	private String fastPayToken;
	private String payOrderNo;

	/**
	 * Getters return the stored reference as is, and no setter trims, checks or copies its
	 * argument, so empty or null values pass straight through.
	 */
	public String getRptUuid() {
		return rptUuid;
	}

	public void setRptUuid(String rptUuid) {
		this.rptUuid = rptUuid;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getFastPayToken() {
		return fastPayToken;
	}

	public void setFastPayToken(String fastPayToken) {
		this.fastPayToken = fastPayToken;
	}

	public String getPayOrderNo() {
		return payOrderNo;
	}

	public void setPayOrderNo(String payOrderNo) {
		this.payOrderNo = payOrderNo;
	}
}
