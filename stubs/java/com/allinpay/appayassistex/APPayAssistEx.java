// Stands in for the Allinpay payment plug-in entry APPayAssistEx. Billing stand-in: there is no
// plug-in, so startPay opens nothing and answers -1 (not paid: cancelled). No activity result
// (request 1356) is ever delivered, so nothing is ever paid. There is no paid switch.
package com.allinpay.appayassistex;

import android.app.Activity;

public class APPayAssistEx {
    public static int startPay(Activity activity, String payData, String mode) {
        return -1;
    }
}
