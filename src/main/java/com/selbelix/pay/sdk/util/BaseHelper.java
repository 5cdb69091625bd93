/*
 * Parses a string into a JSONObject, giving an empty object instead of throwing when the text is
 * not valid JSON.
 */
package com.selbelix.pay.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支付结果的解析
 */
public class BaseHelper {

	/**
	 * 字符串转JSON，不能解析时返回空对象
	 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
