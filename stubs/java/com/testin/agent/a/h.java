// Stands in for the Testin SDK's settings holder. a is the reporting configuration (report only
// over Wi-Fi) and b the SDK context, which is never set here.
package com.testin.agent.a;

import android.content.Context;

class h {
    static final h a = new h();
    static Context b;

    boolean isReportOnlyWifi() {
        return true;
    }
}
