// Stands in for the Testin SDK's network helper. Reporting is never possible here: a(Context)
// says no usable network, and a(path) gives the path with no Testin host.
package com.testin.agent.e;

import android.content.Context;

public class c {
    public static boolean a(Context context) {
        return false;
    }

    public static String a(String path) {
        return path;
    }
}
