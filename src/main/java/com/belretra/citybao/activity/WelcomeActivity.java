/*
 * Shows a three-page intro that leads into login. onCreate makes the window full-screen, creates
 * the adapter, builds the three image pages for it and then builds a matching row of dots that the
 * page listener keeps in sync. Tapping the third page or the skip area opens LoginActivity with
 * type "1" and closes this screen. The call order matters: initData must create the adapter before
 * initView uses it, and initView must set the layout before initDots looks up the dots container.
 */
package com.belretra.citybao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belretra.citybao.R;
import com.belretra.citybao.adapter.WelcomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

	private RelativeLayout tiaoguo;
	private WelcomeAdapter mAdapter;
	private Context mContext;

	private List<ImageView> mDotViews;

	/**
	 * Highlights only the dot at the selected index; for example, position 2 marks dot 2 as
	 * pressed and dots 0 and 1 as normal. This works only while mDotViews has one dot per page,
	 * three of each.
	 */
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mDotViews.size(); i++) {
				if (i == position) {
					mDotViews.get(i).setImageResource(
							R.drawable.welcome_dot_press);
				} else {
					mDotViews.get(i).setImageResource(
							R.drawable.welcome_dot_normal);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, which runs later in
		// initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = this;
		initData();
		initView();
		initDots();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		setContentView(R.layout.welcome);
		tiaoguo = (RelativeLayout) findViewById(R.id.tiaoguo);
		ViewPager viewPaper = (ViewPager) findViewById(R.id.vp_start_welcome);
		LayoutInflater inflater = getLayoutInflater();
		final List<View> list = new ArrayList<View>();
		ImageView one = (ImageView) inflater.inflate(R.layout.welcome_item,
				null);
		one.setBackgroundResource(R.drawable.welcome_one);
		list.add(one);
		ImageView two = (ImageView) inflater.inflate(R.layout.welcome_item,
				null);
		two.setBackgroundResource(R.drawable.welcome_two);
		list.add(two);
		ImageView three = (ImageView) inflater.inflate(R.layout.welcome_item,
				null);
		three.setBackgroundResource(R.drawable.welcome_three);
		list.add(three);
		// The last page doubles as a button and does the same as the skip area.
		three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, LoginActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
				finish();
			}
		});

		tiaoguo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, LoginActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
				finish();
			}
		});
		mAdapter.setData(list);
		viewPaper.setAdapter(mAdapter);
		viewPaper.setOnPageChangeListener(listener);
	}

	private void initDots() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.dots);
		mDotViews = new ArrayList<ImageView>();
		// The fixed count of 3 matches the three pages, and the first dot starts pressed because
		// the pager opens on page 0.
		for (int i = 0; i < 3; i++) {
			ImageView image = new ImageView(mContext);
			// Scales 8 by nowDensity to get pixels; a density of 2.0 gives 16 px of padding on
			// each side.
			image.setPadding((int) (8 * nowDensity), 0, (int) (8 * nowDensity),
					0);
			if (i == 0) {
				image.setImageResource(R.drawable.welcome_dot_press);
			} else {
				image.setImageResource(R.drawable.welcome_dot_normal);
			}
			mDotViews.add(image);
			layout.addView(image);
		}
	}

	/**
	 * Only creates the adapter, which initView fills and attaches.
	 */
	private void initData() {
		mAdapter = new WelcomeAdapter();
	}

}
