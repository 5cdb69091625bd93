/*
 * Helps get a payment plugin installed. checkApkExist asks the package manager whether a package
 * is present, and copyApkFromAssets writes a bundled asset to a file path. installApk opens the
 * file at its path only when the user confirms, so that file must already be written there, for
 * example by copyApkFromAssets with the same path.
 */
package com.selbelix.pay.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 支付插件：检查是否安装，从assets复制安装包，提示安装
 */
public class Common {

	public static boolean checkApkExist(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra info; only whether the lookup succeeds matters, and a
			// missing package surfaces as NameNotFoundException.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean copyApkFromAssets(Context context, String fileName, String path) {
		try (InputStream in = context.getAssets().open(fileName);
				FileOutputStream out = new FileOutputStream(new File(path))) {
			byte[] buf = new byte[8192];
			// Copies 8 KB at a time until read returns -1; any failure, such as a missing asset or
			// an unwritable path, is printed and reported as false, and a file opened before the
			// failure can be left partly written.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void installApk(final Context context, String message, final String path) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// NEW_TASK lets the install screen start even when context is not an
						// Activity, which Android requires for a start from a non-Activity
						// context.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
