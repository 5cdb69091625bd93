/*
 * Loads one order, named by the "merOrderId" intent extra, and shows its amount, bank, times and a
 * three-step progress strip. The activity is its own HttpClient.OnRefresh callback: setDate posts
 * the encrypted request with action 1, and onSuccessMethod parses the body with TixianBean.parse
 * and fills the views bound in findViewById. The orderStatus values "01", "08" and "10" each set
 * the third step differently. Any other value leaves the third step as the layout defines it.
 */
package com.miletra.yunzhifu.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.TixianBean;
import com.miletra.yunzhifu.bean.request.TixianProcess;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

public class TixianProcessActivity extends BaseActivity implements HttpClient.OnRefresh {

    String URL = Urls.YZF_DOMAIN + "/pay/pay/WithDrawlDetail";
    /**
     * Read from the intent in setDate; a missing extra is sent as null.
     */
    String merOrderId;
    private TextView tvMoney;
    private TextView tvStatus;
    private TextView tvBankName;
    private TextView tvBankNum;
    private TextView tvCTime;

    private TextView tvP1;
    private TextView tvP2;
    private TextView tvP3;

    private TextView tvT1;
    private TextView tvT2;
    private TextView tvT3;

    private ImageView ivLogo;

    private ImageView ivP1;
    private ImageView ivP2;
    private ImageView ivP3;

    /**
     * Plain views in the progress strip that the code binds but never changes.
     */
    private View vP1;
    private View vP21;
    private View vP22;
    private View vP31;

    /**
     * Set only when a response arrives; nothing reads it before then.
     */
    TixianBean bean;

    @Override
    public void findViewById() {
        setContentView(R.layout.yunzhifu_tixian_progress);
        tvMoney = (TextView) findViewById(R.id.tv_yunzhifu_tixian_money);
        tvStatus = (TextView) findViewById(R.id.tv_yunzhifu_tixian_status);
        tvBankName = (TextView) findViewById(R.id.tv_yunzhifu_tixian_bankname);
        tvBankNum = (TextView) findViewById(R.id.tv_yunzhifu_tixian_banknum);
        tvCTime = (TextView) findViewById(R.id.tv_yunzhifu_tixian_ctime);

        tvP1 = (TextView) findViewById(R.id.tv_yunzhifu_tixian_process_p1);
        tvP2 = (TextView) findViewById(R.id.tv_yunzhifu_tixian_process_p2);
        tvP3 = (TextView) findViewById(R.id.tv_yunzhifu_tixian_process_p3);

        tvT1 = (TextView) findViewById(R.id.tv_yunzhifu_tixian_process_t1);
        tvT2 = (TextView) findViewById(R.id.tv_yunzhifu_tixian_process_t2);
        tvT3 = (TextView) findViewById(R.id.tv_yunzhifu_tixian_process_t3);

        ivLogo = (ImageView) findViewById(R.id.iv_yunzhifu_tixian_bankicon);

        ivP1 = (ImageView) findViewById(R.id.iv_yunzhifu_tixian_p1);
        ivP2 = (ImageView) findViewById(R.id.iv_yunzhifu_tixian_p2);
        ivP3 = (ImageView) findViewById(R.id.iv_yunzhifu_tixian_p3);

        vP1 = findViewById(R.id.v_yunzhifu_tixian_p1);
        vP21 = findViewById(R.id.v_yunzhifu_tixian_p21);
        vP22 = findViewById(R.id.v_yunzhifu_tixian_p22);
        vP31 = findViewById(R.id.v_yunzhifu_tixian_p31);
    }

    @Override
    public void setDate() {
        ((TextView) findViewById(R.id.mTitleTV)).setText("提现详情");
        merOrderId = getIntent().getStringExtra("merOrderId");
        TixianProcess tixian = new TixianProcess();
        tixian.userToken = Constants.userInfo.getToken();
        tixian.merOrderId = merOrderId;
        RequestParams rq = new RequestParams();
        showDialog();
        // The token and order id are wrapped into one "param" field, in the same format the other
        // screens use.
        rq.add("param", GsonUtil.ObjectToJsonRSACode(tixian, KeyUtil.getYzfRSAKey()));
        HttpClient.getInstance().postPay(URL, rq, this, 1);
    }

    @Override
    public void viewAddControl() {

        findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSuccessMethod(String obj, int action) {
        System.out.println(obj);
        hideDialog();

        bean = TixianBean.parse(obj);

        tvBankName.setText(bean.bankName);
        tvStatus.setText(bean.formatStatus());
        // The minus sign is added here; txAmt is shown exactly as the server returns it.
        tvMoney.setText("-" + bean.txAmt);
        // Only the last four characters appear; for cardNo "12345678" the view shows bankName +
        // "(5678)". A cardNo of three characters or fewer, or null, leaves the layout's text.
        if (bean.cardNo != null && bean.cardNo.length() > 3) {
            tvBankNum.setText(bean.bankName + "(" + bean.cardNo.substring(bean.cardNo.length() - 4, bean.cardNo.length()) + ")");
        }
        tvCTime.setText(bean.formatReqTime());
        // The logo loads from the bankLogo URL without blocking this method.
        ImageLoader.getInstance().displayImage(bean.bankLogo, ivLogo);

        // The first two steps both show the request time; only the third step has its own response
        // time.
        tvT1.setText(bean.formatReqTime());
        tvT2.setText(bean.formatReqTime());
        //初始化进度条
        int colorGreen = getResources().getColor(R.color.app_background);
        int colorGray = Color.parseColor("#e8e8e8");

        // "01" leaves the third step empty: its time is cleared and its label hidden. INVISIBLE
        // keeps its space so the strip does not move.
        if (bean.orderStatus.equals("01")) {
            tvT3.setText("");
            tvP3.setVisibility(View.INVISIBLE);
        } else if (bean.orderStatus.equals("08")) {
            tvT3.setText(bean.formatResTime());
            tvP3.setTextColor(colorGreen);
            ivP1.setImageResource(R.drawable.tixian_p_h);
            ivP2.setImageResource(R.drawable.tixian_p_h);
            ivP3.setImageResource(R.drawable.tixian_p_ok);

            ViewGroup.LayoutParams p = ivP2.getLayoutParams();
            // The step icons are resized relative to their current size: a 40×40 icon for step 2
            // becomes 20×20, and step 3 doubles, so the finished step stands out.
            p.width = p.width / 2;
            p.height = p.height / 2;
            ivP2.setLayoutParams(p);

            p = ivP3.getLayoutParams();
            p.width = p.width * 2;
            p.height = p.height * 2;
            ivP3.setLayoutParams(p);

        } else if (bean.orderStatus.equals("10")) {
            tvT3.setText(bean.formatResTime());
            tvP3.setTextColor(Color.RED);
            tvP3.setText("提现失败");
            ivP1.setImageResource(R.drawable.tixian_p_h);
            ivP2.setImageResource(R.drawable.tixian_p_h);
            ivP3.setImageResource(R.drawable.tixian_p_ok);

            ViewGroup.LayoutParams p = ivP2.getLayoutParams();
            p.width = p.width / 2;
            p.height = p.height / 2;
            ivP2.setLayoutParams(p);

            p = ivP3.getLayoutParams();
            p.width = p.width * 2;
            p.height = p.height * 2;
            ivP3.setLayoutParams(p);

        }

    }

    @Override
    public void onFailureMethod(String obj, int action) {
        hideDialog();
        // On failure the screen stays open with empty views and shows only the server's message.
        ToastUtil.ShowToast(obj, this);
    }
}
