/*
 * Runs a WeChat app payment from the "json" extra and returns the outcome to the caller as
 * "returnCode", "errorMsg" and "extraMsg" extras. onCreate builds the IWXAPI, checks that WeChat
 * is installed, and hands the parsed JSON to pay, which fills a PayReq from "payObject" and sends
 * it. WeChat's answer comes back through onNewIntent, which calls handleIntent, which calls
 * onResp, and onResp finishes with the WeChat errCode. wxPayStatus is shared by pay, onPause,
 * onResume and onResp, so that a return to this screen without any response is reported as a
 * cancel.
 */
package com.selbelix.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selbelix.pay.sdk.widget.Loading;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPaymentActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;
    private Loading loading;
    /**
     * Payment progress flag. 0 means nothing is pending or a response has arrived. pay sets 1 just
     * before sending. onPause moves 1 to 2 once the screen has been left. onResume treats 2 as a
     * cancel.
     */
    private int wxPayStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        api = WXAPIFactory.createWXAPI(this, VnbpayConfig.APP_ID);
        // handleIntent passes any WeChat response carried by the launching intent to onReq or
        // onResp on this activity.
        api.handleIntent(getIntent(), this);
        initUI();
        Intent intent = getIntent();
        VnbpayLog.d("intent::"+intent);
        String json = intent.getStringExtra("json");
        VnbpayLog.d("json::" + json);
        // Without a "json" extra no payment starts, and the activity stays open until a WeChat
        // callback finishes it.
        if (json != null) {
            try {
                VnbpayLog.d("开始微信支付"+api.isWXAppInstalled());
                if(!api.isWXAppInstalled()) {
                    // "1000" is the code this class uses for a missing WeChat app; pay reuses it
                    // when sendReq fails.
                    setResultAndFinish("1000","请安装微信",null);
                } else {
                    pay(new JSONObject(json));
                }
            } catch (JSONException e) {
                // Malformed JSON prints a stack trace and finishes with a general error result.
                e.printStackTrace();
                setResultAndFinish(BaseResp.ErrCode.ERR_COMM + "", e.getMessage(), null);
            }
        }
    }

    public void checkWechat(){

    }

    @Override
    protected void onResume() {
        VnbpayLog.d("resume-1:::" + wxPayStatus);
        // Android calls onNewIntent before onResume, so a delivered response has already reset the
        // status to 0 through onResp. Only a return with no response is still at 2 here and gets
        // reported as a cancel.
        if (wxPayStatus == 2) {
            // 关闭键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // getCurrentFocus can return null, and the empty catch absorbs the resulting
                // exception so that the cancel result is still set.
                imm.hideSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            this.setResultAndFinish("-2", "用户取消", null);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化ui
     */
    public void initUI() {
        LinearLayout lly = new LinearLayout(this);
        lly.setBackgroundColor(Color.TRANSPARENT);
        lly.setOrientation(LinearLayout.VERTICAL);
        lly.addView(createTextView(""));
        setContentView(lly);
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(mLayoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(10);
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        return textView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        VnbpayLog.d("微信回调intent:"+intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Resetting to 0 stops a later onResume from also reporting a cancel.
        wxPayStatus = 0;
        VnbpayLog.d("结束回调:::" + wxPayStatus);
        // errCode becomes the returnCode text, for example 0 gives "0" and -2 gives "-2", the same
        // code onResume uses for a cancel.
        this.setResultAndFinish(resp.errCode+"",resp.errStr,null);
    }

    /**
     * 注册到微信
     * @param context
     * @param appId
     * @return api
     */
    public IWXAPI register(Context context, String appId) {
        // The instance is created with a null app id and then registered with the appId taken from
        // the payload. pay sends through this instance, not the api field.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
        return api;
    }

    /**
     * 微信支付
     * @param jsonObject
     */
    public void pay(JSONObject jsonObject) {
        IWXAPI api=null;
        wxPayStatus = 1;
        PayReq request = new PayReq();
        try {
            // All seven fields are required. Any missing one makes getString throw, which ends
            // with an ERR_COMM result before anything is sent.
            JSONObject jo = jsonObject.getJSONObject("payObject");
            VnbpayLog.d("微信预下单-->"+jo.toString());
            request.appId = jo.getString("appid");
            request.partnerId = jo.getString("partnerid");
            request.prepayId = jo.getString("prepayid");
            request.packageValue = jo.getString("package");
            request.nonceStr = jo.getString("noncestr");
            request.timeStamp = jo.getString("timestamp");
            request.sign=jo.getString("sign");
            api = register(this, jo.getString("appid"));
        } catch (JSONException e) {
            e.printStackTrace();
            setResultAndFinish(BaseResp.ErrCode.ERR_COMM + "", e.getMessage(), null);
            return;
        }
        boolean flag=api.sendReq(request);
        Log.i("微信结果-》",""+flag);
        // A failed send is reported with the same "1000" code as a missing WeChat app.
        if(!flag) {
            setResultAndFinish("1000","请安装微信",null);
        }
    }

    /**
     * The result code is always RESULT_OK, and the real outcome travels only in the extras. Every
     * call in this class passes null for extraMsg.
     */
    public void setResultAndFinish(String retCode, String errorMsg, String extraMsg) {
        Intent intent = new Intent();
        intent.putExtra("returnCode", retCode);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("extraMsg", extraMsg);
        this.setResult(RESULT_OK, intent);
        super.finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Creates the Loading widget on first use and reuses it afterwards.
     */
    public void showLoading() {
        if (loading == null) {
            loading = new Loading(this);
        }
        loading.show();
    }

    public void closeLoading() {
        // closeLoading also creates a Loading widget if none exists, so it can be called before
        // showLoading.
        if (loading == null) {
            loading = new Loading(this);
        }
        loading.close();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VnbpayLog.d("pause-1:::" + wxPayStatus);
        // Only a pending request (1) is moved to 2; pauses in any other state leave the flag
        // unchanged.
        if (wxPayStatus == 1) {
            wxPayStatus = 2;
            VnbpayLog.d("pause-2:::" + wxPayStatus);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
