package com.miletra.yunzhifu.bean.request;

/**
 * Has no userToken. The order is identified by merOrderId alone.
 */
public class Close {
	public String merOrderId;//订单号
	public String txAmt;//交易金额
	public String discAmt;//优惠金额
}
