// Stands in for the JPush SDK's JPushInterface. There is no push server here: the page
// callbacks do nothing and the device is never registered, so the registration id is "". A custom
// message reaches the app as JPush's broadcast "cn.jpush.android.intent.MESSAGE_RECEIVED", with its
// text in EXTRA_MESSAGE.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
