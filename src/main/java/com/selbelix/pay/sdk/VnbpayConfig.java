/*
 * Holds process-wide SDK settings as static fields: version strings, the service base address,
 * package name, merchant number and key, app id, a debug switch read by VnbpayLog, a close action
 * and an order URL.
 */
package com.selbelix.pay.sdk;

public class VnbpayConfig {
	public static final String SDK_VERSION = "1.0.1.20160307_beta";
	public static final String INTERFACE_VERSION = "1.0.1";
	
	//接口地址
	public static String payApiUrl = "http://paymd.example:8086/paymd-manager-web/service/";
	
	public static String packageName = "com.selbelix.paymd";
	/**
	 * Both start null, and nothing in this class assigns them.
	 */
	public static String ACCEPT_BIZ_NO;
	public static String KEY;
	//微信开放平台AppID
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
	//Debug模式，生产环境应设为false，不打印Log
	public static boolean DEBUG = false;
	public static final String CLOSE_ACTION = "com.selbelix.action.COLOSE_PAYMENT_ACTIVITY";
	//生成订单的地址
	public static String createOrderUrl = "http://paymd.example:8080/paymd-server-example/AppCreateChargeServlet";

}
