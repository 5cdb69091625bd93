/*
 * Static helpers with no state of their own: a dip-to-pixel conversion from the display density,
 * the installed version code (0 when the package lookup fails), and an install intent for a
 * downloaded APK.
 */
package com.belretra.citybao.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Screen sizes, the app's version and the APK installer.
 */
public class AppUtil {

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 5 dip gives 7.5
        // + 0.5 = 8.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Hands the downloaded APK to the system's package installer. */
    public static void installApp(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
