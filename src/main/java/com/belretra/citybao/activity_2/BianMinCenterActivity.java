/*
 * Lists the convenience service centres of one community, whose id comes from the launching
 * intent's "communityId" extra. onCreate shows a progress dialog, and initView builds a
 * CommonAdapter over the beans list, then starts BianMinAsyncTask. The task loads the list from
 * CommunityManager, closes the dialog and appends the rows. Each row shows a name and phone
 * number; its phone icon asks for confirmation before placing the call, and the search row opens
 * SearchCommunityActivity.
 */
package com.belretra.citybao.activity_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.BianminBean;
import com.belretra.citybao.net.manager.CommunityManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BianMinCenterActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private ListView mListView;
	private String communityId;
	private CommonAdapter<BianminBean> commonAdapter;
	/**
	 * Rows owned by commonAdapter. BianMinAsyncTask fills this list with addAll, so it must stay
	 * the same instance that was handed to the adapter.
	 */
	private List<BianminBean> beans = new ArrayList<BianminBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bianmin_center);
		mContext = this;
		showProgressDialog("加载中...", mContext, null, false);
		initView();
	}

	private void initView() {
		// A missing extra leaves communityId null, and that null is passed to the request
		// unchanged.
		communityId = getIntent().getStringExtra("communityId");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("便民中心");
		findViewById(R.id.ll_search).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_listview);
		commonAdapter = new CommonAdapter<BianminBean>(mContext, beans, R.layout.bianmin_center_item) {
			@Override
			public void convert(ViewHolder holder, final BianminBean t) {
				holder.setText(R.id.tv_name, t.getCenter_name());
				holder.setText(R.id.tv_phone, t.getCenter_phone());
				holder.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Dialog alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("电话咨询？")
								.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// ACTION_CALL places the call directly instead of opening
										// the dialer, which is why the confirmation dialog comes
										// first. It needs the CALL_PHONE permission.
										Uri uri = Uri.parse("tel:" + t.getCenter_phone());
										Intent it = new Intent(Intent.ACTION_CALL, uri);
										mContext.startActivity(it);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
						alert.show();
					}
				});
			}
		};
		mListView.setAdapter(commonAdapter);
		new BianMinAsyncTask().execute();
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			Intent intent = new Intent(mContext, SearchCommunityActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class BianMinAsyncTask extends AsyncTask<Void, Void, NetListResponse<BianminBean>> {
		@Override
		protected NetListResponse<BianminBean> doInBackground(Void... params) {
			NetListResponse<BianminBean> response = null;
			try {
				// Exceptions are printed and produce a null response, which onPostExecute reports
				// as a failure.
				response = new CommunityManager().GetConvenientServiceList(communityId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<BianminBean> result) {
			super.onPostExecute(result);
			// The dialog is closed before the result is checked, so it also goes away on failure.
			// A failure shows a toast and leaves the list empty.
			closeProgressDialog();
			if (null != result && result.isSuccess()) {
				beans.addAll(result.getList());
				commonAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(mContext, "加载数据失败！");
			}
		}
	}

}
