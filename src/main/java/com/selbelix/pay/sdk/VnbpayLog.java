/*
 * Writes debug logs under one fixed tag; both overloads write nothing unless VnbpayConfig.DEBUG is
 * true at call time.
 */
package com.selbelix.pay.sdk;

import android.util.Log;

public class VnbpayLog {
	private static final String TAG = "VnbpayLog:::";

	public static void d(String msg){
		if(VnbpayConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void d(String msg, Throwable throwable){
		if(VnbpayConfig.DEBUG) {
			Log.d(TAG, msg, throwable);
		}
	}
}
