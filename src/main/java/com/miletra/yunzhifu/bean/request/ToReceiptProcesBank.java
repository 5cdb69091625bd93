package com.miletra.yunzhifu.bean.request;

/**
 * Request payload holding only a user token, with no behaviour.
 */
public class ToReceiptProcesBank {
	public String userToken;
}
