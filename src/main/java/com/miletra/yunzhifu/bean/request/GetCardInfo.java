/*
 * Request payload with a user token and a bank card number.
 */
package com.miletra.yunzhifu.bean.request;

public class GetCardInfo {
	public String userToken;
	public String bankCardNo;
}
