/*
 * Starts a ChinaumsPay quick payment by copying nine "payObject" fields into a Bundle and calling
 * payOrder on the service held by the ChinaumsServiceManager singleton. If that service is not
 * bound yet, the payOrder call is stored in onConnected and the binding is started on the UI
 * thread. The result comes back through PayOrderResultListener, which moves to the UI thread
 * before finishing the activity.
 */
package com.selbelix.pay.sdk.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.chinaums.pppay.quickpay.service.IUmsQuickPayResultListener;
import com.selbelix.pay.sdk.PaymentActivity;
import com.selbelix.pay.sdk.VnbpayLog;
import com.selbelix.pay.sdk.enums.PaymentStatus;
import com.selbelix.pay.sdk.util.ChinaumsServiceManager;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付Service
 */
public class ChinaumsPayService {

    private PaymentActivity baseActivity;

    public ChinaumsPayService(PaymentActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void pay(JSONObject jsonObject) throws JSONException {
        VnbpayLog.d("启动银联商务支付");
        // Any missing field throws JSONException out of pay before any binding or payOrder call
        // happens.
        JSONObject payObject=jsonObject.getJSONObject("payObject");
        final Bundle bundle = new Bundle();
        bundle.putString("amount", payObject.getString("amount"));
        bundle.putString("merOrderId", payObject.getString("merOrderId"));
        bundle.putString("merchantId", payObject.getString("merchantId"));
        bundle.putString("merchantUserId", payObject.getString("merchantUserId"));
        bundle.putString("mobile", payObject.getString("mobile"));
        bundle.putString("mode", payObject.getString("mode"));
        bundle.putString("notifyUrl", payObject.getString("notifyUrl"));
        bundle.putString("sign", payObject.getString("sign"));
        bundle.putString("signType", payObject.getString("signType"));
        try {
            //支付服务未绑定时进行绑定
            if (null == ChinaumsServiceManager.getInstance().mUmsQuickPayService) {
                // Binding is asynchronous, so the order is paid once the service has connected.
                ChinaumsServiceManager.getInstance().onConnected = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ChinaumsServiceManager.getInstance().mUmsQuickPayService.payOrder(bundle, new PayOrderResultListener());
                        } catch (Exception e) {
                            VnbpayLog.d("启动银联商务支付失败",e);
                        }
                    }
                };
                //在ui线程中绑定
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChinaumsServiceManager.getInstance().bindQuickPayService(baseActivity.getApplicationContext());
                    }
                });
            } else {
                ChinaumsServiceManager.getInstance().mUmsQuickPayService.payOrder(bundle, new PayOrderResultListener());
            }
        } catch (Exception e) {
            VnbpayLog.d("启动银联商务支付失败",e);
        }
    }

    /**
     * Formats each entry as "key:value;" in keySet order. For example, entries a=1 and b=x give
     * "a:1;b:x;", and an empty bundle gives "".
     */
    public static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder("");
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            sb.append(key).append(":").append(bundle.get(key)).append(";");
        }
        return sb.toString();
    }

    /**
     * 交易结果回调
     */
    class PayOrderResultListener extends IUmsQuickPayResultListener.Stub {

        @Override
        public void umsServiceResult(final Bundle result) throws RemoteException {
            baseActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String receive = printBundle(result);
                    VnbpayLog.d("银联回调receive:"+receive);
                    String resultStatus = result.getString("resultStatus");
                    String resultInfo = result.getString("resultInfo");
                    VnbpayLog.d("银联回调:>>resultStatus:" + resultStatus + ">>resultInfo:" + resultInfo);
                    // "success" gives "00". "cancel" sets no result and leaves the activity open.
                    // Any other value, including null, gives "01" with resultInfo as the message.
                    if ("success".equals(resultStatus)) {
                        baseActivity.setResultAndFinish(PaymentStatus.SUCCESS.getCode(), PaymentStatus.SUCCESS.getDesc());
                    } else if (!"cancel".equals(resultStatus)) {
                        baseActivity.setResultAndFinish(PaymentStatus.FAILED.getCode(), resultInfo);
                    }
                }
            });
        }

    }
}
