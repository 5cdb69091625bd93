// Stands in for the JPush SDK's JPushInterface. There is no push server here: the page
// callbacks do nothing and the device is never registered, so the registration id is "".
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
