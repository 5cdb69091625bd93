// Stands in for the Alipay SDK's PayTask. Billing stand-in: there is no Alipay, so pay() always
// answers that the user cancelled: "resultStatus={6001};memo={用户取消};result={}".
// TEST ONLY: test code may set testOnlyPaid = true to get a paid answer (resultStatus 9000).
// App code must never set it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** TEST ONLY: see the header comment. */
    public static boolean testOnlyPaid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return testOnlyPaid
                ? "resultStatus={9000};memo={};result={}"
                : "resultStatus={6001};memo={用户取消};result={}";
    }
}
