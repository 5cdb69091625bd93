/*
 * Request payload with a user token and a payment order id.
 */
package com.miletra.yunzhifu.bean.request;

public class DeleteOrder {
	public String userToken;
	public String merOrderId;//支付订单号
}
