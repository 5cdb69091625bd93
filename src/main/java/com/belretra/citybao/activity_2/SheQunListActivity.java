/*
 * Shows the community board as six swipeable tabs of SheQunFragment, each filtered by a
 * group_types_id, plus an add button that opens a four-item popup for starting a new post. Each
 * popup choice launches AddSheQunHelpActivity with request code 1001. onActivityResult maps the
 * returned type back to a tab index and refreshes the matching pages. MyLocationListener stops the
 * LocationClient on its first fix and starts checkUserDefaultCommunityAsyncTask. That task stores
 * the village id returned by the server, shows or hides the notice bar, and runs initData again.
 */
package com.belretra.citybao.activity_2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.fragment.SheQunFragment;
import com.belretra.citybao.net.manager.SheQunManager;
import com.belretra.citybao.net.model.BaseNetResponse;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.view.ActionItem;
import com.belretra.citybao.view.TitlePopup;
import com.belretra.citybao.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SheQunListActivity extends BaseActivity {

	private PagerSlidingTabStrip mTabStrip;
	private ViewPager pager = null;
	/**
	 * One fragment per tab, in tab order; BodyPageAdapter serves pages straight from this list, so
	 * its size is the page count.
	 */
	private List<SheQunFragment> mTabs = new ArrayList<SheQunFragment>();
	private ImageButton mAdd;
	private TitlePopup titlePopup;
	/**
	 * Labels for the popup actions and for the post screen's title; only the first four are added
	 * to the popup.
	 */
	private String[] title = { "发布求助", "发布闲置", "发布租房", "随便说说",
			"我发布的" };
	private TextView mTitle;
	/**
	 * Starts empty and is filled in onResume or by the location task; it is read when fragments
	 * are built and when each post intent is built.
	 */
	private String group_village_id = "";
	private TextView mSubmit, mCancle;
	private LinearLayout mLayoutNotice;
	private String is_have_house;
	private LocationClient locClient;
	private MyLocationListener mListener = new MyLocationListener();//定位监听类
	private double longitude;//经度 
	private double latitude;//纬度 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shequn_list);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("社群");
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.viewpager);
		mAdd = (ImageButton) findViewById(R.id.iv_add);

		mSubmit = (TextView) findViewById(R.id.submit);
		mCancle = (TextView) findViewById(R.id.cancle);
		mLayoutNotice = (LinearLayout) findViewById(R.id.layout_notice);

		// The actions are added in the order of title[0..3], so popup position n matches title[n]
		// in the click handler.
		titlePopup = new TitlePopup(mContext, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(mContext, title[0], 0));
		titlePopup.addAction(new ActionItem(mContext, title[1], 0));
		titlePopup.addAction(new ActionItem(mContext, title[2], 0));
		titlePopup.addAction(new ActionItem(mContext, title[3], 0));
	}

	/**
	 * Asks for bd09ll fixes with GPS on and a 1000 ms scan span; the listener stops the client
	 * after its first non-null fix.
	 */
	private void initMap() {
		locClient = new LocationClient(getApplicationContext());
		locClient.registerLocationListener(mListener);

		LocationClientOption locOption = new LocationClientOption();
		locOption.setCoorType("bd09ll");
		locOption.setIsNeedAddress(true);
		locOption.setNeedDeviceDirect(true);
		locOption.setScanSpan(1000);
		locOption.setOpenGps(true);
		locClient.setLocOption(locOption);
		locClient.start();
	}

	private void initData() {
		titlePopup
		.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// Position picks the type id sent to the post screen: 0→"1", 1→"2", 2→"4", 3→"5",
				// the same ids used by tabs 1 to 4. group_village_id is read at click time, so
				// each intent carries the current value.
				switch (position) {
				case 0:
					startActivityForResult(new Intent(mContext, AddSheQunHelpActivity.class).putExtra("title", title[0]).putExtra("group_types_id", "1").putExtra("group_village_id", group_village_id), 1001);
					break;
				case 1:
					startActivityForResult(new Intent(mContext, AddSheQunHelpActivity.class).putExtra("title", title[1]).putExtra("group_types_id", "2").putExtra("group_village_id", group_village_id), 1001);
					break;
				case 2:
					startActivityForResult(new Intent(mContext, AddSheQunHelpActivity.class).putExtra("title", title[2]).putExtra("group_types_id", "4").putExtra("group_village_id", group_village_id), 1001);
					break;
				case 3:
					startActivityForResult(new Intent(mContext, AddSheQunHelpActivity.class).putExtra("title", title[3]).putExtra("group_types_id", "5").putExtra("group_village_id", group_village_id), 1001);
					break;
				default:
					break;
				}
			}
		});

		// Restores the add icon however the popup closes, including a tap outside it; the click
		// handler only swaps in the close icon when showing.
		titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mAdd.setImageResource(R.drawable.icon_add);
			}
		});

		mAdd.setVisibility(View.VISIBLE);
		mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titlePopup.isShowing()) {
					titlePopup.dismiss();
				} else {
					titlePopup.show(v);
					mAdd.setImageResource(R.drawable.icon_close);
				}
			}
		});

		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, MyCommunityListActivity.class);
				startActivity(intent);
			}
		});
		mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLayoutNotice.setVisibility(View.GONE);
			}
		});
		// Type ids skip 3: i = 0,1,2,3,4,5 gives "0","1","2","4","5","6", so tab 3 (租房) is type 4.
		// The village id is copied into each bundle now, so a later change to the field does not
		// reach fragments already made.
		for (int i = 0; i < 6; i++) {
			SheQunFragment fragment = new SheQunFragment();
			Bundle bundle = new Bundle();
			bundle.putString("group_village_id", group_village_id);
			bundle.putString("group_types_id", (i >= 3 ? (i + 1) : i) + "");
			fragment.setArguments(bundle);
			mTabs.add(fragment);
		}

		pager.setAdapter(new BodyPageAdapter(getSupportFragmentManager()));
		mTabStrip.setViewPager(pager);
		mTabStrip.setIndicatorColor(getResources().getColor(
				R.color.app_background));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constants.userInfo.getVillageId() != null) {
			group_village_id = Constants.userInfo.getVillageId();
		}
	}

	public class BodyPageAdapter extends FragmentPagerAdapter {

		/**
		 * getPageTitle indexes this array by page position, so its six entries must stay aligned
		 * with the six fragments built in initData.
		 */
		private final String[] TITLES = { "全部", "求助", "闲置", "租房", "随便说说",
		"我发布的" };

		public BodyPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mTabs.get(position);
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locClient != null) {
			locClient.stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				// Reverses the skipped id 3: type 4 becomes tab 3 and type 5 becomes tab 4, while
				// 1 and 2 stay tabs 1 and 2. A missing extra gives 0, the all tab.
				int i = data.getIntExtra("type", 0);
				if (i >= 3) {
					i = i - 1;
				}
				// Refreshes only if the user is on the matching tab or the all tab; a typed post
				// refreshes both the all tab and its own tab, each only if its fragment is
				// visible.
				if (pager.getCurrentItem() == i || pager.getCurrentItem() == 0) {
					if (i == 0) {
						if (mTabs.get(i).isVisible()) {
							mTabs.get(i).refrse();
						}
					} else {
						if (mTabs.get(0).isVisible()) {
							mTabs.get(0).refrse();
						}
						if (mTabs.get(i).isVisible()) {
							mTabs.get(i).refrse();
						}
					}

				}
			}
		}
	}



	public class MyLocationListener implements BDLocationListener {
		@Override public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			{
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				// Stopping here ends the 1000 ms updates, so one fix leads to one community check.
				locClient.stop();
				new checkUserDefaultCommunityAsyncTask().execute();
			}
		}
	}


	//切换用户默认小区
	class checkUserDefaultCommunityAsyncTask extends AsyncTask<Void, Void, BaseNetResponse> {
		@Override
		protected BaseNetResponse doInBackground(Void... arg0) {
			BaseNetResponse response = null;
			try {
				// Sends the coordinates as decimal strings, longitude first; any exception is
				// printed and becomes a null response.
				response = new SheQunManager().checkUserDefaultCommunity(longitude+"", latitude+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// A null or unsuccessful response shows a toast and closes the screen, so the board is
			// never left without a village.
			if (result != null) {
				if (result.isSuccess()) {
					// commstr1 is saved to the shared user info as well as this field, so the next
					// onResume reads it back.
					Constants.userInfo.setVillageId(result.getCommstr1());
					group_village_id = result.getCommstr1();
					is_have_house = result.getCommstr2();
					if("2".equals(is_have_house)){
						mLayoutNotice.setVisibility(View.VISIBLE);
					}else {
						mLayoutNotice.setVisibility(View.GONE);
					}
					// Runs initData again now that the village id is set, so the fragments built
					// there carry it in their arguments.
					initData();
				} else {
					ToastUtils.show(mContext, result.getCause());
					finish();
				}
			} else {
				ToastUtils.show(mContext, "获取小区失败!");
				finish();
			}
		}
	}

}
