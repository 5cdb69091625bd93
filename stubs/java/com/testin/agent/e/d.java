// Stands in for the Testin SDK's policy helper. b(...) answers 1 (keep reports locally, never
// send) and f(...) gives protocol version 0.
package com.testin.agent.e;

import android.content.Context;

public class d {
    public static int b(Context context) {
        return 1;
    }

    public static int f(Context context) {
        return 0;
    }
}
