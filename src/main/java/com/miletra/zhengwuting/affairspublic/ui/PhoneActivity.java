/*
 * Hosts the hotline list and the department phone list as two pages of a NoScrollViewPager and
 * switches between them with two tab labels. findViewById finds the views, and setDate then builds
 * the fragments, the pager adapter and a page listener. The listener recolors the tab labels and
 * shows the underline of the selected page. onClick turns taps on a tab label into page changes,
 * and a tap on the back button into finish.
 */
package com.miletra.zhengwuting.affairspublic.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.adapter.MyFragmentPagerAdapter;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.widget.NoScrollViewPager;

import java.util.ArrayList;

public class PhoneActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton mBackIB;

	private TextView mTitleTV;

	private NoScrollViewPager mPhoneVP;

	private View mHotlineLineV;

	private View mDepPhoneLineV;
	

	private ArrayList<Fragment> fragmentList;

	private HotlineFragment mHotlineF;

	private DepartmentPhoneFragment mDepartmentPhoneF;

	private TextView mHotlineTV;
	private TextView mDepartmentPhoneTV;

	@Override
	public void findViewById() {
		setContentView(R.layout.affairspublic_phone_activity);
		
		mPhoneVP = (NoScrollViewPager) findViewById(R.id.mPhoneVP);
		
		mHotlineTV = (TextView) findViewById(R.id.mHotlineTV);
		mDepartmentPhoneTV = (TextView) findViewById(R.id.mDepartmentPhoneTV);
		
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mHotlineLineV = (View) findViewById(R.id.mHotlineLineV);
		
		mDepPhoneLineV = (View) findViewById(R.id.mDepPhoneLineV);

	}

	@Override
	public void setDate() {
		mTitleTV.setText("热线电话");
		
		fragmentList = new ArrayList<Fragment>();
		mHotlineF = new HotlineFragment();
		mDepartmentPhoneF = new DepartmentPhoneFragment();
		fragmentList.add(mHotlineF);
		fragmentList.add(mDepartmentPhoneF);
		
		// Called with false, so pages change through setCurrentItem in onClick rather than by user
		// swipes.
		mPhoneVP.setScrollble(false);
		// With only two pages, a limit of 2 keeps both fragments alive. Both therefore create
		// their views, and send their requests, at startup and are not rebuilt when switching
		// pages.
		mPhoneVP.setOffscreenPageLimit(2);
		mPhoneVP.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		mPhoneVP.setCurrentItem(0);
		
		mPhoneVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// The page indexes follow the order of fragmentList: 0 is the hotline list and 1
				// is the department phone list.
				switch (arg0) {
				case 0:
					mHotlineTV.setTextColor(Color.parseColor("#47c9bc"));
					mDepartmentPhoneTV.setTextColor(Color.parseColor("#999999"));
					mHotlineLineV.setVisibility(View.VISIBLE);
					mDepPhoneLineV.setVisibility(View.INVISIBLE);
					break;
				case 1:
					mHotlineTV.setTextColor(Color.parseColor("#999999"));
					mDepartmentPhoneTV.setTextColor(Color.parseColor("#47c9bc"));
					mHotlineLineV.setVisibility(View.INVISIBLE);
					mDepPhoneLineV.setVisibility(View.VISIBLE);
					break;
				default:
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void viewAddControl() {
		mHotlineTV.setOnClickListener(this);
		mDepartmentPhoneTV.setOnClickListener(this);
		mBackIB.setOnClickListener(this);
	}

	/**
	 * The view is compared by identity against each stored widget. A tap matches at most one of
	 * the three checks.
	 */
	@Override
	public void onClick(View v) {

		if (v == mHotlineTV) {
			mPhoneVP.setCurrentItem(0);
		}
		if (v == mDepartmentPhoneTV) {
			mPhoneVP.setCurrentItem(1);
		}
		if (v == mBackIB) {
			finish();
		}

	}

}
