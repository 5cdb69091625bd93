/*
 * Shows a grid of departments fetched from the server and hands the one the user taps back to the
 * caller. setDate builds the adapter over mDepartmentBeans, shows the dialog and posts the list
 * request. onSuccessMethod parses the reply's "data" array into the adapter. An item tap packs the
 * chosen row's fields into a result Intent and finishes.
 */
package com.miletra.zhengwuting.consultation.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.consultation.adapter.GetDepartmentAdapter;
import com.miletra.zhengwuting.consultation.bean.DepartmentBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDepartmentActivity extends BaseActivity implements HttpClient.OnRefresh {

	private GetDepartmentAdapter mGetDepartmentAdapter;
	private GridView mDepartmentListGV;
	private ImageButton mBackIB;
	private TextView mTitleTV;
	/**
	 * Starts empty so the adapter made in setDate has a list before any reply arrives;
	 * onSuccessMethod later points this field at the freshly parsed list.
	 */
	ArrayList<DepartmentBean> mDepartmentBeans = new ArrayList<DepartmentBean>();

	private static final String ZWGK_BUMENLIST_URL = "/zwyw/zwgk_bumenList";

	@Override
	public void findViewById() {
		setContentView(R.layout.consultation_getdepartment_activity);
		mDepartmentListGV = (GridView) findViewById(R.id.mDepartmentListGV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
	}

	@Override
	public void setDate() {
		mTitleTV.setText("部门列表");
		mGetDepartmentAdapter = new GetDepartmentAdapter(GetDepartmentActivity.this, mDepartmentBeans);
		mDepartmentListGV.setAdapter(mGetDepartmentAdapter);
		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		rp.add("flag", "1");
		showDialog();
		HttpClient.getInstance().post(ZWGK_BUMENLIST_URL, rp, GetDepartmentActivity.this, 0);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDepartmentListGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent();
				mIntent.putExtra("departmentName", mGetDepartmentAdapter.getItem(position).getShortName());
				// The departmentId extra carries the unit name, and LeaveMessageFragment sends
				// that value as F_ANSWERID.
				mIntent.putExtra("departmentId", mGetDepartmentAdapter.getItem(position).getUnitName());
				mIntent.putExtra("departmentFullName", mGetDepartmentAdapter.getItem(position).getDisplayName());
				mIntent.putExtra("departmentTel", mGetDepartmentAdapter.getItem(position).getTel());
				mIntent.putExtra("departmentFZR", mGetDepartmentAdapter.getItem(position).getFzrName());

				// Result code 1 is the only code LeaveMessageFragment.onActivityResult accepts.
				// The back button finishes without setting a result, so the caller keeps its
				// earlier choice.
				GetDepartmentActivity.this.setResult(1, mIntent);
				GetDepartmentActivity.this.finish();
			}
		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// An empty reply body shows a no-data toast and leaves the grid as it was. A body without
		// a "data" array throws, and the catch only logs it.
		if (obj.equals("")) {
			Toast.makeText(this, "无数据", Toast.LENGTH_LONG).show();
		} else {
			try {
				JSONObject mJsonObject = new JSONObject(obj);
				JSONArray mJsonArray = mJsonObject.getJSONArray("data");
				mDepartmentBeans = DepartmentBean.getFromJson(mJsonArray);
				mGetDepartmentAdapter.addAll(mDepartmentBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
	}

}
