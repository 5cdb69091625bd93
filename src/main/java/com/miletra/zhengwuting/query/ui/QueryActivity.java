/*
 * Hosts a three-tab screen whose pager cannot be swiped, so tabs change only through the tab
 * buttons. findViewById must run before setDate and viewAddControl, because both use the views it
 * looks up, and setDate creates the fragments that the click handlers and onActivityResult call
 * into. Each tab button first resets every tab through setButtonNormal, then highlights itself,
 * shows its indicator and selects its page. The edit button toggles edit mode on the first
 * fragment, tracked in isEditAble, and the scan button opens a capture screen whose returned event
 * number goes to the second fragment.
 */
package com.miletra.zhengwuting.query.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.umeng.analytics.MobclickAgent;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.widget.NoScrollViewPager;
import com.miletra.zhengwuting.query.adapter.QueryMainFragmentAdapter;

import java.util.ArrayList;

public class QueryActivity extends BaseActivity {

	private NoScrollViewPager mGirdVP;
	private Button mMyApplyB;
	private Button mEventQueryB;
	private Button mApplyMaterialB;
	private Button mEditB;
	private ImageButton mScanIB;

	private View mMyApplyV;
	private View mEventQueryV;
	private View mApplyMaterialV;

	private ImageButton mBackIB;
	private TextView mTitleTV;

	private MyApplyFragment myApplyF;
	private EventQueryFragment eventQueryF;
	private ApplyDataFragment applyDataF;

	/**
	 * True while the first fragment is in edit mode; the edit button flips it, and setEditAble
	 * sets it from outside.
	 */
	private boolean isEditAble = false;
	/**
	 * Page name reported to the analytics start and end calls, and also passed to the capture
	 * screen as the "path" extra.
	 */
	private String mPageName = "政务厅-办事追踪";

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause, so each visible period is
		// counted once.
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
	public void findViewById() {
		setContentView(R.layout.query_main);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mEditB = (Button) findViewById(R.id.mEditB);
		mScanIB = (ImageButton) findViewById(R.id.mScanIB);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mEventQueryB = (Button) findViewById(R.id.mEventQueryB);
		mMyApplyB = (Button) findViewById(R.id.mMyApplyB);
		mApplyMaterialB = (Button) findViewById(R.id.mApplyMaterialB);

		mMyApplyV = findViewById(R.id.mMyApplyV);
		mEventQueryV = findViewById(R.id.mEventQueryV);
		mApplyMaterialV = findViewById(R.id.mApplyMaterialV);

		mGirdVP = (NoScrollViewPager) findViewById(R.id.mGirdVP);
		mGirdVP.setScrollble(false);
		
		// Initial state matches the first tab: scan belongs only to the second tab and edit only
		// to the first.
		mScanIB.setVisibility(View.GONE);
		mEditB.setVisibility(View.VISIBLE);
	}

	@Override
	public void setDate() {
		ArrayList<Fragment> mFragemetArrayList = new ArrayList<Fragment>();
		myApplyF = new MyApplyFragment();
		eventQueryF = new EventQueryFragment();
		applyDataF = new ApplyDataFragment();
		// List order fixes the page indexes that the tab handlers select: 0 my applications, 1
		// event query, 2 apply data.
		mFragemetArrayList.add(myApplyF);
		mFragemetArrayList.add(eventQueryF);
		mFragemetArrayList.add(applyDataF);
		mTitleTV.setText("我的申报");
		QueryMainFragmentAdapter mAdapter = new QueryMainFragmentAdapter(getSupportFragmentManager(), mFragemetArrayList);
		// A limit of 3 with only three pages keeps every fragment alive, so myApplyF and
		// eventQueryF stay attached when handlers call into them from another tab.
		mGirdVP.setOffscreenPageLimit(3);
		mGirdVP.setAdapter(mAdapter);
		mGirdVP.setCurrentItem(0);
		mMyApplyB.setTextColor(0xff47c9bc);
	}

	@Override
	public void viewAddControl() {
		mMyApplyB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setButtonNormal();
				mMyApplyB.setTextColor(0xff47c9bc);
				mMyApplyV.setVisibility(View.VISIBLE);
				// setButtonNormal has just hidden the edit button, so while edit mode is on it
				// stays hidden here.
				if (!isEditAble) {
					mEditB.setVisibility(View.VISIBLE);
				}
				mGirdVP.setCurrentItem(0);
			}
		});
		
		mEventQueryB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setButtonNormal();
				mEventQueryB.setTextColor(0xff47c9bc);
				mEventQueryV.setVisibility(View.VISIBLE);
				mScanIB.setVisibility(View.VISIBLE);
				mGirdVP.setCurrentItem(1);
			}
		});

		mApplyMaterialB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setButtonNormal();
				mApplyMaterialB.setTextColor(0xff47c9bc);
				mApplyMaterialV.setVisibility(View.VISIBLE);
				mGirdVP.setCurrentItem(2);
			}
		});
		
		mScanIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(QueryActivity.this, EventCaptureActivity.class);
				intent.putExtra("path", mPageName);
				// Request code 0; onActivityResult does not check the request code.
				startActivityForResult(intent, 0);
			}
		});
		
		mEditB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isEditAble) {
					myApplyF.showAtionSheet();
					myApplyF.setEditModle(true);
					mEditB.setText("完成");
				}else {
					myApplyF.hideAtionSheet();
					myApplyF.setEditModle(false);
					mEditB.setText("编辑");
				}
				
				// The flag flips after the branch, so the branch above read the state from before
				// this click.
				isEditAble = !isEditAble ? true : false;
			}
		});
		
		mBackIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 0 with a non-null intent forwards the "eventNo" extra to the
		// event-query fragment.
		if (resultCode == 0&&data!=null) {
			eventQueryF.getEventNo(data.getStringExtra("eventNo"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Greys all three tabs, hides their indicators and hides scan and edit; each tab handler then
	 * turns back on only what its tab needs.
	 */
	private void setButtonNormal(){
		mEventQueryB.setTextColor(0xff999999);
		mMyApplyB.setTextColor(0xff999999);
		mApplyMaterialB.setTextColor(0xff999999);
		mMyApplyV.setVisibility(View.INVISIBLE);
		mEventQueryV.setVisibility(View.INVISIBLE);
		mApplyMaterialV.setVisibility(View.INVISIBLE);
		mScanIB.setVisibility(View.GONE);
		mEditB.setVisibility(View.GONE);
	}
	
	/**
	 * Whatever value is passed, the edit button is made visible and the fragment leaves edit mode;
	 * the button label is not changed here.
	 */
	public void setEditAble(boolean isEditAble){
		this.isEditAble = isEditAble;
		mEditB.setVisibility(View.VISIBLE);
		myApplyF.setEditModle(false);
	}
}
