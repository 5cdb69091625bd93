/*
 * Empties the app's internal cache directory depth-first: each subdirectory is emptied before it
 * is deleted, while the cache directory itself is kept.
 */
package com.selbelix.pay.sdk.util;

import android.content.Context;

import java.io.File;

/**
 * 清除应用内部缓存（/data/data/包名/cache）
 */
public class DataCleanManager {

	public static void cleanInternalCache(Context context) {
		delete(context.getCacheDir());
	}

	private static void delete(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				delete(f);
			}
			f.delete();
		}
	}
}
