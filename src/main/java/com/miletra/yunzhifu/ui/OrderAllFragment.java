/*
 * Shows the user's orders of type "3" in a pull-to-refresh list that pages through results, and
 * lets some orders be paid and any order be deleted. init sends the first page request. Pull-down
 * calls refreshOrder, and pull-up asks for page mPage. Every response comes back to
 * onSuccessMethod, which picks its work from the action code: 0 appends rows, 1 replaces them, and
 * 2 reloads after a follow-up call. A payment result arriving in onActivityResult with request
 * code 100 may post that follow-up, using the actNo stored when the order was tapped. Delete
 * requests report to OrderActivity.instance instead of this fragment.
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
import com.miletra.yunzhifu.adapter.OrderAllAdapter;
import com.miletra.yunzhifu.bean.OrderAllBean;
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

public class OrderAllFragment extends BaseFragment implements
		HttpClient.OnRefresh {
	// 表格
	private OrderAllAdapter mOrderAdapter;
	private PullToRefreshListView mOrderPTRLV;
	/**
	 * Holds the order last tapped in the list and is overwritten on every tap.
	 */
	private OrderAllBean mClickedBean;

	private ArrayList<OrderAllBean> mArrayList;

	/**
	 * The next page to request. It advances only after a non-empty successful load, so a failed
	 * pull-up retries the same page. Trace: init loads page 1 and mPage becomes 2, then a pull-up
	 * loads page 2 and mPage becomes 3.
	 */
	private int mPage = 1; // 页数

	/**
	 * Set on a payable tap and read in onActivityResult, which needs an earlier tap to have set
	 * it.
	 */
	private String actNo;

	/**
	 * The list passed in becomes the adapter's data in onCreateView.
	 */
	public OrderAllFragment(ArrayList<OrderAllBean> arrayList) {
		mArrayList = arrayList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.yunzhifu_order_fragment,
				container, false);
		mOrderPTRLV = (PullToRefreshListView) rootView
				.findViewById(R.id.mOrderPTRLV);

		mOrderAdapter = new OrderAllAdapter(getActivity(), mArrayList);

		mOrderPTRLV.setAdapter(mOrderAdapter);

		// BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		mOrderPTRLV.setMode(PullToRefreshBase.Mode.BOTH);

		// Runs after mOrderPTRLV and the adapter are set, because init styles the list and its
		// first response fills the adapter.
		init();

		mOrderPTRLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshOrder();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				RequestParams requestParams = new RequestParams();
				OrderList mOrderList = new OrderList();
				mOrderList.userToken = Constants.userInfo.getToken();
				mOrderList.type = "3";
				// Uses mPage as it stands without resetting it. Action 0 makes the response append
				// to the rows already shown.
				mOrderList.pageIndex = mPage + "";

				requestParams.add("param", GsonUtil.ObjectToJsonRSACode(
						mOrderList, KeyUtil.getYzfRSAKey()));

				HttpClient.getInstance().postPay(
						"http://app.pay-service.example:8086/pay/pay/orderList", requestParams,
						OrderAllFragment.this, 0);
			}
		});

		mOrderPTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one for the header row the pull-to-refresh list places before the
				// data, so position 1 maps to adapter item 0.
				mClickedBean = mOrderAdapter.getItem(position - 1);
				// Only orders whose status is "01" and type is "1" start a payment. Taps on any
				// other order do nothing.
				if (mClickedBean.getStatus().equals("01") &&  mClickedBean.getType().equals("1")) {

					// 记录活动编号，支付成功后使用
					actNo = mClickedBean.getActNo();

					String rptUuid = mClickedBean.getRptUuid();
					String title = mClickedBean.getName();
					String userTokenNo = Constants.userInfo.getToken();

					// A missing id or title stops the tap with a toast before any payment request
					// is built.
					if (rptUuid == null || rptUuid.isEmpty() || title == null
							|| title.isEmpty()) {
						ToastUtil.ShowToast("订单信息错误，请重新支付！", getActivity());
						return;
					}

					if (userTokenNo == null || userTokenNo.isEmpty()) {
						ToastUtil.ShowToast("用户信息错误，请重新登录！", getActivity());
						return;
					}

					// Built by string joining: rptUuid "r1" with token "t1" gives
					// {"rptUuid":"r1","userTokenNo":"t1"}.
					String bill = "{\"rptUuid\":\"" + rptUuid
							+ "\",\"userTokenNo\":\"" + userTokenNo + "\"}";
					String display = "{\"title\":\"" + title + "\"}";

					// userInfos is always passed as an empty string.
					String userInfos = "";
					
					System.out.println("display====>>>" + display);
					System.out.println("userInfos====>>>" + userInfos);
					
					PaymentActivity.startPay(getActivity(), bill, display, userInfos);
					
				}

			}
		});

		mOrderPTRLV.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false reports the long press as not consumed.
				confirmDelete(mOrderAdapter.getItem(position - 1));
				return false;
			}
			
			
		});

		return rootView;
	}

	/**
	 * Restarts paging: it requests page 1 with action 1, which replaces the rows, and resets mPage
	 * now so the success handler raises it to 2.
	 */
	protected void refreshOrder() {
		RequestParams requestParams = new RequestParams();
		OrderList mOrderList = new OrderList();
		mOrderList.userToken = Constants.userInfo.getToken();
		mOrderList.type = "3";
		mOrderList.pageIndex = "1";

		mPage = 1;

		requestParams.add("param", GsonUtil.ObjectToJsonRSACode(
				mOrderList, KeyUtil.getYzfRSAKey()));

		HttpClient.getInstance().postPay(
				"http://app.pay-service.example:8086/pay/pay/orderList", requestParams,
				OrderAllFragment.this, 1);
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		mOrderPTRLV.onRefreshComplete();
		
		// An empty page ends the call without touching mPage or the rows, so a refresh that
		// returns nothing leaves the old orders on screen. The toast is shown only while this tab
		// is the visible one.
		if (obj.equals("[]")) {
			if (OrderActivity.instance.getVisibleFragment().equals(OrderActivity.TYPE_ALL)) {
				Toast.makeText(getActivity(), "暂无更多账单", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		
		
		if (action == 0) {
			mPage++;
			
			JSONArray mJsonArray;
			try {
				mJsonArray = new JSONArray(obj);
				mOrderAdapter.addAll(OrderAllBean.getFromJson(mJsonArray));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		// The rows are cleared only after the new JSON parses, so a parse failure keeps the old
		// rows.
		if (action == 1) {
			mPage++;
			
			JSONArray mJsonArray;
			try {
				mJsonArray = new JSONArray(obj);
				mOrderAdapter.list.clear();
				mOrderAdapter.addAll(OrderAllBean.getFromJson(mJsonArray));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		// Action 2 answers the act/add call made after payment. The list reloads from page 1 and
		// the server's text is shown.
		if (action == 2) {
			refreshOrder();

			ToastUtil.ShowToast(obj, getActivity());
		}
	}

	/**
	 * Asks for confirmation, then posts a delete for the bean's id. The callback target is
	 * OrderActivity.instance with action 100, so this fragment's handlers never receive the result
	 * and do not refresh the list for it.
	 */
	public void confirmDelete(final OrderAllBean bean) {
		final Dialog dialog = new Dialog(getActivity(), R.style.MyAlertDialog);
		View view = View.inflate(getActivity(), R.layout.yunzhifu_orderlist_confirm_ad, null);

		dialog.setContentView(view);
		
		view.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				RequestParams requestParams = new RequestParams();
				
				DeleteOrder deleteOrder = new DeleteOrder();
				deleteOrder.userToken = Constants.userInfo.getToken();
				deleteOrder.merOrderId = bean.getId();
				
				requestParams.add("param", GsonUtil.ObjectToJsonRSACode(
						deleteOrder, KeyUtil.getYzfRSAKey()));
				
				HttpClient.getInstance().postPay(
						"http://app.pay-service.example:8086/pay/pay/deletePayOrder", requestParams,
						OrderActivity.instance, 100);
			}
		});

		view.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Stops the dialog and the refresh spinner so the list can be pulled again, then shows the
	 * server's message.
	 */
	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		mOrderPTRLV.onRefreshComplete();
		
		Toast.makeText(getActivity(), obj, Toast.LENGTH_SHORT).show();
	}

	private void init() {
		ILoadingLayout startLabels;
		// (true, false) selects the pull-down header labels. The later (false, true) call selects
		// the pull-up footer labels.
		startLabels = mOrderPTRLV.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = mOrderPTRLV.getLoadingLayoutProxy(false,
				true);
		
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
		

		RequestParams requestParams = new RequestParams();
		OrderList mOrderList = new OrderList();
		mOrderList.userToken = Constants.userInfo.getToken();
		mOrderList.type = "3";
		// mPage is still 1 here, so the first load requests page 1 with the append action 0.
		mOrderList.pageIndex = mPage + "";

		requestParams.add("param", GsonUtil.ObjectToJsonRSACode(
				mOrderList, KeyUtil.getYzfRSAKey()));

		HttpClient.getInstance().postPay(
				"http://app.pay-service.example:8086/pay/pay/orderList", requestParams, OrderAllFragment.this,
				0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 is handled. Any other result is ignored.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
		        // Reads extras from data without a null check on a RESULT_OK result.
		        Bundle mBundle = data.getExtras();  
		        // A returnCode of "00" takes the success path and any other value shows the
		        // returned errorMsg.
		        if (mBundle.getString("returnCode").equalsIgnoreCase("00")) {  
		        	// An actNo of "0" needs no follow-up call and just reloads the list. Any other
		        	// value is sent to act/add as the type, and its answer arrives as action 2.
		        	if (!actNo.equals("0")) {
		        		// 请求后台更新数据
						RequestParams mRequestParams = new RequestParams();
						ActAdd actAdd = new ActAdd();
						actAdd.userToken = Constants.userInfo.getToken();
						actAdd.type = actNo;

						mRequestParams.add("param", GsonUtil.ObjectToJsonRSACode(
								actAdd, KeyUtil.getYzfRSAKey()));
						
						showDialog();
						HttpClient.getInstance().postPay(
								"http://app.pay-service.example:8086/pay/act/add", mRequestParams,
								OrderAllFragment.this, 2);
					} else {
						refreshOrder();
						
						ToastUtil.ShowToast("支付成功！", getActivity());
					}
		        } else {
		        	ToastUtil.ShowToast(mBundle.getString("errorMsg"), getActivity());
		        }
		        
		        
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// 取消
				ToastUtil.ShowToast("已取消支付", getActivity());
			}
			
			
		}

	}

}
