// Stands in for the wallet's launcher of the UPay pay-code SDK (shows the user's pay code for a
// merchant to scan). Billing stand-in: there is no UPay SDK here, so startUPay opens nothing, pays
// nothing and only tells the user that the pay code is not available; no result is delivered.
package com.miletra.yunzhifu.upay;

import android.app.Activity;
import android.widget.Toast;

public class UPayUtil {

    public static void startUPay(Activity activity, String phone, int requestCode) {
        Toast.makeText(activity, "付款码暂不可用", Toast.LENGTH_SHORT).show();
    }
}
