/*
 * Shows one department in two pages, an introduction and an online consultation, after fetching
 * the department's data by the "orgid" extra. setDate sets the title from the "Department" extra
 * and posts the request under a progress dialog. onSuccessMethod pulls the introduction JSON and a
 * chat account from the reply, builds both fragments and only then gives the pager its adapter.
 * Taps on the two header texts switch pages in onClick, and onPageSelected recolours those texts
 * and swaps the underline views to match.
 */
package com.miletra.zhengwuting.affairspublic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.affairspublic.adapter.MyFragmentPagerAdapter;
import com.miletra.zhengwuting.affairspublic.bean.DepartmentIntroductionBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.widget.NoScrollViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 公开部门的部门简介
 */
public class DepartmentIntroductionActivity extends BaseActivity implements
		View.OnClickListener, HttpClient.OnRefresh {

	private ArrayList<Fragment> fragmentList;
	private DepartmentIntroductionFragment mDepIntroductionF;
	private OnlineConsultationFragment mOnOnlineConsultationF;
	private TextView mDepIntroductionTV;
	private TextView mAffairsGuideTV;
	private NoScrollViewPager mDepartmentVP;
	private ImageButton mBackIB;
	private TextView mTitleTV;
	private String title;
    private String mDepartList;
    private String mMatterList;
    private View mIntroductionLineV;
    private View mGuideLineV;
    
    /**
     * Filled field by field in onSuccessMethod; its account decides whether the pager is built.
     */
    private DepartmentIntroductionBean mDeptIntroductionBean = new DepartmentIntroductionBean();
    
    /** ---------网络请求地址定义--------- */
	private static final String ZWGK_BUMENINFO_URL = "/zwyw/zwgk_bumenInfo";

	@Override
	public void onClick(View v) {

		// Introduction text selects page 0, the introduction, and guide text selects page 1, the
		// consultation. The page order is set in onSuccessMethod.
		if (v == mDepIntroductionTV) {
			mDepartmentVP.setCurrentItem(0);
		}
		if (v == mAffairsGuideTV) {
			mDepartmentVP.setCurrentItem(1);
		}
		if (v == mBackIB) {
			finish();
		}
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.affairspublic_department_introduction_activity);
		mDepIntroductionTV = (TextView) findViewById(R.id.mDepIntroductionTV);
		mAffairsGuideTV = (TextView) findViewById(R.id.mAffairsGuideTV);
		mDepartmentVP = (NoScrollViewPager) findViewById(R.id.mDepartmentVP);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mIntroductionLineV = findViewById(R.id.mIntroductionLineV);
		mGuideLineV = findViewById(R.id.mGuideLineV);
	}

	@Override
	public void setDate() {
		// getExtras must be non-null here, so this screen needs the "Department" and "orgid"
		// extras that AffairsPublicActivity puts in.
		title = getIntent().getExtras().getString("Department");
		mTitleTV.setText(title);
		
		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		rp.add("orgid", getIntent().getExtras().getString("orgid"));
		showDialog();
		HttpClient.getInstance().post(ZWGK_BUMENINFO_URL, rp, this, 0);
	}

	@Override
	public void viewAddControl() {

		mBackIB.setOnClickListener(this);
		mDepIntroductionTV.setOnClickListener(this);
		mAffairsGuideTV.setOnClickListener(this);

		// onPageSelected also runs for setCurrentItem calls that change the page, so taps handled
		// in onClick recolour the header too.
		mDepartmentVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

				switch (arg0) {
				case 0:
					// On page 0 the introduction text takes the accent colour and shows its
					// underline while the guide text turns grey; case 1 mirrors this.
					mDepIntroductionTV.setTextColor(0xff47c9bc);
					mAffairsGuideTV.setTextColor(0xff999999);
					mIntroductionLineV.setVisibility(View.VISIBLE);
					mGuideLineV.setVisibility(View.INVISIBLE);
					break;
				case 1:
					mDepIntroductionTV.setTextColor(0xff999999);
					mAffairsGuideTV.setTextColor(0xff47c9bc);
					mIntroductionLineV.setVisibility(View.INVISIBLE);
					mGuideLineV.setVisibility(View.VISIBLE);
					break;
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if (obj.equals("")) {
			Toast.makeText(this, "无数据", Toast.LENGTH_LONG).show();
		} else {
			try {
				// The reply is a JSON array. Element 0 holds "departList", a string the
				// introduction fragment later parses as a JSON object. Element 2 holds "chatList",
				// a JSON object string with "account" and "name".
				JSONArray mJsonArray = new JSONArray(obj);
				
				mDeptIntroductionBean.setDepartList(mJsonArray.getJSONObject(0).getString("departList"));
                JSONObject mJsonObject = new JSONObject(mJsonArray.getJSONObject(2).getString("chatList"));
                mDeptIntroductionBean.setHuanXinAccount(mJsonObject.getString("account"));
                mDeptIntroductionBean.setHuanXinName(mJsonObject.getString("name"));
                
                mDepartList = mDeptIntroductionBean.getDepartList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Created after the try whatever the parse outcome; the fragment parses mDepartList
			// itself in its setData.
			mDepIntroductionF = new DepartmentIntroductionFragment(mDepartList);
			
			// With no account, the screen shows a "no department information" message and closes
			// without building the pager.
			if (mDeptIntroductionBean.getHuanXinAccount() == null) {
				Toast.makeText(mContext, "暂无部门信息", Toast.LENGTH_SHORT).show();
				finish();
			}else {
				mOnOnlineConsultationF = new OnlineConsultationFragment();
				Bundle bundle = new Bundle();
				// The chat account and name reach OnlineConsultationFragment as arguments under
				// "userid" and "username".
				bundle.putString("userid", mDeptIntroductionBean.getHuanXinAccount());
				bundle.putString("username", mDeptIntroductionBean.getHuanXinName());
				mOnOnlineConsultationF.setArguments(bundle);
				System.out.println("==>" + mDeptIntroductionBean.getHuanXinAccount());
				System.out.println("==>" + mDeptIntroductionBean.getHuanXinName());

				// Page 0 is the introduction and page 1 the consultation fragment, matching the
				// indices used in onClick and onPageSelected.
				fragmentList = new ArrayList<Fragment>();
				fragmentList.add(mDepIntroductionF);
				fragmentList.add(mOnOnlineConsultationF);

				mDepartmentVP.setScrollble(false);
				// A limit of 2 covers both pages, so neither fragment's view is torn down while
				// the other is shown.
				mDepartmentVP.setOffscreenPageLimit(2);
				mDepartmentVP.setAdapter(new MyFragmentPagerAdapter(
						getSupportFragmentManager(), fragmentList));
				mDepartmentVP.setCurrentItem(0);
			}
			
		}

	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// Only the dialog is closed, and the pager is left without an adapter.
		hideDialog();
	}
}
