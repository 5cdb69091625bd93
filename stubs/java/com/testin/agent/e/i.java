// Stands in for the Testin SDK's misc helper: h() says not on Wi-Fi, a(Long) (a timestamp mark)
// does nothing, and a(Throwable) gives the stack trace text.
package com.testin.agent.e;

import android.util.Log;

public class i {
    public static boolean h() {
        return false;
    }

    public static void a(Long time) {
    }

    public static String a(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
