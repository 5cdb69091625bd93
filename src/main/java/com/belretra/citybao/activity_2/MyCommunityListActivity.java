/*
 * Shows the user's own communities in a top list and communities near the device in a bottom list.
 * Each list is filled by a background request whose result replaces its rows on the main thread.
 * The own list loads at creation and on every resume. The nearby list loads when the Baidu
 * location client delivers a non-null fix, after which the listener stops the client. Tapping an
 * unselected own community asks the server to make it the default. Tapping a nearby community
 * opens AddCommunityActivity, and the search row opens SearchCommunityActivity.
 */
package com.belretra.citybao.activity_2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.CommunityBean;
import com.belretra.citybao.net.manager.CommunityManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.widget.CartListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的小区
 *
 */
public class MyCommunityListActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView mTitle;
	private CartListView mMyCommunity;
	private CartListView mFuJinCommunity;
	private LinearLayout mSearchText;
	
	/**
	 * Own communities, cleared and refilled in place by GetMyCommunityAsyncTask; a row whose
	 * isSelect is "1" is drawn as the default house.
	 */
	private List<CommunityBean> communityBeanstop = new ArrayList<CommunityBean>();
	/**
	 * Nearby communities, cleared and refilled in place by GetFuJinCommunityAsyncTask after a
	 * location fix arrives.
	 */
	private List<CommunityBean> communityBeansbottom = new ArrayList<CommunityBean>();
	
	private CommonAdapter<CommunityBean> commonAdapter;
	private CommonAdapter<CommunityBean> commonAdapterTwo;
	
	private MyLocationListener mListener = new MyLocationListener();
	/**
	 * Written by MyLocationListener just before it starts GetFuJinCommunityAsyncTask; they hold
	 * 0.0 until then.
	 */
	private double latitude;
	private double longitude;
	private LocationClient locClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_list);
		mContext = this;
		// initView must run before initData and initMap, because the tasks those start call
		// notifyDataSetChanged on the adapters that initView creates.
		initView();
		initData();
		initMap();
	}
	
	private void initData() {
		new GetMyCommunityAsyncTask().execute();
	}

	private void initMap() {
		// 定位初始化
		locClient = new LocationClient(getApplicationContext());
		locClient.registerLocationListener(mListener);
		LocationClientOption locOption = new LocationClientOption();
		locOption.setCoorType("bd09ll");// 设置坐标系
		locOption.setIsNeedAddress(true);// 设置是否需要地址信息
		locOption.setNeedDeviceDirect(true);// 设置定位结果包含方向
		// The client reports a fix every 1000 ms until it is stopped in MyLocationListener or onDestroy.
		locOption.setScanSpan(1000);
		locOption.setOpenGps(true);// 是否打开gps
		locClient.setLocOption(locOption);
		locClient.start();
	}
	
	
	private void initView() {
		mTitle = (TextView)findViewById(R.id.title);
		mMyCommunity = (CartListView)findViewById(R.id.lv_mycommunity);
		mFuJinCommunity = (CartListView)findViewById(R.id.lv_fujicommunity);
		mSearchText = (LinearLayout)findViewById(R.id.ll_search);
		mTitle.setText("我的小区");
		
		//search
		mSearchText.setOnClickListener(this);
		
		//top list
		commonAdapter = new CommonAdapter<CommunityBean>(mContext, communityBeanstop, R.layout.activity_mycommunity_item) {

			@Override
			public void convert(ViewHolder holder, CommunityBean t) {
				holder.setText(R.id.tv_name, t.getCommunity_name());
				// Joins building, unit and room with their Chinese suffixes; for example, 3, 2 and
				// 501 give "3幢2单元501室".
				holder.setText(R.id.tv_address, new StringBuilder().append(t.getCommunity_building_no()).append("幢").append(t.getCommunity_unit_no()).append("单元").append(t.getCommunity_room_no()).append("室").toString());
				// Drawing a row flagged "1" also stores its community id as the village id in
				// Constants.userInfo, so the shared user info follows whichever row is rendered as
				// selected.
				if("1".equals(t.getIsSelect())){
					Constants.userInfo.setVillageId(t.getCommunity_id());
					holder.setImageDrawable(R.id.iv_select,getResources().getDrawable(R.drawable.icon_community_checked));
				}else{
					holder.setImageDrawable(R.id.iv_select,getResources().getDrawable(R.drawable.icon_community_unchecked));
				}
			}
		};
		mMyCommunity.setAdapter(commonAdapter);
		mMyCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only rows flagged "0" start a request, so tapping the current default does
				// nothing; the position is passed so onPostExecute flags that same row.
				if("0".equals(communityBeanstop.get(position).getIsSelect())){
					/**set Default house**/
					new SetDefaultHouseAsyncTask(communityBeanstop.get(position).getPkid(),position).execute();
					// onPostExecute closes this dialog on success and on failure alike.
					getProgressDialog("加载中..", mContext, null, false);
				}
			}
		});
		
		//bottom list
		commonAdapterTwo = new CommonAdapter<CommunityBean>(mContext, communityBeansbottom, R.layout.activity_fujincommunity_item) {

			@Override
			public void convert(ViewHolder holder, CommunityBean t) {
				holder.setText(R.id.tv_name, t.getCommunity_name());
				holder.setText(R.id.tv_address, t.getCommunity_address());
			}
		};
		mFuJinCommunity.setAdapter(commonAdapterTwo);
		mFuJinCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext,AddCommunityActivity.class);
				// The whole bean goes to AddCommunityActivity as a Serializable extra under the
				// key "community".
				intent.putExtra("community", (Serializable)(communityBeansbottom.get(position)));
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the own list each time the activity returns to the foreground, for example
		// after coming back from AddCommunityActivity or SearchCommunityActivity.
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the client here as well, since the listener stops it only after a non-null fix;
		// without this, scanning would go on after the activity is gone.
		locClient.unRegisterLocationListener(mListener);
		locClient.stop();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			Intent intent = new Intent(mContext,SearchCommunityActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	public void back(View v) {
		finish();
	}
	
	/**
	 * Sends the tapped house's pkid to be made the default; position indexes communityBeanstop as
	 * it stood when the row was tapped.
	 */
	class SetDefaultHouseAsyncTask extends AsyncTask<Void, Void, NetResponse> {

		private String pkid;
		private int position;
		
		public SetDefaultHouseAsyncTask(String pkid,int position){
			this.pkid = pkid;
			this.position = position;
		}
		
		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				response = new CommunityManager().setDefaultHouse(pkid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (result != null && result.isSuccess()) {
				// Clears every flag and then sets the tapped row, so exactly one row holds "1";
				// for example, flags [1,0,0] with a tap at position 2 become [0,0,1].
				for (int i=0;i<communityBeanstop.size();i++) {
					communityBeanstop.get(i).setIsSelect("0");
				}
				communityBeanstop.get(position).setIsSelect("1");
				commonAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(mContext, "设置失败！");
			}
		}
	}
	
	class GetMyCommunityAsyncTask extends
			AsyncTask<Void, Void, NetListResponse<CommunityBean>> {

		@Override
		protected NetListResponse<CommunityBean> doInBackground(
				Void... params) {
			NetListResponse<CommunityBean> response = null;
			try {
				response = new CommunityManager().GetCommunityList("0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<CommunityBean> result) {
			super.onPostExecute(result);
			if (result != null && result.isSuccess()) {
				// Clearing before adding replaces the rows, so repeated loads from onResume do not
				// duplicate entries.
				communityBeanstop.clear();
				communityBeanstop.addAll(result.getList());
				commonAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(mContext, "请求数据失败");
			}
		}
	}
	
	class GetFuJinCommunityAsyncTask extends
			AsyncTask<Void, Void, NetListResponse<CommunityBean>> {

		@Override
		protected NetListResponse<CommunityBean> doInBackground(
				Void... params) {
			NetListResponse<CommunityBean> response = null;
			try {
				// The coordinates are sent as Java's default double-to-string text; for example,
				// 30.25 becomes "30.25".
				response = new CommunityManager().GetFuJinCommunityList(latitude+"", longitude+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<CommunityBean> result) {
			super.onPostExecute(result);
			if (result != null && result.isSuccess()) {
				communityBeansbottom.clear();
				communityBeansbottom.addAll(result.getList());
				commonAdapterTwo.notifyDataSetChanged();
			} else {
				ToastUtils.show(mContext, "请求数据失败");
			}
		}
	}
	
	/**
	 * Null fixes are ignored and the client keeps scanning at its 1000 ms span; the first non-null
	 * fix triggers the nearby request.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 只取第一次定位结果，随后加载附近小区
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				locClient.stop();
				new GetFuJinCommunityAsyncTask().execute();
			}
		}
	}
}
