/*
 * Passes the caller's string to MobileSecurePayer.pay together with mHandler and message code 1.
 * mHandler then parses the returned text with BaseHelper.string2JSON and finishes PaymentActivity,
 * passing "ret_code" through unchanged as the returnCode.
 */
package com.selbelix.pay.sdk.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selbelix.pay.sdk.PaymentActivity;
import com.selbelix.pay.sdk.VnbpayLog;
import com.selbelix.pay.sdk.util.BaseHelper;
import com.selbelix.pay.sdk.util.MobileSecurePayer;

import org.json.JSONObject;

public class LianlianService {

    private PaymentActivity paymentActivity;

    public LianlianService(PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    public void lianlianPay(String json) {
        VnbpayLog.d("连连支付远程调用开始");
        MobileSecurePayer msp = new MobileSecurePayer();
        String content4Pay = json;
        // bRet is only logged. A false return leaves the activity open with no result.
        boolean bRet = msp.pay(content4Pay, mHandler, 1, paymentActivity, false);
        VnbpayLog.d("连连支付远程调用状态" + bRet);
        Log.i(PaymentActivity.class.getSimpleName(), String.valueOf(bRet));
    }

    /**
     * Field initializers run during construction, so the Handler binds to the constructing
     * thread's Looper.
     */
    private Handler mHandler = createHandler();

    private Handler createHandler() {
        return new Handler() {
            public void handleMessage(Message msg) {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        JSONObject objContent = BaseHelper.string2JSON(strRet);
                        // optString gives "" for a missing key, so a reply without "ret_code"
                        // reaches the final branch with an empty code.
                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");
                        System.out.println(retCode + "--->" + retMsg);
                        // "0000" with result_pay SUCCESS (any case) uses a fixed success message;
                        // every other result_pay value passes ret_msg.
                        if ("0000".equals(retCode)) {
                            String resulPay = objContent.optString("result_pay");
                            if ("SUCCESS".equalsIgnoreCase(resulPay)) {
                                // 交易成功！
                                paymentActivity.setResultAndFinish(retCode, "支付成功", null);
                            } else {
                                paymentActivity.setResultAndFinish(retCode, retMsg, null);
                            }
                        } else if ("2008".equals(retCode)) {
                            // 交易处理中
                            String resulPay = objContent.optString("result_pay");
                            // Both branches pass the same "ret_msg" value, so result_pay does not
                            // change the outcome for "2008".
                            if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                                paymentActivity.setResultAndFinish(retCode, objContent.optString("ret_msg"), null);
                            } else {
                                paymentActivity.setResultAndFinish(retCode, retMsg, null);
                            }
                        } else {
                            paymentActivity.setResultAndFinish(retCode, retMsg, null);
                        }
                        break;
                }
                // Messages other than code 1 reach only the base handleMessage.
                super.handleMessage(msg);
            }
        };
    }
}
