/*
 * Lists a house's unpaid fees in three collapsible groups (property, water and electricity, other)
 * and drives payment for a chosen item. onCreate shows a progress dialog, and initView reads the
 * house and community ids and wires three adapters, each over its own list. initData then starts
 * one loading task per group. Tapping pay on a row runs GetPayAsyncTask, which gets a payment
 * receipt id from the server, stores it in rptUuid and hands a bill to the payment SDK's
 * PaymentActivity. onActivityResult then sets status and runs PayCallBackAsyncTask to report
 * rptUuid and status; when the report succeeds, all three groups reload.
 */
package com.belretra.citybao.activity_2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.PaymentBean;
import com.belretra.citybao.net.manager.CommunityManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.widget.CartListView;
import com.selbelix.pay.sdk.PaymentActivity;
import com.miletra.zhengwuting.frame.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPaymentlistActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The three lists back commonAdapter1 to 3 in order: property fees, water and electricity
	 * fees, and other fees; each load task clears and refills only its own list.
	 */
	private List<PaymentBean> paymentBeans1 = new ArrayList<PaymentBean>();
	private List<PaymentBean> paymentBeans2 = new ArrayList<PaymentBean>();
	private List<PaymentBean> paymentBeans3 = new ArrayList<PaymentBean>();
	private CartListView mWuyeListView;
	private CartListView mWaterListView;
	private CartListView mOtherListview;
	private CommonAdapter<PaymentBean> commonAdapter1;
	private CommonAdapter<PaymentBean> commonAdapter2;
	private CommonAdapter<PaymentBean> commonAdapter3;
	/**
	 * Set by GetPayAsyncTask and read later by PayCallBackAsyncTask, so it holds the receipt the
	 * next SDK result is reported against.
	 */
	private String rptUuid;
	private TextView mWuyeText;
	private TextView mWaterText;
	private TextView mOtherText;
	private TextView mNodataWuye;
	private TextView mNodataShuiDian;
	private TextView mNodataQita;
	private LinearLayout mWuyeLayout;
	private LinearLayout mShuidianLayout;
	private LinearLayout mQitaLayout;
	private TextView mDetileText;
	private String house_id;
	private String community_id;
	/**
	 * "1" after return code "00", "2" after any other code; sent to the server together with
	 * rptUuid.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_payment);
		mContext = this;
		// This dialog cannot be cancelled by the user; GetOtherAsyncTask.onPostExecute closes it.
		showProgressDialog("加载中...", mContext, null, false);

		initView();

		initData();
	}

	/**
	 * Each call starts three fresh tasks; with execute() on AsyncTask's default serial executor
	 * they run in submission order, so the "other" task finishes last and its completion closes
	 * the loading dialog.
	 */
	private void initData() {
		new GetWuyeAsyncTask().execute();
		new GetWaterAsyncTask().execute();
		new GetOtherAsyncTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();

		
	}

	public void back(View view) {
		finish();
	}

	private void initView() {
		// Both ids must be set before initData, because all three load tasks read them in
		// doInBackground.
		house_id = getIntent().getStringExtra("house_id");
		community_id = getIntent().getStringExtra("community_id");
		((TextView) findViewById(R.id.title)).setText("缴费");
		mDetileText = (TextView) findViewById(R.id.detils);
		mDetileText.setText("缴费记录");
		mDetileText.setVisibility(View.VISIBLE);
		mWuyeText = (TextView) findViewById(R.id.tv_wuye);
		mWaterText = (TextView) findViewById(R.id.tv_water);
		mOtherText = (TextView) findViewById(R.id.tv_other);
		mWuyeListView = (CartListView) findViewById(R.id.wuye_listview);
		mWaterListView = (CartListView) findViewById(R.id.shuidian_listview);
		mOtherListview = (CartListView) findViewById(R.id.qita_listview);
		mNodataWuye = (TextView) findViewById(R.id.wuye_nodata);
		mNodataShuiDian = (TextView) findViewById(R.id.shuidian_nodata);
		mNodataQita = (TextView) findViewById(R.id.qita_nodata);
		mWuyeLayout = (LinearLayout) findViewById(R.id.ll_wuye);
		mShuidianLayout = (LinearLayout) findViewById(R.id.ll_shuidian);
		mQitaLayout = (LinearLayout) findViewById(R.id.ll_qita);
		commonAdapter1 = new CommonAdapter<PaymentBean>(mContext,
				paymentBeans1, R.layout.payment_item) {

			@Override
			public void convert(ViewHolder holder, final PaymentBean t) {
				holder.setText(R.id.tv_money, "您" + t.getPayment_title() + "的"
						+ "物业费为" + t.getPayment_tx_amt() + "元");
				holder.setText(R.id.tv_date, t.getPayment_create_time());
				holder.setOnClickListener(R.id.tv_pay,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showProgressDialog("加载中", mContext, null, true);
								// The row's PaymentBean is captured as final, so the click starts
								// payment for exactly that item.
								new GetPayAsyncTask(t).execute();
							}
						});
			}
		};
		commonAdapter2 = new CommonAdapter<PaymentBean>(mContext,
				paymentBeans2, R.layout.payment_item) {

			@Override
			public void convert(ViewHolder holder, final PaymentBean t) {
				holder.setText(R.id.tv_money, "您" + t.getPayment_title() + "的"
						+ t.getPayment_type_name() + "为"
						+ t.getPayment_tx_amt() + "元");
				holder.setText(R.id.tv_date, t.getPayment_create_time());
				holder.setOnClickListener(R.id.tv_pay,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A water or electricity item flagged "1" cannot be paid while any
								// property fee is still listed; with an empty property list or any
								// other flag value, payment proceeds.
								if("1".equals(t.getPayment_property_water_flag())&&paymentBeans1.size()>0){
									ToastUtils.show(mContext, "您有未缴费的物业费");
								}else{
									showProgressDialog("加载中", mContext, null, true);
									new GetPayAsyncTask(t).execute();
								}
							}
						});
			}
		};
		commonAdapter3 = new CommonAdapter<PaymentBean>(mContext,
				paymentBeans3, R.layout.payment_item) {

			@Override
			public void convert(ViewHolder holder, final PaymentBean t) {
				holder.setText(R.id.tv_money, "您" + t.getPayment_title() + "的"
						+ t.getPayment_type_name() + "为"
						+ t.getPayment_tx_amt() + "元");
				holder.setText(R.id.tv_date, t.getPayment_create_time());
				holder.setOnClickListener(R.id.tv_pay,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showProgressDialog("加载中", mContext, null, true);
								new GetPayAsyncTask(t).execute();
							}
						});
			}
		};
		mWuyeListView.setAdapter(commonAdapter1);
		mWaterListView.setAdapter(commonAdapter2);
		mOtherListview.setAdapter(commonAdapter3);
		mWuyeText.setOnClickListener(this);
		mWaterText.setOnClickListener(this);
		mOtherText.setOnClickListener(this);
		mDetileText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 100 is handled. RESULT_OK with returnCode "00" (case-insensitive)
		// counts as success and any other code as failure, and both outcomes are reported to the
		// server. A cancel only shows a toast and reports nothing.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				if (data.getExtras().getString("returnCode")
						.equalsIgnoreCase("00")) {
					ToastUtil.ShowToast("支付成功！", CommunityPaymentlistActivity.this);
					// Set before the task starts, because the task reads this field in
					// doInBackground.
					status = "1";
					new PayCallBackAsyncTask().execute();
				} else {
					ToastUtil.ShowToast("支付失败，请重新支付！", CommunityPaymentlistActivity.this);
					status = "2";
					new PayCallBackAsyncTask().execute();
				}
			} else if (resultCode == RESULT_CANCELED) {
				ToastUtil.ShowToast("已取消支付", CommunityPaymentlistActivity.this);
			}

		}
	}

	class GetWuyeAsyncTask extends
			AsyncTask<Void, Void, NetListResponse<PaymentBean>> {

		@Override
		protected NetListResponse<PaymentBean> doInBackground(Void... params) {
			NetListResponse<PaymentBean> response = null;
			try {
				response = new CommunityManager().getMyPropertyFeesList(
						house_id, community_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<PaymentBean> result) {
			super.onPostExecute(result);
			// Clearing first keeps a reload after payment from duplicating rows; on failure the
			// emptied list is still pushed to the adapter so old rows disappear.
			paymentBeans1.clear();
			if (result != null && result.isSuccess()) {
				paymentBeans1.addAll(result.getList());
				commonAdapter1.notifyDataSetChanged();
				// The no-data label shows for an empty successful result as well as for a failed
				// request.
				if(paymentBeans1.size()>0){
					mNodataWuye.setVisibility(View.GONE);
				}else{
					mNodataWuye.setVisibility(View.VISIBLE);
				}
			} else {
				commonAdapter1.notifyDataSetChanged();
				mNodataWuye.setVisibility(View.VISIBLE);
				ToastUtils.show(mContext, "数据加载失败！");
			}
		}
	}

	class GetWaterAsyncTask extends
			AsyncTask<Void, Void, NetListResponse<PaymentBean>> {

		@Override
		protected NetListResponse<PaymentBean> doInBackground(Void... params) {
			NetListResponse<PaymentBean> response = null;
			try {
				response = new CommunityManager()
						.getMyWaterAndElectricityFeesList(house_id,
								community_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<PaymentBean> result) {
			super.onPostExecute(result);
			paymentBeans2.clear();
			if (result != null && result.isSuccess()) {
				paymentBeans2.addAll(result.getList());
				commonAdapter2.notifyDataSetChanged();
				if(paymentBeans2.size()>0){
					mNodataShuiDian.setVisibility(View.GONE);
				}else{
					mNodataShuiDian.setVisibility(View.VISIBLE);
				}
			} else {
				commonAdapter2.notifyDataSetChanged();
				mNodataShuiDian.setVisibility(View.VISIBLE);
				ToastUtils.show(mContext, "数据加载失败！");
			}
		}
	}

	class GetOtherAsyncTask extends
			AsyncTask<Void, Void, NetListResponse<PaymentBean>> {

		@Override
		protected NetListResponse<PaymentBean> doInBackground(Void... params) {
			NetListResponse<PaymentBean> response = null;
			try {

				response = new CommunityManager().getMyCustomFeesList(house_id,
						community_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<PaymentBean> result) {
			super.onPostExecute(result);
			// Only this load task closes the dialog opened in onCreate.
			closeProgressDialog();
			paymentBeans3.clear();
			if (result != null && result.isSuccess()) {
				paymentBeans3.addAll(result.getList());
				commonAdapter3.notifyDataSetChanged();
				if(paymentBeans3.size()>0){
					mNodataQita.setVisibility(View.GONE);
				}else{
					mNodataQita.setVisibility(View.VISIBLE);
				}
			} else {
				commonAdapter3.notifyDataSetChanged();
				mNodataQita.setVisibility(View.VISIBLE);
				ToastUtils.show(mContext, "数据加载失败！");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wuye:
			// Each header tap flips its group between visible and gone.
			mWuyeLayout.setVisibility(mWuyeLayout.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			break;
		case R.id.tv_water:
			mShuidianLayout
					.setVisibility(mShuidianLayout.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);
			break;
		case R.id.tv_other:
			mQitaLayout
					.setVisibility(mQitaLayout.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);
			break;
		case R.id.detils:
			// 缴费记录
			Intent intent = new Intent(mContext,
					CommunityPaymentActivity.class);
			// house_id is passed under the key "community_house_id", the extra that
			// CommunityPaymentActivity reads.
			intent.putExtra("community_house_id", house_id);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Asks the server to create a payment for one item and, on success, launches the payment SDK
	 * with the returned receipt id.
	 */
	class GetPayAsyncTask extends AsyncTask<Void, Void, NetResponse> {
		private PaymentBean paymentBean;

		public GetPayAsyncTask(PaymentBean paymentBean) {
			this.paymentBean = paymentBean;
		}

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				response = new CommunityManager()
						.getCommunityPay(paymentBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					// Stored in the field rather than a local so that PayCallBackAsyncTask can
					// report on this receipt after the SDK returns.
					rptUuid = result.getPayment_rpt_uuid();
					System.out.println("rptUuid==>"+rptUuid);
					String mTitle="社区支付";
					String userToken = Constants.userInfo.getToken();
					if (rptUuid == null || rptUuid.isEmpty()
							|| mTitle == null || mTitle.isEmpty()) {
						ToastUtil.ShowToast("订单信息错误，请重新支付！",
								mContext);
					} else if (userToken == null || userToken.isEmpty()) {
						ToastUtil.ShowToast("用户信息错误，请重新登录！", mContext);
					} else {
						try {
							// The bill carries the receipt id, the login token and the phone
							// number from Constants.userInfo, and display sets the SDK screen
							// title.
							JSONObject bill = new JSONObject();
							bill.put("rptUuid", rptUuid);
							bill.put("userTokenNo", userToken);
							bill.put("userMobile",Constants.userInfo.getPhone());

							String display = "{\"title\":\"" + mTitle + "\"}";

							String userInfos = "{" + "\"userInfos\":}";
							PaymentActivity.startPay(CommunityPaymentlistActivity.this, bill.toString(),
									display,userInfos);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					// A refusal by the server shows the server's cause, while a null response from
					// an exception shows a generic failure.
					ToastUtils.show(mContext, result.getCause());
				}
			} else {
				ToastUtils.show(mContext, "支付失败");
			}
		}
	}
	/**
	 * Reports the SDK outcome for rptUuid with status, then reloads all three fee lists when the
	 * server accepts it, so paid items drop out.
	 */
	class PayCallBackAsyncTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				response = new CommunityManager()
						.getCommunityPayBack(rptUuid, status);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			super.onPostExecute(result);
			if (result != null && result.isSuccess()) {
				initData();
			} else {
				// Also shown when the report fails after the SDK has already reported success.
				ToastUtils.show(mContext, "支付失败");
			}
		}
	}
}
