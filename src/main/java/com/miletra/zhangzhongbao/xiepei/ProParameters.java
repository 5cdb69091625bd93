/*
 * Builds and holds a signature string for another app: buildSign combines identity, user code and
 * an already hashed password, and getMsgSign returns the result.
 */
package com.miletra.zhangzhongbao.xiepei;

import com.belretra.citybao.utils.MD5Util;

public class ProParameters {
	private String msgSign;

	public String getMsgSign() {
		return msgSign;
	}

	public void setMsgSign(String msgSign) {
		this.msgSign = msgSign;
	}

	public void buildSign(int identity, String userCode, String userMD5Pwd) {
		  String keyStr = "id=" + identity + "&uc=" + userCode + "&ver=3";
		  String md5Str=MD5Util.md5NoCase(keyStr);
		// The two parameter names are md5NoCase hashes of the literal names, and key is the hash
		// of keyStr.
		String signStr="key="+md5Str+"&"+MD5Util.md5NoCase("upwd")+"="+userMD5Pwd+"&"+MD5Util.md5NoCase("uc")+"="+userCode;
		this.msgSign=signStr;
	}

}
