// Stands in for Baidu's map SDKInitializer. The stand-in map needs no setup, so this does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
