/*
 * Shows the payment history for one house. onCreate inflates the layout and calls initView.
 * initView reads the "community_house_id" extra, binds an adapter over paymentBeans and starts
 * GetPaymentAsyncTask. The task fetches the records off the main thread through CommunityManager.
 * Back on the main thread it appends them to the shared list and refreshes the adapter, or shows
 * the empty layout when the list is empty or the request failed.
 */
package com.belretra.citybao.activity_2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.PaymentBean;
import com.belretra.citybao.net.manager.CommunityManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费历史记录
 */
public class CommunityPaymentActivity extends BaseActivity {

	private ListView mListView;
	/**
	 * Backing list shared with the adapter; it is filled in place so the adapter keeps seeing the
	 * same instance.
	 */
	private List<PaymentBean> paymentBeans = new ArrayList<PaymentBean>();
	private CommonAdapter<PaymentBean> commonAdapter;
	private LinearLayout emLayout;
	private String community_house_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_history);
		mContext = this;
		initView();
	}

	private void initView() {
		// Read before the task starts, because doInBackground passes this field to the request.
		community_house_id = getIntent().getStringExtra("community_house_id");
		((TextView) findViewById(R.id.title)).setText("缴费记录");
		mListView = (ListView) findViewById(R.id.lv_history);
		emLayout=(LinearLayout)findViewById(R.id.ll_empty);
		commonAdapter = new CommonAdapter<PaymentBean>(mContext, paymentBeans,
				R.layout.payment_history_item) {

			@Override
			public void convert(ViewHolder holder, PaymentBean t) {
				// Title and type name are joined with no separator, so "3月" and "物业费" show as
				// "3月物业费"; the amount gets a leading minus, so "120" shows as "-120".
				holder.setText(R.id.tv_title, t.getPayment_title() + t.getPayment_type_name());
				holder.setText(R.id.tv_money, "-" + t.getPayment_tx_amt());
				holder.setText(R.id.tv_date, t.getPayment_pay_time());
				
				// Only a status of "1" counts as success; any other value, including null, is
				// shown as failed.
				if("1".equals(t.getPayment_status())){
					holder.setText(R.id.tv_statues,"交易成功");
				}else{
					holder.setText(R.id.tv_statues,"交易失败");
				}
			}
		};
		mListView.setAdapter(commonAdapter);
		new GetPaymentAsyncTask().execute();
	}

	public void back(View view) {
		finish();
	}

	class GetPaymentAsyncTask extends
			AsyncTask<Void, Void, NetListResponse<PaymentBean>> {

		@Override
		protected NetListResponse<PaymentBean> doInBackground(Void... params) {
			NetListResponse<PaymentBean> response = null;
			// Any exception leaves response null, which onPostExecute handles like an unsuccessful
			// response.
			try {
				response = new CommunityManager()
						.getMyPaymentHistoryList(community_house_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<PaymentBean> result) {
			super.onPostExecute(result);
			if (result != null && result.isSuccess()) {
				if(result.getList().size()>0){
					emLayout.setVisibility(View.GONE);
					// Appends without clearing first; the task is started once per initView call.
					paymentBeans.addAll(result.getList());
					commonAdapter.notifyDataSetChanged();
				}else{
					emLayout.setVisibility(View.VISIBLE);
				}
			} else {
				emLayout.setVisibility(View.VISIBLE);
				ToastUtils.show(mContext, "请求数据失败!");
			}
		}
	}
}
