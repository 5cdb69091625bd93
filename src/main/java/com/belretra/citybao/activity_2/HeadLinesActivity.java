/*
 * Hosts two news pages in a swipeable pager and keeps a two-button radio group in step with it.
 * onCreate builds both fragments first, then wires the listeners and the pager, whose adapter
 * serves pages from a shared fragment list. Checking a radio button moves the pager, a swipe fires
 * the page listener that checks the matching button, and the two menu icons jump straight to page
 * 0 or 1. A pkid extra on the launching intent is passed on to the first page as a fragment
 * argument.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belretra.citybao.R;

import java.util.ArrayList;
import java.util.List;

public class HeadLinesActivity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager mPager;// 页卡内容
	private List<Fragment> listViews; // Tab页面列表
	private HotNewsFragment hotNewsFragment;
	private HeadLinesFragment headLinesFragment;

	private RadioGroup radioGroup;
	private RadioButton headLines_btn, hotNews_btn;

	private ImageView home;

	private ImageView menu_left;
	private ImageView menu_right;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headlinesactivity);
		mContext = this;
		// initView must run before initData, because InitViewPager adds the two fragments created
		// in initView to the page list; in the other order the list would hold nulls.
		initView();
		initData();
	}

	private void initView() {
		headLines_btn = (RadioButton) findViewById(R.id.headlines_btn);
		hotNews_btn = (RadioButton) findViewById(R.id.hotnews_btn);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		home = (ImageView) findViewById(R.id.home);

		menu_left = (ImageView) findViewById(R.id.menu_left);
		menu_right = (ImageView) findViewById(R.id.menu_right);

		menu_left.setOnClickListener(this);
		menu_right.setOnClickListener(this);

		headLinesFragment = new HeadLinesFragment();
		// The pkid extra is copied into the headlines fragment's arguments so that page can read
		// it once its view is built; without the extra the fragment gets no arguments.
		if (getIntent().hasExtra("pkid")) {
			Bundle bundle = new Bundle();
			bundle.putString("pkid", getIntent().getStringExtra("pkid"));
			headLinesFragment.setArguments(bundle);
		}

		hotNewsFragment = new HotNewsFragment();
	}

	private void initData() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.headlines_btn:
							// Smooth-scrolls to the page for the checked button, using the same
							// indices that the page listener maps back to buttons.
							mPager.setCurrentItem(0, true);
							break;
						case R.id.hotnews_btn:
							mPager.setCurrentItem(1, true);
							break;
						default:
							break;
						}
					}
				});
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The transition is set right after finish so the closing uses the given push
				// animations instead of the default one.
				finish();
				overridePendingTransition(R.anim.push_bottom_in  , R.anim.push_bottom_out);
			}
		});
		InitViewPager();
	}

	/**
	 * Tab页面内容
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.frag_content);
		listViews = new ArrayList<Fragment>();
        // List order is page order: index 0 is headLinesFragment and index 1 is hotNewsFragment.
        listViews.add(headLinesFragment);
		listViews.add(hotNewsFragment);

		// The adapter reads listViews on every call, so its page count and pages follow that list.
		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return listViews.get(arg0);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Checking the button keeps the radio group in step after a swipe; indices other than
			// 0 and 1 are ignored.
			if (index == 0) {
				 headLines_btn.setChecked(true);
			} else if (index == 1) {
				 hotNews_btn.setChecked(true);
				 }
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_left:
			// The guard skips setCurrentItem when the pager already shows the target page.
			if (mPager.getCurrentItem() != 0) {
				mPager.setCurrentItem(0);
			}
			break;
		case R.id.menu_right:
			if (mPager.getCurrentItem() != 1) {
				mPager.setCurrentItem(1);
			}
			break;
		}
	}
}
