/*
 * One instance, shared across the process and reached through getInstance, holds the current
 * payment's phone number and card list; setUserInfos replaces the list, and the getters return its
 * entries as JSON strings.
 */
package com.selbelix.pay.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本次支付的用户信息：手机号和可用的银行卡列表（{"userInfos":[...]}）
 */
public class PayObject {
	private static PayObject instance;
	/**
	 * Starts empty, so the getters work before setUserInfos: the size reads "0" and the list reads
	 * "[]".
	 */
	private JSONArray userInfos = new JSONArray();
	private String userMobile;

	public static synchronized PayObject getInstance() {
		if (instance == null) {
			instance = new PayObject();
		}
		return instance;
	}

	public void setUserInfos(String json) throws JSONException {
		// A bad string throws before the assignment, so the previous list stays in place.
		userInfos = new JSONObject(json).getJSONArray("userInfos");
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserInfoByIndex(int index) {
		JSONObject o = userInfos.optJSONObject(index);
		return o == null ? "" : o.toString();
	}

	public String getUserInfoList() {
		return userInfos.toString();
	}

	public String getUserInfosSize() {
		return String.valueOf(userInfos.length());
	}

	/**
	 * 按卡号和手机号查找用户信息，没有时返回空串
	 */
	public String getUserInfosByCardAndMobile(String bankCardNo, String mobile) {
		for (int i = 0; i < userInfos.length(); i++) {
			JSONObject o = userInfos.optJSONObject(i);
			// optString gives "" for a missing key, so an entry that lacks cardNo or mobileNo
			// matches only empty arguments.
			if (o != null && o.optString("cardNo").equals(bankCardNo) && o.optString("mobileNo").equals(mobile)) {
				return o.toString();
			}
		}
		return "";
	}
}
