/*
 * Request payload with a user token and a merchant customer number.
 */
package com.miletra.yunzhifu.bean.request;

public class CheckShiming {
	public String userToken;
	public String merCustNo;
}
