/*
 * Shows one type of payment order in a pull-to-refresh list and handles paying for and deleting
 * those orders. Every list request is an RSA-encoded OrderList posted through HttpClient, and the
 * replies come back to onSuccessMethod or onFailureMethod with an action code: 0 appends a page, 1
 * replaces the list, and 2 answers the post-payment act call. mPage holds the next page to ask for
 * and only goes up when a non-empty page arrives. Payment starts from a row click through
 * PaymentActivity, and its result comes back in onActivityResult. Deletes and some refreshes are
 * handed to OrderActivity.instance.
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
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.selbelix.pay.sdk.PaymentActivity;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.adapter.OrderAdapter;
import com.miletra.yunzhifu.bean.OrderBean;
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
import org.json.JSONObject;

public class OrderFragment extends BaseFragment implements HttpClient.OnRefresh {
	private PullToRefreshListView mOrderPTRLV;
	private OrderAdapter mOrderAdapter;
	private OrderBean mClickedBean;
	/**
	 * Next page index to request; it starts at 1 so the first load fetches page 1.
	 */
	private int mPage = 1;
	/**
	 * Order category sent as OrderList.type; it defaults to "3" when no "type" argument is given.
	 */
	public String ORDER_TYPE = "3";
	/**
	 * Activity code of the last order sent to payment, read again in onActivityResult once payment
	 * succeeds.
	 */
	private String actNo;
	private ArrayList<OrderBean> mArrayList;

	public OrderFragment() {
		this.mArrayList = new ArrayList<OrderBean>();
	}

	/**
	 * Stores the type in the arguments as well as the field, so onCreateView can read it back from
	 * the Bundle.
	 */
	public OrderFragment(ArrayList<OrderBean> arrayList,String type) {
		this.mArrayList = arrayList;
		ORDER_TYPE = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// Arguments override the field, so a fragment built without them keeps ORDER_TYPE as it
		// was set.
		if (getArguments() != null) {
			ORDER_TYPE = getArguments().getString("type");
		}

		final View rootView = inflater.inflate(R.layout.yunzhifu_order_fragment,
				container, false);
		mOrderPTRLV = (PullToRefreshListView) rootView
				.findViewById(R.id.mOrderPTRLV);

		mOrderAdapter = new OrderAdapter(getActivity(), mArrayList);
		mOrderPTRLV.setAdapter(mOrderAdapter);
		// BOTH turns on pull-down refresh and pull-up paging at the same time.
		mOrderPTRLV.setMode(PullToRefreshBase.Mode.BOTH);

		// Sets the loading labels and fires the first page request (action 0) before the listeners
		// are attached.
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
						// Pull-up asks for mPage without changing it; mPage is only advanced in
						// onSuccessMethod when the page has rows, so an empty or failed reply
						// leaves the same page to be asked for again.
						RequestParams rp = new RequestParams();
						OrderList mOrderList = new OrderList();
						mOrderList.userToken = Constants.userInfo.getToken();
						mOrderList.type = ORDER_TYPE;
						mOrderList.pageIndex = mPage + "";
						rp.add("param",
								GsonUtil.ObjectToJsonRSACode(mOrderList,
										KeyUtil.getYzfRSAKey()));
						HttpClient.getInstance().postPay(OrderActivity.YZF_ORDER_URL, rp,
								OrderFragment.this, 0);
						
					}
				});
		mOrderPTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adapter index is one less than the row position reported by the list.
				mClickedBean = mOrderAdapter.getItem(position - 1);
				// Payment only starts for orders with status "01" and type "1"; clicks on other
				// rows do nothing.
				if (mClickedBean.getStatus().equals("01")
						&& mClickedBean.getType().equals("1")) {
					actNo = mClickedBean.getActNo();
					String rptUuid = mClickedBean.getRptUuid();
					String mTitle = mClickedBean.getName();
					String userToken = Constants.userInfo.getToken();
					// The bill needs both the report id and a title; if either is missing, the
					// user is told to pay again.
					if (rptUuid != null && !rptUuid.isEmpty() && mTitle != null
							&& !mTitle.isEmpty()) {
						if (userToken != null && !userToken.isEmpty()) {
							try {
								JSONObject bill = new JSONObject();

								bill.put("rptUuid", rptUuid);
								bill.put("userTokenNo", userToken);
								bill.put("userMobile", Constants.userInfo.getPhone());

								String display = new JSONObject().put("title", mTitle)
										.toString();

								// No extra user info is passed to the payment screen.
								String userInfos = "";
								PaymentActivity.startPay(getActivity(),
										bill.toString(), display, userInfos);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.ShowToast("用户信息错误，请重新登录！", getActivity());
						}

					} else {
						ToastUtil.ShowToast("订单信息错误，请重新支付！", getActivity());
					}
				}

			}
		});
		mOrderPTRLV.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A long press asks for confirmation, and true consumes the event so the
						// normal click is not fired as well.
						confirmDelete((OrderBean)mOrderAdapter.getItem(position-1));
						return true;
					}
				});
		return rootView;
	}
	/**
	 * Starts again from page 1 with action 1, so the reply replaces the current rows instead of
	 * being added to them.
	 */
	protected void refreshOrder() {
		RequestParams rp = new RequestParams();
		OrderList mOrderList = new OrderList();
		mOrderList.userToken = Constants.userInfo.getToken();
		mOrderList.type = ORDER_TYPE;
		mOrderList.pageIndex = "1";
		mPage = 1;
		rp.add("param", GsonUtil.ObjectToJsonRSACode(mOrderList,
				KeyUtil.getYzfRSAKey()));
		HttpClient.getInstance().postPay(OrderActivity.YZF_ORDER_URL, rp,
				OrderFragment.this, 1);
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		mOrderPTRLV.onRefreshComplete();
		// An empty JSON array means there are no more orders: nothing is appended and mPage stays
		// the same.
		if (obj.equals("[]")) {
			// Only the fragment whose type matches the visible tab shows the toast, so hidden tabs
			// that get the same reply stay silent.
			if (OrderActivity.instance.getVisibleFragment().equals(ORDER_TYPE)) {
				Toast.makeText(getActivity(), "暂无更多账单", Toast.LENGTH_SHORT).show();
			}
			// For a refresh, an empty reply still has to clear the old rows.
			if (action == 1) {
				mOrderAdapter.list.clear();
				mOrderAdapter.notifyDataSetChanged();
			}
		} else {

			if (action == 0) {
				// After a successful load, mPage moves to the next page. For example, the first
				// load of page 1 sets it to 2, and the next pull-up then asks for page 2.
				mPage++;
				try {
					JSONArray mJsonArray = new JSONArray(obj);

					mOrderAdapter.addAll(OrderBean.getFromJson(mJsonArray));
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			if (action == 1) {// 刷新
				// A refresh always asks for page 1, so this step sets mPage to 2.
				mPage++;
				try {
					JSONArray mJsonArray = new JSONArray(obj);
					mOrderAdapter.list.clear();
					mOrderAdapter.addAll(OrderBean.getFromJson(mJsonArray));
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			// Action 2 is the reply to the post-payment act call; its body is shown as the
			// message, and then the orders are reloaded.
			if (action == 2) {
				ToastUtil.ShowToast(obj, getActivity());
				OrderActivity.instance.refreshOrder();
			}

		}
	}

	public void confirmDelete(final OrderBean bean){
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
				rp.add("param",GsonUtil.ObjectToJsonRSACode(d, KeyUtil.getYzfRSAKey()));
				// The delete reply goes to OrderActivity.instance with action 100, not to this
				// fragment, so the result is handled there.
				HttpClient.getInstance().postPay(OrderActivity.YZF_ORDER_DELETE, rp, OrderActivity.instance, 100);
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
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		mOrderPTRLV.onRefreshComplete();
		// The error text is shown only when this fragment's type is the visible one.
		if (OrderActivity.instance.getVisibleFragment().equals(ORDER_TYPE)) {
			Toast.makeText(getActivity(), obj, Toast.LENGTH_SHORT).show();
		}
	}

	private void init() {
		// The (true, false) proxy changes only the pull-down header labels; (false, true) below
		// changes the pull-up footer labels.
		ILoadingLayout startLabels = mOrderPTRLV
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时显示的文字
		startLabels.setRefreshingLabel("正在刷新...");// 正在刷新时显示的文字
		startLabels.setReleaseLabel("放开刷新...");// 下拉后释放时显示的文字

		ILoadingLayout endLabels = mOrderPTRLV
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");

		RequestParams rp = new RequestParams();
		OrderList mOrderList = new OrderList();
		mOrderList.userToken = Constants.userInfo.getToken();
		mOrderList.type = ORDER_TYPE;
		mOrderList.pageIndex = mPage + "";
		rp.add("param", GsonUtil.ObjectToJsonRSACode(mOrderList,
				KeyUtil.getYzfRSAKey()));
		HttpClient.getInstance().postPay(OrderActivity.YZF_ORDER_URL, rp, this, 0);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is checked here for the payment result; other request codes are
		// ignored.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				// A returnCode of "00" counts as a successful payment; any other code shows the
				// errorMsg extra instead.
				if (data.getExtras().getString("returnCode")
						.equalsIgnoreCase("00")) {
					// An actNo of "0" means there is no activity to record, so the orders are
					// reloaded at once; any other value is sent as ActAdd.type with action 2, and
					// the reload happens after that reply.
					if (!actNo.equals("0")) {
						RequestParams mRequestParams = new RequestParams();
						ActAdd p = new ActAdd();
						p.userToken = Constants.userInfo.getToken();
						p.type = actNo;
						mRequestParams.add("param", GsonUtil.ObjectToJsonRSACode(p, KeyUtil.getYzfRSAKey()));
						showDialog();
						HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/act/add", mRequestParams, this, 2);
					} else {
						OrderActivity.instance.refreshOrder();
						ToastUtil.ShowToast("支付成功！", getActivity());
					}
				} else {
					ToastUtil.ShowToast(data.getExtras().getString("errorMsg"),
							getActivity());
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				ToastUtil.ShowToast("已取消支付", getActivity());
			}
		}
	}
}
