/*
 * Lists the user's payment orders in a pull-to-refresh list and lets the user pay for one or
 * delete one. The same order list request is sent from three places: init for the first load,
 * pull-up for the next page, and pull-down to reload page one. Every answer comes back through
 * onSuccessMethod, where the action code picks the step: 0 appends, 1 replaces, and 2 follows an
 * activity add. Tapping an order with status "01" starts the payment SDK, and onActivityResult
 * either posts an activity add for the remembered actNo or reloads the list.
 */
package com.miletra.yunzhifu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.selbelix.pay.sdk.PaymentActivity;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.adapter.OrderPayAdapter;
import com.miletra.yunzhifu.bean.OrderPayBean;
import com.miletra.yunzhifu.bean.request.ActAdd;
import com.miletra.yunzhifu.bean.request.DeleteOrder;
import com.miletra.yunzhifu.bean.request.OrderList;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderPayFragment extends BaseFragment implements HttpClient.OnRefresh{
    private OrderPayAdapter mOrderAdapter;
    private PullToRefreshListView mOrderPTRLV;
    private ArrayList<OrderPayBean> mArrayList;
    /**
     * Sent as pageIndex by init and pull-up; raised by one after each non-empty answer to action 0
     * or 1.
     */
    private int mPage = 1;// 当前结果页面
    /**
     * Copied from the tapped order before payment and read in onActivityResult, which therefore
     * needs a tap to have set it.
     */
    private String actNo;
    private OrderPayBean mClickedBean;

    public OrderPayFragment(ArrayList<OrderPayBean> mArrayList){
        // The given list becomes the adapter's first data in onCreateView.
        this.mArrayList = mArrayList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.yunzhifu_order_fragment,
                container, false);
        mOrderPTRLV = (PullToRefreshListView) rootView
                .findViewById(R.id.mOrderPTRLV);
        mOrderAdapter = new OrderPayAdapter(getActivity(), mArrayList);
        mOrderPTRLV.setAdapter(mOrderAdapter);
        // BOTH turns on pull-down and pull-up, which map to the two listener methods below.
        mOrderPTRLV.setMode(PullToRefreshBase.Mode.BOTH);
        init();
        mOrderPTRLV
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refreshOrder();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Asks for page mPage with action 0, so the answer is appended. After init
                        // loads page 1, mPage is 2, so the first pull-up fetches page 2 and then
                        // moves mPage to 3.
                        RequestParams rp = new RequestParams();
                        OrderList mOrderList = new OrderList();
                        mOrderList.userToken = Constants.userInfo.getToken();
                        mOrderList.type = "1";
                        mOrderList.pageIndex = mPage + "";
                        rp.add("param", GsonUtil.ObjectToJsonRSACode(mOrderList, KeyUtil.getYzfRSAKey()));
                        HttpClient.getInstance().postPay("http://app.paygate.example:8086/pay/pay/orderList", rp,OrderPayFragment.this, 0);
                    }

                });
        mOrderPTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from this listener run one ahead of the adapter's rows, hence the
                // minus one.
                mClickedBean = mOrderAdapter.getItem(position - 1);
                // Only orders with status "01" start payment; a tap on any other order does
                // nothing.
                if (mClickedBean.getStatus().equals("01")) {
                    actNo = mClickedBean.getActNo();
                    String rptUuid = mClickedBean.getRptUuid();
                    String mTitle = mClickedBean.getName();
                    String userToken = Constants.userInfo.getToken();
                    //判断订单信息和用户信息是否完整，若不完整则提示
                    if (rptUuid == null || rptUuid.isEmpty() || mTitle == null || mTitle.isEmpty()) {
                        ToastUtil.ShowToast("订单信息错误，请重新支付！",getActivity());
                        return;
                    } else if (userToken == null || userToken.isEmpty()) {
                        ToastUtil.ShowToast("用户信息错误，请重新登录！",getActivity());
                        return;
                    }
                    // The SDK takes the bill as JSON text carrying rptUuid and userTokenNo and the
                    // display as JSON text carrying title; userInfos is passed empty.
                    String bill = "{\"rptUuid\":\"" + rptUuid
                            + "\",\"userTokenNo\":\"" + userToken + "\"}";
                    String display = "{\"title\":\"" + mTitle + "\"}";
                    String userInfos = "";
                    PaymentActivity.startPay(getActivity(), bill, display,
                            userInfos);
                }
            }
        });
        // Set on the inner ListView. Returning false leaves the event unconsumed, so a plain click
        // may still follow the long press.
        mOrderPTRLV.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(mOrderAdapter.getItem(position - 1));
                return false;
            }
        });
        return rootView;

    }

    /**
     * 刷新当前页面
     */

    protected void refreshOrder() {
        RequestParams rp = new RequestParams();
        OrderList mOrderList = new OrderList();
        mOrderList.userToken = Constants.userInfo.getToken();
        mOrderList.type = "1";
        // Resets to page one and uses action 1, so onSuccessMethod replaces the list instead of
        // appending, and mPage becomes 2 on success.
        mOrderList.pageIndex = "1";
        mPage = 1;
        rp.add("param", GsonUtil.ObjectToJsonRSACode(mOrderList, KeyUtil.getYzfRSAKey()));
        HttpClient.getInstance().postPay("http://app.paygate.example:8086/pay/pay/orderList", rp,this, 1);

    }

    /**
     * 是否删除订单
     * @param bean
     */
    public void confirmDelete(final OrderPayBean bean) {
        final Dialog ad = new Dialog(getActivity(),R.style.MyAlertDialog);
        View v = View.inflate(getActivity(), R.layout.yunzhifu_orderlist_confirm_ad, null);
        ad.setContentView(v);
        v.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                RequestParams rp = new RequestParams();
                DeleteOrder d = new DeleteOrder();
                d.userToken = Constants.userInfo.getToken();
                d.merOrderId = bean.getId();
                rp.add("param",GsonUtil.ObjectToJsonRSACode(d,KeyUtil.getYzfRSAKey()));
                // The answer goes to OrderActivity.instance with action 100, so it is handled
                // there and not in this fragment's onSuccessMethod.
                HttpClient.getInstance().postPay("http://app.paygate.example:8086/pay/pay/deletePayOrder",rp,OrderActivity.instance,100);
            }
        });
        v.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.show();
    }

    @Override
    public void onSuccessMethod(String obj, int action) {
        hideDialog();
        // Stops the spinner on every answer so that the list can be pulled again.
        mOrderPTRLV.onRefreshComplete();
        // An answer of exactly "[]" means no rows: mPage is left as it is, and the toast shows
        // only while the payment tab is visible. This check comes before the action test, so an
        // empty answer to action 2 also skips the reload.
        if(obj.equals("[]")){
            if(OrderActivity.instance.getVisibleFragment().equals(OrderActivity.TYPE_PAYMENT))
            Toast.makeText(getActivity(), "暂无更多账单", Toast.LENGTH_SHORT).show();
        }else {
            // 上拉加载
            if (action == 0) {
                // mPage is raised before parsing, so a JSONException leaves the list unchanged but
                // the page counter already advanced.
                mPage++;
                try {
                    JSONArray mJsonArray = new JSONArray(obj);
                    mOrderAdapter.addAll(OrderPayBean.getFromJson(mJsonArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 下拉刷新
            if (action == 1) {
                mPage++;
                try {
                    JSONArray mJsonArray = new JSONArray(obj);
                    // Empties the adapter's list and then fills it with page one; the mPage++
                    // above has moved it from 1 to 2.
                    mOrderAdapter.list.clear();
                    mOrderAdapter.addAll(OrderPayBean.getFromJson(mJsonArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /**
             * 活动添加回调
             */
            if(action == 2){
                // The server's answer text is shown as the message, and the list reloads from page
                // one.
                refreshOrder();
                ToastUtil.ShowToast(obj,getActivity());
            }
        }
    }

    @Override
    public void onFailureMethod(String obj, int action) {
        hideDialog();
        mOrderPTRLV.onRefreshComplete();
        // Shows the failure text as received, whatever the action was.
        Toast.makeText(getActivity(),obj,Toast.LENGTH_SHORT).show();
    }

    /**
     * 第一次加载
     */
    private void init() {

        // The pull-down side (start) and the pull-up side (end) get their labels separately.
        ILoadingLayout startLabels = mOrderPTRLV.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = mOrderPTRLV.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");

        RequestParams rp = new RequestParams();
        OrderList mOrderList = new OrderList();
        mOrderList.userToken = Constants.userInfo.getToken();
        mOrderList.type = "1";
        // On first creation mPage is 1. If the view is created again, mPage keeps its value, so
        // this asks for the page after the last one loaded and appends it.
        mOrderList.pageIndex = mPage + "";
        rp.add("param", GsonUtil.ObjectToJsonRSACode(mOrderList, KeyUtil.getYzfRSAKey()));
        HttpClient.getInstance().postPay("http://app.paygate.example:8086/pay/pay/orderList", rp,this, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored.
        if (requestCode == 100) {
            // 支付返回，根据结果进行数据更新
            if (resultCode == Activity.RESULT_OK) {
                // Assumes that an OK result always carries extras with returnCode; any code other
                // than "00" is reported as a failed payment.
                String payResult = data.getExtras().getString("returnCode");
                if (payResult.equalsIgnoreCase("00")) {
                    // With actNo "0" the list is reloaded at once. Otherwise the activity add is
                    // posted, and its action 2 answer reloads the list and shows the server text.
                    if (!actNo.equals("0")) {
                        // 活动添加
                        RequestParams mRequestParams = new RequestParams();
                        ActAdd p = new ActAdd();
                        p.userToken = Constants.userInfo.getToken();
                        p.type = actNo;
                        mRequestParams.add("param",GsonUtil.ObjectToJsonRSACode(p,KeyUtil.getYzfRSAKey()));
                        showDialog();
                        HttpClient.getInstance().postPay("http://app.paygate.example:8086/pay/act/add", mRequestParams,this, 2);
                    } else {
                        refreshOrder();
                        ToastUtil.ShowToast("支付成功！",getActivity());
                    }
                } else
                    ToastUtil.ShowToast("支付失败，请重新支付！",getActivity());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.ShowToast("已取消支付",getActivity());
            }
        }
    }

}
