/*
 * Runs the cashier screen: it reads the bill, display and user-info strings that startPay puts on
 * the intent, starts a background order query keyed on the bill's rptUuid, and loads a local HTML
 * cashier page into the inherited web view with a VnbAppPayJS bridge. When the page reports it is
 * ready through initCashier, the activity waits for the query result and then either finishes with
 * a status or passes the order JSON and display data to the page's initCashier script. Payments
 * started from the page come back through onActivityResult, which maps each request code's reply
 * to a PaymentStatus code and finishes. onDestroy tears down the web view and unbinds the
 * quick-pay service when one is held.
 */
package com.selbelix.pay.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.selbelix.pay.sdk.enums.PaymentStatus;
import com.selbelix.pay.sdk.service.PaymentService;
import com.selbelix.pay.sdk.service.VNBWebView;
import com.selbelix.pay.sdk.service.vo.QueryOrderResult;
import com.selbelix.pay.sdk.util.ChinaumsServiceManager;
import com.selbelix.pay.sdk.util.MessageHandler;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 * 
 */
public class PaymentActivity extends BaseWebActivity {
    /**
     * The bill and user-info key strings are identical to those in QrCodePaymentActivity, so both
     * screens read the same extras.
     */
    public static final String EXTRA_BILL = " com.selbelix.pay.sdk.PaymentActivity.BILL"; // 账单
    public static final String EXTRA_USERINFOS = " com.selbelix.pay.sdk.PaymentActivity.USERINFOS";
    public static final String EXTRA_DISPLAY = " com.selbelix.pay.sdk.PaymentActivity.DISPLAY";// 展示信息
    /**
     * The caller starts this screen with this code, and startWeChat reuses it, so onActivityResult
     * receives WeChat replies under the same value.
     */
    public static final int PAYACTIVITY_REQUEST_CODE = 100;
    private String bill;
    private String display;

    /**
     * Created in initAll and read in initCashier through get(), which waits for its result.
     */
    private QueryOrderTask queryOrderTask; // 查询订单任务

    /**
     * Result code sent back when the bill is not valid JSON or has no rptUuid key.
     */
    public static final int ERROR_REQUEST_DATA = -4; // 账单/用户信息/展示信息错误

