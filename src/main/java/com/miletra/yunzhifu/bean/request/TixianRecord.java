/*
 * Request payload holding only a user token, with no behaviour.
 */
package com.miletra.yunzhifu.bean.request;

public class TixianRecord {
	public String userToken;
}
