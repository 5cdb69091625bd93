/*
 * Lists the user's past orders and opens TixianProcessActivity for the tapped one. The list cannot
 * be pulled to refresh. viewAddControl sets the click listeners and then posts the encrypted
 * request with this activity as the callback. onSuccessMethod parses the body into beans and
 * attaches a TixianAdapter. The list stays empty until then, so a tap can only reach beans once it
 * is filled.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.adapter.TixianAdapter;
import com.miletra.yunzhifu.bean.TixianBean;
import com.miletra.yunzhifu.bean.request.TixianRecord;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;

public class TixianRecordActivity extends BaseActivity implements HttpClient.OnRefresh {

    PullToRefreshListView lvRecord;
    String URL = Urls.YZF_DOMAIN + "/pay/pay/WithDrawlList";
    /**
     * Filled only by onSuccessMethod; the click listener looks up the tapped order's merOrderId
     * here.
     */
    private ArrayList<TixianBean> beans;

    @Override
    public void findViewById() {
        setContentView(R.layout.yunzhifu_tixian_record);
        lvRecord = (PullToRefreshListView) findViewById(R.id.lv_tixian_record);
        //不能下拉
        lvRecord.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void setDate() {
        ((TextView) findViewById(R.id.mTitleTV)).setText("提现记录");

    }

    @Override
    public void viewAddControl() {

        findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(TixianRecordActivity.this, TixianProcessActivity.class);
                // The pull-to-refresh list counts its own header row in the position, so position
                // 1 maps to beans index 0.
                in.putExtra("merOrderId", beans.get(position - 1).merOrderId);
                startActivity(in);
            }
        });

        // The request is sent from viewAddControl rather than setDate, so it starts only after the
        // listeners are in place.
        TixianRecord tr = new TixianRecord();
        tr.userToken = Constants.userInfo.getToken();
        RequestParams r = new RequestParams();
        r.add("param", GsonUtil.ObjectToJsonRSACode(tr, KeyUtil.getYzfRSAKey()));
        showDialog();
        HttpClient.getInstance().postPay(URL, r, this, 1);
    }

    @Override
    public void onSuccessMethod(String obj, int action) {
        System.out.println(obj);
        hideDialog();
        beans = (ArrayList<TixianBean>) TixianBean.parseList(obj);
        // Each successful response replaces the whole adapter instead of adding to the old list.
        lvRecord.setAdapter(new TixianAdapter(this, beans));
    }

    @Override
    public void onFailureMethod(String obj, int action) {
        hideDialog();
        ToastUtil.ShowToast(obj, this);
    }
}