    public IWXAPI api;
    /**
     * Bound to the main looper so that messages posted through getHandler are handled on the UI
     * thread.
     */
    private MessageHandler handler;

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPaymentActivity(this);
        // Requested before initAll loads the web view, because window features must be requested
        // before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        VnbpayLog.d("create");
        handler = new MessageHandler(this.getMainLooper(), this);
        this.initAll();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initAll() {
        // The loading dialog stays up until initCashier has handed the order to the page, or until
        // a failure path finishes the activity.
        this.showLoading();// 获取输入的参数
        Intent intent = getIntent();
        this.bill = intent.getStringExtra(EXTRA_BILL);// 获取账单信息
        this.display = intent.getStringExtra(EXTRA_DISPLAY);// 获取展示信息
        String userInfos = intent.getStringExtra(EXTRA_USERINFOS);// 获得用户信息
        // User info is stored only when it is non-empty. A failure while storing it is logged and
        // ignored, so the payment still goes ahead.
        if (userInfos != null && !"".equals(userInfos)) {
             try {// 放置用户信息.
                 PayObject.getInstance().setUserInfos(userInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The bill must parse as JSON and contain rptUuid. Any JSONException returns
            // ERROR_REQUEST_DATA and finishes before the web view is set up.
            JSONObject obj = new JSONObject(bill);
            String rptUuid = (String) obj.get("rptUuid");
            // userMobile is optional; a missing key or a non-string value is swallowed and the
            // mobile is left unset.
            try {// 保存用户手机号
                String userMobile = (String) obj.get("userMobile");
                PayObject.getInstance().setUserMobile(userMobile);
            } catch (Exception e) {
            }
            // The query runs while the page loads, so by the time initCashier is called the result
            // may already be ready.
            queryOrderTask = new QueryOrderTask();
            queryOrderTask.execute(rptUuid);
            } catch (JSONException e) {
            // The incoming intent is passed back as result data, so the caller receives the extras
            // it sent.
            this.setResult(ERROR_REQUEST_DATA,intent);
            this.finish();
            return;
        }
        this.initWebView("file:///android_asset/newui/cashier.html");
        // Registered under the name the page script uses to call native methods.
        webView.addJavascriptInterface(new VnbAppPayJS(this, webView), "VnbAppPayJS");
    }

    /**
     * 绑定银联商务快捷支付服务
     */
    public void bindingChinaums() {
        // onDestroy unbinds this service again when the manager still holds a service reference.
        ChinaumsServiceManager.getInstance().bindQuickPayService(getApplicationContext());
    }

    /**
     * 启动支付界面
     * @param activity
     * @param orderInfo 账单信息
     * @param display   展示信息
     * @param userInfo 用户信息
     */
    public static void startPay(Activity activity,String orderInfo,String display,String userInfo) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(EXTRA_BILL,orderInfo);
        intent.putExtra(EXTRA_DISPLAY, display);
        // A null userInfo is not put on the intent; initAll also ignores an empty one.
        if (userInfo != null) {
            intent.putExtra(EXTRA_USERINFOS,userInfo);//json数据
        }
        activity.startActivityForResult(intent, PAYACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        VnbpayLog.d("回调开始::" + requestCode);
        // 通联支付
         if (1356 == requestCode) {
                 // A null data intent is ignored here, and the activity stays open.
                 if (data != null) {
                String payRes = null;
                String payAmount = null;
                String payTime = null;
                VnbpayLog.d("通联放回data:" + data);
                try {
                    // Parsing stops at the first missing key, and the fields after it stay null.
                    // If the pay result itself was never read, the branch below reports failure.
                    JSONObject json = new JSONObject(data.getExtras().getString("result"));// 获取扩展数据
                     payRes = json.getString("allinpay_pay_res");// 获取返回支付状态
                     payAmount = json.getString("payAmount");// 支付金额
                     payTime = json.getString("payTime");// 支付时间
                    VnbpayLog.d("通联支付状态：" + json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only this exact success string counts as success; any other value, including
                // null, finishes with FAILED.
                if (null != payRes && payRes.equals("allinpay_pay_success")) {
                    VnbpayLog.d(payRes);
                    this.setResultAndFinish(PaymentStatus.SUCCESS.getCode(),"支付成功");
                    VnbpayLog.d("通联支付成功");
                } else {
                    VnbpayLog.d("通联支付失败");
                    this.setResultAndFinish(PaymentStatus.FAILED.getCode(),"支付失败");
                }
                Log.d("payResult", "payRes: " + payRes + "  payAmount: " + payAmount + "  payTime: " + payTime);
            }
        } else if (PAYACTIVITY_REQUEST_CODE == requestCode) {
            // Reply from the WeChat entry screen. "0" finishes with SUCCESS and "-1" finishes with
            // FAILED. "1000" only shows a toast asking the user to install WeChat, and any other
            // value does nothing, so in both cases the cashier stays open.
            String resultCode1 = data != null ? data.getStringExtra("returnCode") : null;
            VnbpayLog.d("微信::" + resultCode1);
            if ("0".equals(resultCode1)) {
                this.setResultAndFinish(PaymentStatus.SUCCESS.getCode(),"支付成功");
            }else if ("-1".equals(resultCode1)) {
                this.setResultAndFinish(PaymentStatus.FAILED.getCode(),"支付失败");
            }else if("1000".equals(resultCode1)){
            	Toast.makeText(this, "请安装微信", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == RESULT_OK) {
            // For any other request code with RESULT_OK, "0000" means success. Otherwise the
            // activity finishes as failed only when both errCode and errInfo are present, and
            // errInfo becomes the message.
            String resultCode1 = data.getStringExtra("errCode");
            if ("0000".equals(resultCode1)) {
                this.setResultAndFinish(PaymentStatus.SUCCESS.getCode(),"支付成功");
            } else if (data.getStringExtra("errCode") != null && data.getStringExtra("errInfo") != null) {// 失败
                this.setResultAndFinish(PaymentStatus.FAILED.getCode(),data.getStringExtra("errInfo"));
            }
        }
        // The base class receives every result after the branches above have run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String getVersion() {
        return "1.0.1.20160307_beta";
    }

    /**
     * 初始化主页完成
     */
    @Override
    public void initCashier() {
        VnbpayLog.d("加载Vnbpay页面完成!");
        try {
            // get() blocks until the query task has returned. For example, if the server cannot be
            // reached, doInBackground catches ConnectException and sets status -1, and this method
            // finishes with FAILED and the network message.
            QueryOrderResult result = this.queryOrderTask.get();
            if (result.getQueryStatus() == -1) {
                this.setResultAndFinish(PaymentStatus.FAILED.getCode(),"网络连接异常,请稍后重试");
            } else if (result.getQueryStatus() == -2) {
                this.setResultAndFinish(PaymentStatus.FAILED.getCode(),"请求超时,请稍后重试");
            } else if (result.getQueryStatus() == -3) {
                this.setResultAndFinish(PaymentStatus.FAILED.getCode(),"支付系统异常,请稍后重试");
            } else {                // result中无异常开始处理订单状态
                String orderStatus = result.getOrderStatus();
                // A null order status means the query gave no usable order, so the activity
                // finishes with the result's error message.
                if (null == orderStatus) {
                    this.setResultAndFinish(PaymentStatus.FAILED.getCode(),result.getErrMsg());
                } else {
                    // "01" finishes straight away as already paid, without showing the cashier;
                    // any other status is passed to the page.
                    if ("01".equals(orderStatus)) {
                        this.setResultAndFinish(PaymentStatus.SUCCESS.getCode(),"订单已经支付成功");
                    } else {
                        this.callJS("initCashier", result.getResultJson(),display);
                        // The finish paths in this method do not close the loading dialog here;
                        // onDestroy closes it.
                        this.closeLoading();// 初始化订单以后关闭加载框
                        VnbpayLog.d("init order Json----" + result.getResultJson());
                        VnbpayLog.d("init display Json----" + display);
                        VnbpayLog.d("初始化订单信息完成!");
                    }
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            // 关闭加载动画
            this.closeLoading();
            this.setResultAndFinish(PaymentStatus.FAILED.getCode(),"支付系统异常,请稍后重试");
            }
    }

    /**
     * 显示提示的信息
     * @param messgae
     */
    public void showTipsDialog(String messgae) {
        // The single button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(messgae).setPositiveButton("确定", null).show();
    }

    /**
     * 跳转微信支付页面
     */
    public void startWeChat(String Data) {
        VnbpayLog.d("微信页面跳转::"+Data);
        // setComponent replaces the WeChatPaymentActivity target, so the activity actually started
        // is the host app's wxapi.WXPayEntryActivity. The JSON travels as the "json" extra, and
        // the reply comes back under PAYACTIVITY_REQUEST_CODE.
        Intent intent = new Intent(this,WeChatPaymentActivity.class);
    	intent.putExtra("json", Data);
    	ComponentName componentName = new ComponentName(VnbpayConfig.packageName,
				VnbpayConfig.packageName + ".wxapi.WXPayEntryActivity");
    	intent.setComponent(componentName);
    	PaymentActivity.this.startActivityForResult(intent, PAYACTIVITY_REQUEST_CODE);
    		
    	}

    // 查询订单的异步任务
    class QueryOrderTask extends AsyncTask<String, Void, QueryOrderResult> {
        /**
         * Turns the order query into a QueryOrderResult and catches every Exception, so
         * initCashier reads failures as status codes instead of exceptions.
         */
        @Override
        protected QueryOrderResult doInBackground(String... params) {
            String rptUuid = params[0];
            VnbpayLog.d("rptUuid-->" + rptUuid);
            QueryOrderResult qor = new QueryOrderResult();
            try {
                // The raw reply string is stored as the result JSON, and status 0 marks a query
                // that completed.
                String result = new PaymentService().queryOrder(rptUuid);
                VnbpayLog.d("zhuangtai-->"+result);
                qor.setQueryStatus(0);
                qor.setResultJson(result);
            } catch (ConnectException e) {
                qor.setQueryStatus(-1);// -1表示网络连接异常
            } catch (SocketTimeoutException e) {
                qor.setQueryStatus(-2);// -2表示请求超时
            } catch (Exception e) {
                qor.setQueryStatus(-3);// -3表示支付系统异常
            }
            return qor;
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed first, and this also covers every setResultAndFinish path.
        this.closeLoading();
        VnbpayLog.d("销毁activity");
        // Cache and history are cleared before the reference is dropped; the shared web view is
        // then destroyed through VNBWebView.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView = null;
        }
        VNBWebView.destroyWebView();
        super.onDestroy();
        // Unbinds only when the manager holds a service reference, that is, after bindingChinaums
        // has been used.
        if (ChinaumsServiceManager.getInstance().mUmsQuickPayService != null) {
                ChinaumsServiceManager.getInstance().unbindQuickPayService(getApplicationContext());
 	  }
    }

    /**
     * Gives other code the main-looper handler so it can post messages to the UI thread.
     */
    public MessageHandler getHandler() {
        return handler;
    }

    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

}
