/*
 * Turns a "goBack" message into back navigation for a payment web page. If the page's WebView has
 * history it goes back one step; otherwise the activity finishes with the CANCEL status code and
 * description. Each constructor binds the handler to a looper and to one of two activities.
 */
package com.selbelix.pay.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selbelix.pay.sdk.PaymentActivity;
import com.selbelix.pay.sdk.QrCodePaymentActivity;
import com.selbelix.pay.sdk.enums.PaymentStatus;

/**
 * 消息处理
 */
public class MessageHandler extends Handler {
    private PaymentActivity paymentActivity;
    private QrCodePaymentActivity qrCodePaymentActivity;

    /**
     * Leaves both activities null, so handleMessage ignores every message. Handler's no-argument
     * constructor uses the calling thread's looper.
     */
    public MessageHandler() {

    }

    public MessageHandler(Looper looper, PaymentActivity paymentActivity) {
        super(looper);
        this.paymentActivity = paymentActivity;
    }

    public MessageHandler(Looper looper, QrCodePaymentActivity qrCodePaymentActivity) {
        super(looper);
        this.qrCodePaymentActivity = qrCodePaymentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The trigger is a Bundle entry whose key and value are both goBack; any other message
        // does nothing.
        String event = msg.getData().getString("goBack");
        if ("goBack".equals(event)) {
            // The QR-code activity is checked first, though each constructor sets only one of the
            // two.
            if (qrCodePaymentActivity != null) {
                if (qrCodePaymentActivity.getWebView().canGoBack()) {
                    qrCodePaymentActivity.getWebView().goBack();
                } else {
                    qrCodePaymentActivity.setResultAndFinish(PaymentStatus.CANCEL.getCode(), PaymentStatus.CANCEL.getDesc());
                }
            } else if (paymentActivity != null) {
                if (paymentActivity.getWebView().canGoBack()) {
                    paymentActivity.getWebView().goBack();
                } else {
                    paymentActivity.setResultAndFinish(PaymentStatus.CANCEL.getCode(), PaymentStatus.CANCEL.getDesc());
                }
            }
        }
    }
}
