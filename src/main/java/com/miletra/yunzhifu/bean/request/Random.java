/*
 * Request payload with a user token and three card-related strings.
 */
package com.miletra.yunzhifu.bean.request;

public class Random {
	public String userToken;
	public String cardNum;//卡号
	public String cardName;
	public String cardNo;

}
