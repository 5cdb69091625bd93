/*
 * Request payload with a user token and a transaction password.
 */
package com.miletra.yunzhifu.bean.request;

public class SetTxPasswordProcess {
	public String userToken;
	public String password;
}
