/*
 * Exposes three native string getters backed by the "key" library, which is loaded when the class
 * is initialized.
 */
package com.miletra.key;

public class KeyUtil {
	static{
		System.loadLibrary("key");
	}
	public static native String getYzfRSAKey();
	public static native String getYzfAESKey();
	public static native String getBikeRSAKey();
}
