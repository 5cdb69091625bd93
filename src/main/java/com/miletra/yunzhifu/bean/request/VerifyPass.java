package com.miletra.yunzhifu.bean.request;

/**
 * Same field name txpwd as Tixian, paired here only with userToken.
 */
public class VerifyPass {
	public String userToken;
	public String txpwd;
}
