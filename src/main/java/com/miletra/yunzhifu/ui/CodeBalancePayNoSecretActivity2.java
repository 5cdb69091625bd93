/*
 * Confirms a new six-digit transaction password during a barcode balance payment, then pays the
 * order with it. The order arrives as JSON in the "Order" extra and is shown as merchant, payable
 * amount and, if there is one, the discount. The first password arrives in the "SecretKey" extra.
 * When six digits are typed and they match it, the activity posts the password-setting request
 * (action 0). On success it posts the balance payment (action 1), and a success reply opens the
 * success screen. Any failure reported to this activity opens the failed screen. Leaving by back
 * key or back button posts a close request for the order.
 */
package com.miletra.yunzhifu.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.utils.MD5Util;
import com.loopj.android.http.RequestParams;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.BalancePay;
import com.miletra.yunzhifu.bean.request.Close;
import com.miletra.yunzhifu.bean.request.SetTxPasswordProcess;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：条码支付
 */
public class CodeBalancePayNoSecretActivity2 extends BaseActivity implements
        HttpClient.OnRefresh {

    private ImageButton mBackIB;
    private TextView mTitleTV;
    private TextView mInputNameTV;
    private TextView mCompanyTV;
    private TextView mMoneyTV;
    private TextView mOrderTV;
    private TextView mDiscountTV;
    /**
     * Shown only together with the original amount and the discount, when the order has a
     * discount.
     */
    private TextView mL1TV, mL2TV;

    /**
     * Raw JSON from the "Order" extra; every order field below is parsed from it in findViewById.
     */
    private String orderStr;
    private JSONObject orderJson;
    private String clientId;
    private String userPayCode;
    private String acceptBizNo;
    private String posOrderId;
    private String merOrderId;
    private String subBizNo;
    private String subBizName;
    private String actType;
    private String ccy;
    private String busCode;
    private String cashierId;
    private String channelType;
    /**
     * Both amounts are kept as the strings received. discAmt is the payable amount on screen, and
     * both are sent with the payment and close requests.
     */
    private String txAmt;
    private String discAmt;
    private String prdNo;
    private String prdName;
    private String prdDesc;
    private String rptUuid;
    private String cardNum;
    /**
     * One dot image per password digit, in entry order.
     */
    private ImageView iv11, iv12, iv13, iv14, iv15, iv16;
    private EditText et1;
    private LinearLayout ll1;
    /**
     * The password typed on the previous screen; the confirmation entry must equal it exactly.
     */
    String mSecretKeyS;

    @Override
    public void findViewById() {
        // The layout must be set first, or the findViewById lookups below return null.
        setContentView(R.layout.yunzhifu_codebalancepaynosecretactivity1);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mInputNameTV = (TextView) findViewById(R.id.mInputNameTV);
        mCompanyTV = (TextView) findViewById(R.id.mCompanyTV);
        mMoneyTV = (TextView) findViewById(R.id.mMoneyTV);
        mOrderTV = (TextView) findViewById(R.id.mOrderTV);
        mDiscountTV = (TextView) findViewById(R.id.mDiscountTV);
        mL1TV = (TextView) findViewById(R.id.mL1TV);
        mL2TV = (TextView) findViewById(R.id.mL2TV);

        orderStr = getIntent().getStringExtra("Order");

        // getString throws JSONException if any key is missing, so one absent field finishes the
        // activity. The view setup after the catch still runs before the finish takes effect.
        try {
            orderJson = new JSONObject(orderStr);
            clientId = orderJson.getString("clientId");
            userPayCode = orderJson.getString("userPayCode");
            acceptBizNo = orderJson.getString("acceptBizNo");
            subBizNo = orderJson.getString("subBizNo");
            subBizName = orderJson.getString("subBizName");
            cashierId = orderJson.getString("cashierId");
            channelType = orderJson.getString("channelType");
            busCode = orderJson.getString("busCode");
            txAmt = orderJson.getString("txAmt");
            discAmt = orderJson.getString("discAmt");
            posOrderId = orderJson.getString("posOrderId");

            rptUuid = orderJson.getString("rptUuid");
            merOrderId = orderJson.getString("merOrderId");
            cardNum = orderJson.getString("cardNum");

            prdNo = orderJson.getString("prdNo");
            prdName = orderJson.getString("prdName");
            prdDesc = orderJson.getString("prdDesc");
            actType = orderJson.getString("actType");
            ccy = orderJson.getString("ccy");

            // The amounts are compared as text, so "8.5" and "8.50" count as different and show a
            // discount of 0.00.
            if (!discAmt.equals(txAmt)) {
                mOrderTV.setText(txAmt);
                // For example, txAmt "10.00" and discAmt "8.50" give 1.5, which is formatted as
                // "1.50".
                double discount = Double.valueOf(txAmt) - Double.valueOf(discAmt);
                DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                String s = df.format(discount);// 返回的是String类型
                mDiscountTV.setText(s);
                mOrderTV.setVisibility(View.VISIBLE);
                mDiscountTV.setVisibility(View.VISIBLE);
                mL1TV.setVisibility(View.VISIBLE);
                mL2TV.setVisibility(View.VISIBLE);
            }
            mCompanyTV.setText(subBizName);
            mMoneyTV.setText(discAmt);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
        mBackIB = (ImageButton) findViewById(R.id.mBackIB);
        // If this extra is absent, the equals check in afterTextChanged throws once six digits are
        // entered.
        mSecretKeyS = getIntent().getStringExtra("SecretKey");
        iv11 = (ImageView) findViewById(R.id.iv11);
        iv12 = (ImageView) findViewById(R.id.iv12);
        iv13 = (ImageView) findViewById(R.id.iv13);
        iv14 = (ImageView) findViewById(R.id.iv14);
        iv15 = (ImageView) findViewById(R.id.iv15);
        iv16 = (ImageView) findViewById(R.id.iv16);
        et1 = (EditText) findViewById(R.id.et1);
        ll1 = (LinearLayout) findViewById(R.id.ll1);

        // Tapping the dot row moves focus to the entry field and opens the soft keyboard for it.
        ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et1.requestFocus();
                System.out
                        .println("yunzhifu_secret1yunzhifu_secret1yunzhifu_secret1yunzhifu_secret1a");
                InputMethodManager inputManager =
                        (InputMethodManager) et1.getContext()
                                .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et1, 0);
            }
        });

        et1.requestFocus();
        et1.setFocusable(true);
        // The task runs once after 998 ms, opens the keyboard and cancels the timer, so the timer
        // thread ends after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) et1.getContext()
                                .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et1, 0);
                timer.cancel();
            }
        }, 998);
        // Caps the entry at six characters, one per dot, which matches the cases handled below.
        et1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The loop clears the dots after the next slot, and the switch fills the last
                // typed slot and clears the next one. With three digits, the loop clears iv15 and
                // iv16, then the switch fills iv13 and clears iv14.
                ImageView[] dots = { iv11, iv12, iv13, iv14, iv15, iv16 };
                for (int i = et1.getText().length() + 1; i < dots.length; i++) {
                    dots[i].setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
                }
                // Length 0 has no case here; afterTextChanged clears iv11 instead.
                switch (et1.getText().toString().length()) {
                    case 1:
                        iv11.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret1));
                        iv12.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret2));
                        break;
                    case 2:
                        iv12.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret1));
                        iv13.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret2));
                        break;
                    case 3:
                        iv13.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret1));
                        iv14.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret2));
                        break;
                    case 4:
                        iv14.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret1));
                        iv15.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret2));
                        break;
                    case 5:
                        iv15.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret1));
                        iv16.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret2));
                        break;
                    case 6:
                        iv16.setBackground(getResources().getDrawable(
                                R.drawable.yunzhifu_secret1));
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the first dot when the last digit is deleted, which onTextChanged does
                // not cover.
                if (et1.getText().toString().length() == 0) {
                    iv11.setBackground(getResources().getDrawable(
                            R.drawable.yunzhifu_secret2));
                }
                // Acts only at exactly six characters, the filter's maximum.
                if (et1.getText().toString().length() == 6) {
                    // On a mismatch the activity finishes, returning the user to the previous
                    // screen to enter the password again.
                    if (mSecretKeyS.equals(et1.getText().toString())) {
                        RequestParams rp = new RequestParams();
                        SetTxPasswordProcess stpp = new SetTxPasswordProcess();
                        stpp.userToken = Constants.userInfo.getToken();
                        // The request carries the MD5 hash of the digits, not the digits
                        // themselves.
                        stpp.password =
                                MD5Util.md5(et1.getText().toString());
                        // The object is handed with the key from KeyUtil.getYzfRSAKey() to
                        // GsonUtil.ObjectToJsonRSACode, and the result is sent as the single
                        // "param" field.
                        rp.add("param", GsonUtil.ObjectToJsonRSACode(stpp,
                                KeyUtil.getYzfRSAKey()));
                        // Action 0 marks this reply so that onSuccessMethod goes on to the payment
                        // request.
                        HttpClient.getInstance().postPay(
                                Urls.YZF_DOMAIN + "/pay/user/setTxPasswordProcess",
                                rp, CodeBalancePayNoSecretActivity2.this, 0);
                        // The dialog is hidden by whichever callback answers.
                        showDialog();
                    } else {
                        ToastUtil.ShowToast("两次输入的密码不一致",
                                CodeBalancePayNoSecretActivity2.this);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void setDate() {
        // The shared layout is titled here as the password-setting screen, and its prompt as the
        // confirmation entry.
        mTitleTV.setText("密码设置");
        mInputNameTV.setText("确认密码");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The close request gets its own listener, which ignores both outcomes, with action 100.
        // The key is then passed on without waiting for the reply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        RequestParams rp = new RequestParams();
        Close close = new Close();
        close.discAmt = discAmt;
        close.merOrderId = merOrderId;
        close.txAmt = txAmt;
        rp.add("param", GsonUtil.ObjectToJsonRSACode(close, KeyUtil.getYzfRSAKey()));
        HttpClient.getInstance().postPay(CodeBalancePayActivity.URL_CLOSE,
                rp,
                new HttpClient.OnRefresh() {

                    @Override
                    public void onSuccessMethod(String obj, int action) {
                    }

                    @Override
                    public void onFailureMethod(String obj, int action) {
                    }
                }, 100);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void viewAddControl() {
        // Sends the same close request as the back key, then finishes explicitly, because the
        // button does not go through onKeyDown.
        mBackIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RequestParams rp = new RequestParams();
                Close close = new Close();
                close.discAmt = discAmt;
                close.merOrderId = merOrderId;
                close.txAmt = txAmt;
                rp.add("param",
                        GsonUtil.ObjectToJsonRSACode(close,
                                KeyUtil.getYzfRSAKey()));
                HttpClient.getInstance().postPay(CodeBalancePayActivity.URL_CLOSE,
                        rp,
                        new HttpClient.OnRefresh() {

                            @Override
                            public void onSuccessMethod(String obj, int action) {
                            }

                            @Override
                            public void onFailureMethod(String obj, int action) {
                            }
                        }, 100);
                finish();
            }
        });
    }

    @Override
    public void onSuccessMethod(String obj, int action) {
        // Hides the dialog shown by whichever request has just answered.
        hideDialog();
        // Action 0 means the password was set, so the same six digits are used at once to pay the
        // order.
        if (action == 0) {
            ToastUtil.ShowToast(obj, this);
            RequestParams rp = new RequestParams();

            try {

                BalancePay balancePay = new BalancePay();
                balancePay.acceptBizNo = acceptBizNo;
                balancePay.actType = actType;
                balancePay.busCode = busCode;
                balancePay.cashierId = cashierId;
                balancePay.ccy = ccy;
                balancePay.channelType = channelType;
                balancePay.discAmt = discAmt;
                // The POS order id is sent as outOrderId, alongside merOrderId.
                balancePay.outOrderId = posOrderId;
                // Reads the entry field again; it still holds the six digits, since nothing clears
                // it after confirmation.
                balancePay.password = MD5Util.md5(et1.getText().toString());
                balancePay.prdDesc = prdDesc;
                balancePay.prdName = prdName;
                balancePay.prdNo = prdNo;
                balancePay.subBizNo = subBizNo;
                balancePay.txAmt = txAmt;
                balancePay.userToken = Constants.userInfo.getToken();
                balancePay.merOrderId = merOrderId;
                rp.add("param", GsonUtil.ObjectToJsonRSACode(balancePay,
                        KeyUtil.getYzfRSAKey()));
                HttpClient.getInstance().postPay(
                        Urls.YZF_DOMAIN + "/pay/pay/payOfBalanceProcess", rp, this,
                        1);
                showDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action == 1) {
            // Action 1 means the balance payment succeeded; the server's message is shown and the
            // success screen opens. This activity is not finished.
            ToastUtil.ShowToast(obj, this);
            Intent intent = new Intent(this, CodeBalancePaySuccessActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onFailureMethod(String obj, int action) {
        // Failures of both the password request and the payment request land here and open the
        // same failed screen. Close requests use their own listener and never reach this method.
        hideDialog();
        ToastUtil.ShowToast(obj, this);
        Intent intent = new Intent(this, CodeBalancePayFailedActivity.class);
        startActivity(intent);
    }

}
