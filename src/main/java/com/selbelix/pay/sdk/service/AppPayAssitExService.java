/*
 * Copies twelve fields of "payObject" into a new JSON object and passes its text to
 * APPayAssistEx.startPay. Only the int that startPay returns is logged; no payment result is read
 * back in this class.
 */
package com.selbelix.pay.sdk.service;

import com.allinpay.appayassistex.APPayAssistEx;
import com.selbelix.pay.sdk.PaymentActivity;
import com.selbelix.pay.sdk.VnbpayLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通联支付Service
 */

public class AppPayAssitExService{
    public PaymentActivity paymentActivity;

    public AppPayAssitExService(PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    public void pay(JSONObject jsonObject) {
        // 1 组装订单信息
        JSONObject payInfo=new JSONObject();
        try {
            JSONObject payObject=jsonObject.getJSONObject("payObject");
            // The ""+ prefix stores inputCharset, signType and payType as strings whatever their
            // JSON type; the other fields keep their original type.
            payInfo.put("inputCharset",""+payObject.get("inputCharset"));
            payInfo.put("receiveUrl",payObject.get("receiveUrl"));
            payInfo.put("version",payObject.get("version"));
            payInfo.put("signType",""+payObject.get("signType"));
            payInfo.put("merchantId",payObject.get("merchantId"));
            payInfo.put("orderNo",payObject.get("orderNo"));
            payInfo.put("orderAmount",payObject.get("orderAmount"));
            payInfo.put("orderDatetime",payObject.get("orderDatetime"));
            payInfo.put("productName",payObject.get("productName"));
            payInfo.put("orderCurrency",payObject.get("orderCurrency"));
            payInfo.put("payType",""+payObject.get("payType"));
            payInfo.put("signMsg",payObject.get("signMsg"));
        } catch (JSONException e) {
            // A missing field stops the copying at that point. startPay still runs below with the
            // fields copied so far.
            e.printStackTrace();
        }
        VnbpayLog.d("-----》"+payInfo.toString());
        //  2.调用支付插件入口startPay()
        int res = APPayAssistEx.startPay(paymentActivity, payInfo.toString(),"01");
        VnbpayLog.d("通联支付结果-----》"+res);
    }
}
