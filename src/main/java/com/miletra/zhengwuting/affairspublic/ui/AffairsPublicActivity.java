/*
 * Shows the departments as a grid loaded from the server and opens a department's introduction
 * screen when one is tapped. setDate binds an empty adapter and posts the list request with flag
 * "0" under a progress dialog. onSuccessMethod parses the reply's "data" array into beans and
 * hands them to the adapter. onResume and onPause report page start and end under mPageName to
 * Umeng analytics, alongside the session calls. The phone-book button opens PhoneActivity and the
 * back button closes the screen.
 */
package com.miletra.zhengwuting.affairspublic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miletra.zhengwuting.affairspublic.adapter.AffairsPublicMainAdapter;
import com.miletra.zhengwuting.affairspublic.bean.AffairsPublicMainBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 政务厅的 "政务公开"
 */
public class AffairsPublicActivity extends BaseActivity implements
		View.OnClickListener, HttpClient.OnRefresh {

	private AffairsPublicMainAdapter mAffairsPublicMainAdapter;
	private GridView mDepartmentListGV;
	private ImageButton mBackIB;
	private TextView mTitleTV;
	ArrayList<AffairsPublicMainBean> mAffairsPublicMainBeans = new ArrayList<AffairsPublicMainBean>();
	private ImageButton mPhoneListIB; // 通讯录按钮

	/** ---------友盟统计定义------- */
	private String mPageName = "政务厅-政务查询";

	/** ---------网络请求地址定义-------- */
	private static final String ZWGK_BUMENLIST_URL = "/zwyw/zwgk_bumenList";

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket each span in which this screen is in
		// front.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onClick(View v) {
		// The two checks are separate ifs, and a view can match at most one of them.
		if (v == mPhoneListIB) { // 点击进入通讯录页面
			Intent mIntent = new Intent();
			mIntent.setClass(this, PhoneActivity.class);
			startActivity(mIntent);
		}
		if (v == mBackIB) {
			finish();
		}
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.affairspublic_main_activity);
		mDepartmentListGV = (GridView) findViewById(R.id.mDepartmentListGV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mPhoneListIB = (ImageButton) findViewById(R.id.mPhoneListIB);
	}

	@Override
	public void setDate() {

		mTitleTV.setText("政务查询");

		mAffairsPublicMainAdapter = new AffairsPublicMainAdapter(this,
				mAffairsPublicMainBeans);
		mDepartmentListGV.setAdapter(mAffairsPublicMainAdapter);

		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		rp.add("flag", "0");
		showDialog();
		HttpClient.getInstance().post(ZWGK_BUMENLIST_URL, rp, this, 0);
	}

	@Override
	public void viewAddControl() {

		mBackIB.setOnClickListener(this);
		mPhoneListIB.setOnClickListener(this);

		mDepartmentListGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(AffairsPublicActivity.this,
						DepartmentIntroductionActivity.class);
				// Reads from mAffairsPublicMainBeans, which onSuccessMethod replaced with the
				// parsed list. "Department" becomes the next screen's title, and "orgid", taken
				// from getUnitName, is the value DepartmentIntroductionActivity sends in its
				// request.
				intent.putExtra("Department",
						mAffairsPublicMainBeans.get(position).getDisplayName());
				intent.putExtra("orgid",
						mAffairsPublicMainBeans.get(position).getUnitName());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// An empty reply shows "no data". A reply that is not JSON or lacks "data" is caught, only
		// logging the stack trace, and the grid stays empty.
		if (obj.equals("")) {
			Toast.makeText(this, "无数据", 2000).show();
		} else {
			try {
				JSONObject mJsonObject = new JSONObject(obj);
				JSONArray mJsonArray = mJsonObject.getJSONArray("data");
				mAffairsPublicMainBeans = AffairsPublicMainBean
						.getFromJson(mJsonArray);
				mAffairsPublicMainAdapter.addAll(mAffairsPublicMainBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// Only closes the progress dialog, so the grid keeps whatever it already showed.
		hideDialog();
	}
}
