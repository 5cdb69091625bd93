/*
 * Request payload with a user token and the old and new passwords.
 */
package com.miletra.yunzhifu.bean.request;

public class ModifyTxPasswordProcess {
	public String userToken;
	public String oldPassword;
	public String newPassword;
}
