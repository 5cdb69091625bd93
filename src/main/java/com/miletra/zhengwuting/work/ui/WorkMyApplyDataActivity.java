/*
 * Lets the user pick one entry from their stored materials. setDate posts the user token and pos,
 * and the JSON array reply fills a grid. Tapping an entry returns its url and id with result code
 * 4 and closes the screen. A caller only receives these if it started this screen with
 * startActivityForResult.
 */
package com.miletra.zhengwuting.work.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.work.adapter.WorkMyApplyDataAdapter;
import com.miletra.zhengwuting.work.bean.WorkMyApplyDataBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkMyApplyDataActivity extends BaseActivity implements
		HttpClient.OnRefresh {
	private GridView mMyApplyDataGV;
	private ImageButton mBackIB;
	private TextView mTitleTV, mAreaTV;

	private WorkMyApplyDataAdapter mWMADAdapter;

	private ArrayList<WorkMyApplyDataBean> mWMADBeans;

	private static final String GET_APPLY_DATA_URL = "/ywcx/ywcx_meansList";

	@Override
	public void findViewById() {
		setContentView(R.layout.work_my_applydata_activity);
		mMyApplyDataGV = (GridView) findViewById(R.id.mMyApplyDataGV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mAreaTV = (TextView) findViewById(R.id.mAreaTV);
	}

	@Override
	public void setDate() {
		mAreaTV.setVisibility(View.GONE);
		mTitleTV.setText("我的资料库");
		// The list is handed to the adapter here and filled in place by the reply.
		mWMADBeans = new ArrayList<WorkMyApplyDataBean>();
		mWMADAdapter = new WorkMyApplyDataAdapter(this, mWMADBeans);
		mMyApplyDataGV.setAdapter(mWMADAdapter);

		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		showDialog();
		// Only one request is made, so action 0 is not checked in the callbacks.
		HttpClient.getInstance().post(GET_APPLY_DATA_URL, rp, this, 0);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMyApplyDataGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra(
						"url",
						mWMADAdapter.getItem(position)
								.getUrl());
				intent.putExtra(
						"guid",
						mWMADAdapter.getItem(position)
								.getId());
				// The caller reads "url" and "guid" from this intent when the result code is 4.
				WorkMyApplyDataActivity.this.setResult(4, intent);
				finish();
			}
		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// Only the exact text "[]" counts as empty. Any other text is parsed, and a parse error
		// leaves the grid empty with no message.
		if (!obj.equals("[]")) {
			try {
				JSONArray j = new JSONArray(obj);
				mWMADBeans.addAll(WorkMyApplyDataBean.getFromJson(j));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "资料库为空", 3000).show();
		}
		// The beans were added to the list given to the adapter in setDate, and this refresh makes
		// the grid redraw them.
		mWMADAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// A failure only hides the dialog and shows a toast, leaving the grid empty.
		Toast.makeText(this, "网络连接失败，请重试", 3000).show();
	}

}
