/*
 * Request payload with a user token and a merchant order id.
 */
package com.miletra.yunzhifu.bean.request;

public class TixianProcess {
	public String userToken;
	public String merOrderId;
}
