/*
 * Wraps the result of an order query: an int status plus the raw result text, which setResultJson
 * also parses into a JSONObject. getOrderStatus and getErrMsg read the payStatus and errorMsg keys
 * from that object. Both return null when there is no object or the key is absent.
 */
package com.selbelix.pay.sdk.service.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderResult {

	private int queryStatus;
	private JSONObject jsonObject;
	private String resultJson;

	public int getQueryStatus() {
		return queryStatus;
	}
	public void setQueryStatus(int queryStatus) {
		this.queryStatus = queryStatus;
	}

	/**
	 * 获取订单状态
	 */
	public String getOrderStatus() {
		String payStatus = null;
		if (jsonObject != null) {
			if (jsonObject.has("payStatus")) {
				try {
					payStatus = jsonObject.getString("payStatus");
				} catch (JSONException e) {

				}
			}
		}
		return payStatus;
	}

	/**
	 * 获取错误信息
	 */
	public String getErrMsg() {
		String errorMsg = null;
		if (jsonObject != null) {
			if (jsonObject.has("errorMsg")) {
				try {
					errorMsg = jsonObject.getString("errorMsg");
				} catch (JSONException e) {
				}
			}
		}
		return errorMsg;

	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public String getResultJson() {
		return resultJson;
	}

	public void setResultJson(String resultJson) {
		// A null argument leaves any previously parsed object in place while resultJson becomes
		// null; text that cannot be parsed sets the object to null.
		if (resultJson != null) {
			try {
				JSONObject json = new JSONObject(resultJson);
				this.jsonObject = json;
			} catch (JSONException e) {
				jsonObject = null;
			}
		}

		this.resultJson = resultJson;
	}

}
