// Stands in for the Alipay SDK's PayTask. Billing stand-in: there is no Alipay, so pay() always
// answers that the user cancelled: "resultStatus={6001};memo={用户取消};result={}".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
