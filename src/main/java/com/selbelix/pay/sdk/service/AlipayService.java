/*
 * Runs Alipay's PayTask.pay on a new thread using the "payInfo" string from "payObject". The raw
 * result is then posted to mHandler, which maps resultStatus to a PaymentStatus code and finishes
 * the PaymentActivity. mHandler binds to the Looper of the thread that constructs the service, so
 * that thread must have one, as the UI thread does.
 */
package com.selbelix.pay.sdk.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selbelix.pay.sdk.PaymentActivity;
import com.selbelix.pay.sdk.VnbpayLog;
import com.selbelix.pay.sdk.enums.PaymentStatus;
import com.selbelix.pay.sdk.service.vo.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付Service
 */

public class AlipayService {
    public PaymentActivity paymentActivity;

    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;

    public AlipayService(PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    // 支付宝
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's thread, so setResultAndFinish is called there rather than on
            // the pay thread.
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // parseInt throws NumberFormatException for an empty or non-numeric
                    // resultStatus. Mappings: 9000 gives "00", 8000 gives "03" with a waiting
                    // message, and 4000 or any other number gives "01".
                    switch (Integer.parseInt(resultStatus)) {
                        case 9000:
                            paymentActivity.setResultAndFinish(PaymentStatus.SUCCESS.getCode(), PaymentStatus.SUCCESS.getDesc());

                            break;
                        case 8000:
                            paymentActivity.setResultAndFinish(PaymentStatus.UNKNOWN.getCode(), "等待支付处理");
                            break;
                        case 4000:
                            paymentActivity.setResultAndFinish(PaymentStatus.FAILED.getCode(), PaymentStatus.FAILED.getDesc());
                            break;
                        // 6001 sets no result, so the PaymentActivity stays open.
                        case 6001:
                            break;
                        default:
                            paymentActivity.setResultAndFinish(PaymentStatus.FAILED.getCode(), PaymentStatus.FAILED.getDesc());
                            break;
                    }
                    break;
                case SDK_CHECK_FLAG:
                    Toast.makeText(paymentActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };

    public void pay(JSONObject jsonObject) throws JSONException {
        // A missing "payObject" or "payInfo" throws here, before the thread starts, so the caller
        // gets the JSONException.
        final String payInfo = jsonObject.getJSONObject("payObject").getString("payInfo");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                VnbpayLog.d("alipay.pay-----start--->" + payInfo);
                PayTask alipay = new PayTask(paymentActivity);
                // PayTask.pay blocks until Alipay returns, which is why it runs off the UI thread.
                String result = alipay.pay(payInfo);
                VnbpayLog.d("alipay.pay-----result--->" + result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                VnbpayLog.d("支付结果:::" + result);
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
