// Stands in for the LianLian pay plug-in connector MobileSecurePayer. Billing stand-in: there is no
// LianLian plug-in, so pay() answers at once through the handler that the user cancelled:
// {"ret_code":"1006","ret_msg":"用户取消"}. There is no paid switch.
package com.selbelix.pay.sdk.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {

    public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTest) {
        Message msg = handler.obtainMessage(what, "{\"ret_code\":\"1006\",\"ret_msg\":\"用户取消\"}");
        handler.sendMessage(msg);
        return true;
    }
}
