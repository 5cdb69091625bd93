/*
 * Request payload with a user token, a transaction amount and a discount amount.
 */
package com.miletra.yunzhifu.bean.request;

public class ReChargeProcess {
	public String userToken;
	public String txAmt;//交易金额
	public String discAmt;//优惠金额
}
