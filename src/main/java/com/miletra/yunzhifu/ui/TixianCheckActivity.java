/*
 * Shows the user's saved bank card and checks a card number before opening TixianActivityV2. On
 * start, setDate posts to URL and shows the returned bank name and the card's last digits behind a
 * mask. The OK button checks that the typed number is 16–19 characters, posts it to URL_CHECK, and
 * on success passes the number and this screen's own "balance" extra on to TixianActivityV2. The
 * change link posts to URL_CHECK_SHIMING and then opens ShimingCompleteInfoActivity2 with request
 * code 1; onActivityResult reloads the card when that screen returns result code 1. Every request
 * sends one "param" field built by GsonUtil.ObjectToJsonRSACode with KeyUtil.getYzfRSAKey, and
 * shows a dialog that both callbacks hide.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.CheckShiming;
import com.miletra.yunzhifu.bean.request.CheckShimingCard;
import com.miletra.yunzhifu.bean.request.GetShimingCard;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import org.json.JSONObject;

public class TixianCheckActivity extends BaseActivity {

    /**
     * Returns the saved card; queried both on start and after ShimingCompleteInfoActivity2
     * returns.
     */
    String URL = Urls.YZF_DOMAIN + "/pay/user/RestCardNoProcess";
    /**
     * Receives the typed card number; a success response is the only way on to TixianActivityV2.
     */
    String URL_CHECK = Urls.YZF_DOMAIN + "/pay/unionpay/Md5CheckProcess";
    /**
     * Called before the change screen opens; a failure keeps the user on this screen.
     */
    String URL_CHECK_SHIMING = Urls.YZF_DOMAIN + "/pay/user/realNameTimeCheck";
    /**
     * The callbacks below write to these views, so findViewById must have bound them before any
     * response arrives.
     */
    private EditText etBankcard;
    private TextView tvName;
    private TextView tvNum;

    @Override
    public void findViewById() {
        setContentView(R.layout.yunzhifu_tixian_check);
        tvName = (TextView) findViewById(R.id.tv_yunzhifu_tixian_check_bankname);
        tvNum = (TextView) findViewById(R.id.tv_yunzhifu_tixian_check_banknum);
        etBankcard = (EditText) findViewById(R.id.et_yunzhifu_tixian_check_banknum1);

    }

    @Override
    public void setDate() {
        ((TextView) findViewById(R.id.mTitleTV)).setText("提现");
        RequestParams rp = new RequestParams();
        GetShimingCard c = new GetShimingCard();
        // Fixed business value, the same one onActivityResult sends, so both lookups return the
        // same card.
        c.acceptBizNo = "B001";
        c.userToken = Constants.userInfo.getToken();
        rp.add("param", GsonUtil.ObjectToJsonRSACode(c, KeyUtil.getYzfRSAKey()));
        // showDialog is balanced by a hideDialog call at the top of both callbacks, so the dialog
        // closes on either outcome.
        showDialog();
        HttpClient.getInstance().postPay(URL, rp, new HttpClient.OnRefresh() {

            @Override
            public void onSuccessMethod(String obj, int action) {
                hideDialog();
                // A missing "bankName" or "resCardNo" key, or a body that is not JSON, throws
                // here; the screen then shows an error toast and closes rather than stay with no
                // card.
                try {
                    JSONObject o = new JSONObject(obj);
                    tvName.setText(o.getString("bankName"));
                    // Only the returned tail is real; for resCardNo "1234" the view shows "****
                    // **** **** 1234".
                    tvNum.setText("**** **** **** " + o.getString("resCardNo"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "查询提现银行卡失败！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailureMethod(String obj, int action) {
                hideDialog();
                Toast.makeText(mContext, obj, Toast.LENGTH_SHORT).show();
                // A failed lookup also closes the screen, leaving the server's message in the
                // toast.
                finish();
            }
        }, 0);
    }

    @Override
    public void viewAddControl() {

        findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The change link ignores this screen's fields; it only needs the token and user code from
        // Constants.userInfo.
        findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                RequestParams rp = new RequestParams();
                CheckShiming c = new CheckShiming();
                c.userToken = Constants.userInfo.getToken();
                c.merCustNo = Constants.userInfo.getCode();
                rp.add("param", GsonUtil.ObjectToJsonRSACode(c, KeyUtil.getYzfRSAKey()));
                showDialog();
                HttpClient.getInstance().postPay(URL_CHECK_SHIMING, rp, new HttpClient.OnRefresh() {

                    @Override
                    public void onSuccessMethod(String obj, int action) {
                        hideDialog();
                        Intent in = new Intent(TixianCheckActivity.this, ShimingCompleteInfoActivity2.class);
                        // Request code 1 is the value onActivityResult checks before it reloads
                        // the card.
                        startActivityForResult(in, 1);
                    }

                    @Override
                    public void onFailureMethod(String obj, int action) {
                        hideDialog();
                        Toast.makeText(mContext, obj, Toast.LENGTH_SHORT).show();
                    }
                }, 0);
            }
        });
        findViewById(R.id.bt_yunzhifu_tixian_check_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String bankcard = etBankcard.getText().toString().trim();
                // trim() has already removed spaces, so input made only of spaces counts as empty
                // here.
                if (bankcard == null || bankcard.length() == 0) {
                    Toast.makeText(TixianCheckActivity.this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked, with both ends allowed: 16 and 19 pass, while 15 and
                // 20 are rejected. The characters themselves are not checked.
                if (bankcard.length() < 16 || bankcard.length() > 19) {
                    Toast.makeText(TixianCheckActivity.this, "银行卡位数错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                RequestParams rp = new RequestParams();
                CheckShimingCard c = new CheckShimingCard();
                c.userToken = Constants.userInfo.getToken();
                c.cardNo = bankcard;
                rp.add("param", GsonUtil.ObjectToJsonRSACode(c, KeyUtil.getYzfRSAKey()));
                showDialog();
                HttpClient.getInstance().postPay(URL_CHECK, rp, new HttpClient.OnRefresh() {

                    @Override
                    public void onSuccessMethod(String obj, int action) {
                        hideDialog();
                        Intent in = new Intent(TixianCheckActivity.this, TixianActivityV2.class);
                        // bankcard is final so this callback can read it after onClick has
                        // returned.
                        in.putExtra("card", bankcard);
                        // Forwards the value this screen was started with; getStringExtra yields
                        // null if the caller set no "balance".
                        in.putExtra("balance", getIntent().getStringExtra("balance"));
                        startActivity(in);
                        // Closing this screen means the back button from TixianActivityV2 skips
                        // this check.
                        finish();
                    }

                    @Override
                    public void onFailureMethod(String obj, int action) {
                        hideDialog();
                        Toast.makeText(mContext, obj, Toast.LENGTH_SHORT).show();
                    }
                }, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Both codes must equal 1; cancelling the change screen or getting any other result leaves
        // the current card shown.
        if (reqCode == 1 && resultCode == 1) {
            RequestParams rp = new RequestParams();
            GetShimingCard c = new GetShimingCard();
            c.acceptBizNo = "B001";
            c.userToken = Constants.userInfo.getToken();
            rp.add("param", GsonUtil.ObjectToJsonRSACode(c, KeyUtil.getYzfRSAKey()));
            showDialog();
            HttpClient.getInstance().postPay(URL, rp, new HttpClient.OnRefresh() {

                @Override
                public void onSuccessMethod(String obj, int action) {
                    hideDialog();
                    try {
                        JSONObject o = new JSONObject(obj);
                        tvName.setText(o.getString("bankName"));
                        tvNum.setText("**** **** **** " + o.getString("resCardNo"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "查询提现银行卡失败！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailureMethod(String obj, int action) {
                    hideDialog();
                    Toast.makeText(mContext, obj, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, 0);
        }
    }
}
