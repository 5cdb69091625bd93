/*
 * Holds the channel codes compared against the server's "payChannelNo" to pick which payment
 * service handles an order.
 */
package com.selbelix.pay.sdk.enums;

public class PayChannel {

	/** 银联手机支付-快捷支付 */
	public static final String CHINAUMS_PAY_QUICKPAY = "chinaumspay001";

	/** 支付宝支付 */
	public static final String ALIPAY_APP = "alipay004";

	/** 连连支付 */
	public static final String LIANLIAN_APP = "lianlianpay002";

	/** 微信支付―app */
	public static final String WECHAT_APP = "wechat001";

    public static final String HRKT_EXPRESS = "hkrt002";
}
