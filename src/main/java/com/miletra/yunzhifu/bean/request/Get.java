/*
 * Request payload with a user token and a type, and no behaviour.
 */
package com.miletra.yunzhifu.bean.request;

public class Get {
	public String userToken;
	public String type;
}
