/*
 * Request payload with a user token, an amount, a card number and a password.
 */
package com.miletra.yunzhifu.bean.request;

public class Tixian {
	public String userToken;
	public String txAmt;//取现金额
	public String cardNo;
	public String txpwd;
}
