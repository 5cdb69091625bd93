/*
 * Lists the items for a type and department id passed in the intent. setDate posts the list
 * request, and a non-empty JSON array reply becomes the adapter's rows. Tapping a row opens
 * WorkGuideActivity with that row's id as F_GUID. An empty or unparseable reply hides the list and
 * shows a toast.
 */
package com.miletra.zhengwuting.work.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.work.adapter.WorkListAdapter;
import com.miletra.zhengwuting.work.bean.WorkListBean;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkListActivity extends BaseActivity implements
		HttpClient.OnRefresh {

	private ListView mWorkLV;
	private TextView mTitleTV, mAreaTV;
	private ImageButton mBackIB;

	private WorkListAdapter mWorkListAdapter;
	private String type;

	String WORK_LIST_URL = "/wssb/wssb_matter_list";
	/**
	 * Only one request is made, so the callbacks ignore the action code.
	 */
	int WORK_LIST_ACTION = 0;
	private String mDepID,mark;

	@Override
	public void findViewById() {
		setContentView(R.layout.work_list);
		mWorkLV = (ListView) findViewById(R.id.mWorkLV);// 事项列表
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);// 标题
		mAreaTV = (TextView) findViewById(R.id.mAreaTV);// 区县名字
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);// 返回键
	}

	@Override
	public void setDate() {
		mAreaTV.setText(CommonValue.posName);// 区县名字
		mTitleTV.setText("事项列表");// 标题名字
		type = getIntent().getStringExtra("type");// 类型
		mDepID = getIntent().getStringExtra("id");// 部门代码id
		
		showDialog();
		RequestParams rp = new RequestParams();
		rp.add("pos", CommonValue.pos);
		rp.add("type", type);// 类型
		rp.add("id", mDepID);// 部门代码
		HttpClient.getInstance().post(WORK_LIST_URL, rp, this, WORK_LIST_ACTION);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// mWorkListAdapter exists only after a non-empty reply, and rows only appear once it is
		// set.
		mWorkLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent();
				mIntent.putExtra("F_GUID",
						mWorkListAdapter.getItem(position)
								.getId());

				mIntent.setClass(WorkListActivity.this, WorkGuideActivity.class);
				startActivity(mIntent);
			}

		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		try {
			// An empty array and a parse error both fall through to hiding the list and showing
			// the toast.
			JSONArray j = new JSONArray(obj);
			if (j.length() != 0) {
				mWorkListAdapter = new WorkListAdapter(this,
						WorkListBean.getFromJson(j, type));
				mWorkLV.setAdapter(mWorkListAdapter);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mWorkLV.setVisibility(View.GONE);
		Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// Shows whatever failure text HttpClient passes in.
		Toast.makeText(this, obj, Toast.LENGTH_SHORT).show();
	}

}
