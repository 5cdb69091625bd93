/*
 * Formats a Date into compact digit strings for the date, the time of day, or the full timestamp
 * with milliseconds, using the default locale and time zone.
 */
package com.selbelix.pay.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理日期和时间
 */
public class DateUtil {
	/** 标准日期：yyyyMMdd */
	public static final String DATE_YYYYMMDD = "yyyyMMdd";

	/** 标准时间：HHmmss */
	public static final String TIME_HHMMSS = "HHmmss";

	/** 标准日期时间：yyyyMMddHHmmssSSS */
	public static final String FULL_TIME = "yyyyMMddHHmmssSSS";

	/**
	 * Date Format: yyyyMMdd
	 */
	public static String toStringDate(Date date) {
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_YYYYMMDD);
		return sdf.format(date);
	}
  
	/**
	 * Time Format: HHmmss
	 */
	public static String toStringTim(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_HHMMSS);
		return sdf.format(date);
	}

	/**
	 * Date Time Format: yyyyMMddHHmmssSSS
	 */
	public static String toFullString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(FULL_TIME);
		return sdf.format(date);
	}
}
