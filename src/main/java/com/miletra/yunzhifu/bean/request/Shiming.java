/*
 * Request payload with a user token, a real name, an ID and a card number.
 */
package com.miletra.yunzhifu.bean.request;

public class Shiming {
	public String userToken;
	public String realName;
	public String certNo;
	public String cardNo;
}
