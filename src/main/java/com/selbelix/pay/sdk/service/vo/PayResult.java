/*
 * Pulls the resultStatus value out of a semicolon-separated result string: for
 * "resultStatus={9000};memo={}" the loop keeps 9000, and the field stays null when the input is
 * null or no part matches.
 */
package com.selbelix.pay.sdk.service.vo;

/**
 * 支付宝返回的结果："resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
