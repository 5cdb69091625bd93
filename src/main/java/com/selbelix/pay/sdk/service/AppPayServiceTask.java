/*
 * An AsyncTask that calls PaymentService.appPay off the UI thread with the request's uuid, method
 * and extract. If that call throws, the task records a PaymentStatus code in status. On the UI
 * thread it closes the loading view and either shows the failure text or sends the returned JSON,
 * by "payChannelNo", to ChinaumsPayService or AlipayService.
 */
package com.selbelix.pay.sdk.service;

import android.os.AsyncTask;
import android.widget.Toast;

import com.selbelix.pay.sdk.PaymentActivity;
import com.selbelix.pay.sdk.VnbpayLog;
import com.selbelix.pay.sdk.enums.PayChannel;
import com.selbelix.pay.sdk.enums.PaymentStatus;
import com.selbelix.pay.sdk.service.vo.AppPayRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付后台通信服务
 */
public class AppPayServiceTask extends AsyncTask<AppPayRequest, Void, String> {
    private PaymentActivity paymentActivity;

    /**
     * Written in doInBackground and read in onPostExecute: ConnectException gives "04",
     * SocketTimeoutException gives "05", and any other exception gives "01".
     */
    String status = "";

    public AppPayServiceTask(PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    @Override
    protected String doInBackground(AppPayRequest... params) {
        // Only the first request passed to execute is used.
        AppPayRequest appPayRequest= params[0];
        String jsonData = null ;
        try {
            jsonData= new PaymentService().appPay(appPayRequest.getRptUuid(),appPayRequest.getPayMethod(),appPayRequest.getPayChannelExtract());
        } catch (ConnectException e) {
            VnbpayLog.d("网络连接失败", e);
            status = PaymentStatus.CONNECT_FAILED.getCode();
        } catch (SocketTimeoutException e) {
            VnbpayLog.d("网络超时", e);
            status = PaymentStatus.CONNECT_TIME_OUT.getCode();
        } catch (Exception e) {
            VnbpayLog.d("交易失败", e);
            status = PaymentStatus.FAILED.getCode();
        }

        if(null == jsonData){
            VnbpayLog.d("交易失败,返回jsonData为null");
        }

        return jsonData;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        paymentActivity.closeLoading();
        if (result == null) {
            //连接超时或失败
            paymentActivity.showTipsDialog(PaymentStatus.getPayeeOrderStatus(status).getDesc());
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing "payChannelNo" throws here and goes to the catch below.
                String payChannelNo = jsonObject.getString("payChannelNo");
                //银联支付
                if (PayChannel.CHINAUMS_PAY_QUICKPAY.equals(payChannelNo)) {
                    new ChinaumsPayService(paymentActivity).pay(jsonObject);
                } else if (PayChannel.ALIPAY_APP.equals(payChannelNo)) {
                    //支付宝支付
                    new AlipayService(paymentActivity).pay(jsonObject);
                } else {
                    // Any other code, including the WeChat and Lianlian ones in PayChannel, only
                    // gets a toast, and the activity is not finished here.
                    Toast.makeText(paymentActivity, "系统异常:不支持的支付方式", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                // The catch also receives JSONExceptions thrown by either service's pay. In that
                // case the response is parsed again so its "errorMsg" can be shown. If that parse
                // fails, or "errorMsg" is missing, the generic failure dialog is shown instead.
                System.out.println("出异常了---->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Toast.makeText(paymentActivity, jsonObject.get("errorMsg").toString(), Toast.LENGTH_LONG).show();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    paymentActivity.showTipsDialog(PaymentStatus.getPayeeOrderStatus(PaymentStatus.FAILED.getCode()).getDesc());
                }
            }

        }

    }

}
