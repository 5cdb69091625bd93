/*
 * Holds shared static settings. userToken and pos are sent with every request in
 * MyConsultationInfoActivity. The color constants are opaque ARGB ints, e.g. STATE_RED colors the
 * state text when the state is "已转办".
 */
package com.miletra.zhengwuting.frame.config;

/**
 * 公用参数类
 */
public class CommonValue {
	public static String userToken = "aaaaaaaaaaaa"; // 临时账号token
	public static String pos = "0"; // 地区
	public static String posName = "潍坊市";// 地区名称
	public static String userType = "0";
	public static final String ACTIVITY_RELOAD_ACTION = "activity.reload.action";


	public static final int CLASSIFICATION_ONFOCUS = 0xff47C9BC;
	public static final int CLASSIFICATION_ONBLUR = 0xff999999;
	public static final int STATE_RED = 0xFFFB4345;

	public static float currnetFontSize = 1.0f;
}
