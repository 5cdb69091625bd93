/*
 * Request payload carrying userToken and acType as public string fields.
 */
package com.miletra.mylife.bean.request;

public class AccountUserInfoProcess {
	public String userToken;
	public String acType;
}
