/*
 * Holds a single mutable static int shared across the process, starting at 0.
 */
package com.miletra.yunzhifu;

public class PayFromManagerConfig {

	public static int mPayWhereFrom = 0;
}
