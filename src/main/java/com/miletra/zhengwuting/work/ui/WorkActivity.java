/*
 * Main screen for online services, with three tabs (department, personal, enterprise) held in a
 * NoScrollViewPager. setDate shows a progress dialog and posts pos, userToken and flag "0".
 * onSuccessMethod expects a JSON array of three objects. Index 0 holds bumenData, 1 holds
 * personalData and 2 holds enterpriseData. Each has a "data" array and a "type" string, and each
 * becomes one fragment. The three tab buttons switch pages 0, 1 and 2. These indices must stay in
 * step with the order the fragments are added to the adapter. Umeng page statistics are started in
 * onResume and ended in onPause.
 */
package com.miletra.zhengwuting.work.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.widget.NoScrollViewPager;
import com.miletra.zhengwuting.work.adapter.WorkMainFragmentAdapter;
import com.miletra.zhengwuting.work.bean.WorkDepartmentBean;
import com.miletra.zhengwuting.work.bean.WorkEnterpriseBean;
import com.miletra.zhengwuting.work.bean.WorkPersonalBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkActivity extends BaseActivity implements HttpClient.OnRefresh {

	private TextView mTitleTV;
	private TextView mAreaTV;
	private ImageButton mBackIB;
	private Button mDepartmentB;
	private Button mPersonalB;
	private Button mEnterpriseB;

	private NoScrollViewPager mGirdVP;

	private View mPersonalV;
	private View mDepartmentV;
	private View mEnterpriseV;

	private static final String WORK_MAIN_URL = "/wssb/wssb_bumen_theme";
	/**
	 * Echoed back to the callbacks. This screen sends only one request, so the callbacks do not
	 * check it.
	 */
	private static final int WORK_MAIN_ACTION = 0;

	private String mPageName = "政务厅-政务网上办事";

	@Override
	protected void onResume() {
		super.onResume();
		// The same mPageName is used for onPageStart and onPageEnd so the two calls pair up.
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.work_main);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mAreaTV = (TextView) findViewById(R.id.mAreaTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);

		mDepartmentB = (Button) findViewById(R.id.mDepartmentB);
		mPersonalB = (Button) findViewById(R.id.mPersonalB);
		mEnterpriseB = (Button) findViewById(R.id.mEnterpriseB);

		mDepartmentV = findViewById(R.id.mDepartmentV);
		mPersonalV = findViewById(R.id.mPersonalV);
		mEnterpriseV = findViewById(R.id.mEnterpriseV);

		mGirdVP = (NoScrollViewPager) findViewById(R.id.mGirdVP);
		// With swiping off, the page changes only through the tab buttons' setCurrentItem calls.
		mGirdVP.setScrollble(false);

	}

	@SuppressLint("NewApi")
	@Override
	public void setDate() {
		mTitleTV.setText("网上办事");
		// The department tab is highlighted first because the pager opens on item 0.
		mDepartmentB.setTextColor(0xff47c9bc);
		mAreaTV.setText(CommonValue.posName);
		// Hidden again in both onSuccessMethod and onFailureMethod.
		showDialog();
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("pos", CommonValue.pos);
		mRequestParams.add("userToken", CommonValue.userToken);
		mRequestParams.add("flag", "0");
		HttpClient.getInstance().post(WORK_MAIN_URL, mRequestParams, this,
				WORK_MAIN_ACTION);

	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDepartmentB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three tabs are reset first, so exactly one button is highlighted and one
				// indicator is visible after each click.
				setButtonNormal();
				mDepartmentB.setTextColor(0xff47c9bc);
				mDepartmentV.setVisibility(View.VISIBLE);
				// Pages 0, 1 and 2 match the fragment order set in onSuccessMethod: department,
				// personal, enterprise.
				mGirdVP.setCurrentItem(0);

			}
		});
		mPersonalB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setButtonNormal();
				mPersonalB.setTextColor(0xff47c9bc);
				mPersonalV.setVisibility(View.VISIBLE);
				mGirdVP.setCurrentItem(1);

			}
		});
		mEnterpriseB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setButtonNormal();
				mEnterpriseB.setTextColor(0xff47c9bc);
				mEnterpriseV.setVisibility(View.VISIBLE);
				mGirdVP.setCurrentItem(2);
			}
		});

	}

	/**
	 * Greys all three buttons (0xff999999) and hides all indicator views. The click handlers then
	 * re-highlight one tab in 0xff47c9bc.
	 */
	private void setButtonNormal() {
		mDepartmentB.setTextColor(0xff999999);
		mPersonalB.setTextColor(0xff999999);
		mEnterpriseB.setTextColor(0xff999999);

		mDepartmentV.setVisibility(View.INVISIBLE);
		mPersonalV.setVisibility(View.INVISIBLE);
		mEnterpriseV.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// An empty body shows "无数据" and leaves the pager with no adapter.
		if (obj.equals("")) {
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONArray mJsonArray = new JSONArray(obj);

				// 部门办事的开始
				JSONObject departmentInfo = mJsonArray
						.getJSONObject(0);
				JSONObject departmentData = mJsonArray
						.getJSONObject(0).getJSONObject("bumenData");
				JSONArray departmentList = departmentData
						.getJSONArray("data");
				WorkDepartmentFragment mWorkDepartmentFragment = new WorkDepartmentFragment(
						WorkDepartmentBean.getFromJson(departmentList),
						departmentInfo.getString("type"));

				// 个人办事的开始
				JSONObject personalInfo = (JSONObject) mJsonArray.get(1);
				JSONObject personalData = mJsonArray
						.getJSONObject(1).getJSONObject("personalData");
				JSONArray personalList = personalData
						.getJSONArray("data");
				WorkPersonalFragment mWorkPersonalFragment = new WorkPersonalFragment(
						WorkPersonalBean.getFromJson(personalList),
						personalInfo.getString("type"));

				// 企业办事的开始
				JSONObject enterpriseInfo = mJsonArray
						.getJSONObject(2);
				JSONObject enterpriseData = mJsonArray
						.getJSONObject(2).getJSONObject("enterpriseData");
				JSONArray enterpriseList = enterpriseData
						.getJSONArray("data");
				WorkEnterpriseFragment mWorkEnterpriseFragment = new WorkEnterpriseFragment(
						WorkEnterpriseBean.getFromJson(enterpriseList),
						enterpriseInfo.getString("type"));

				ArrayList<Fragment> mFragemetArrayList = new ArrayList<Fragment>();
				mFragemetArrayList.add(mWorkDepartmentFragment);
				mFragemetArrayList.add(mWorkPersonalFragment);
				mFragemetArrayList.add(mWorkEnterpriseFragment);

				WorkMainFragmentAdapter mAdapter = new WorkMainFragmentAdapter(
						getSupportFragmentManager(), mFragemetArrayList);
				// The adapter is set only after all three sections parse. If any section fails, no
				// tab gets content.
				mGirdVP.setAdapter(mAdapter);
				mGirdVP.setCurrentItem(0);
				mDepartmentB.setTextColor(0xff47c9bc);

			} catch (JSONException e) {
				// A short array or a missing key lands here. The dialog is already hidden, and no
				// message is shown.
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// A network failure only closes the dialog. The pager stays empty, with no message.
		hideDialog();

	}

}
