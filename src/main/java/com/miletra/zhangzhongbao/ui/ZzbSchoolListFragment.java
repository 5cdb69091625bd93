/*
 * Lists schools for the city saved in the "main" shared preferences, loading them page by page
 * from a POST endpoint. setDate reads the city, sets the pull-to-refresh list to pull from the end
 * only and requests page 1. Each pull from the end asks for the current mPage, and onSuccessMethod
 * appends the returned JSON array to mSchoolBeans and advances the page. An empty reply marks the
 * last page, after which pulls only show a toast. Tapping a row opens ZzbSchoolDescActivity with
 * that school's details.
 */
package com.miletra.zhangzhongbao.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.zhangzhongbao.adapter.SchoolAdapter;
import com.miletra.zhangzhongbao.bean.SchoolBean;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 幼教-学校
 */
public class ZzbSchoolListFragment extends BaseFragment implements HttpClient.OnRefresh{
	/**
	 * Sent as area_code; an empty string if the preference was never saved.
	 */
	public String cityId;
	private static final String GET_SCHOOL_URL = String.valueOf(Urls.ZZB_DOMAIN + "/api.php/Home/School/getSchByPage_new");
	private static final int GET_SCHOOL_ACTION = 0;
	public String city;
	private List<SchoolBean> mSchoolBeans = new ArrayList<SchoolBean>();
	/**
	 * Next page to request; it advances only on a non-empty reply.
	 */
	private int mPage = 1;
	/**
	 * Once true it never resets within this fragment instance.
	 */
	private Boolean isLastPage = false;
	private SchoolAdapter mSchoolAdapter;

	private PullToRefreshListView mSchoolPTRLV;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.zzb_youjiao_school_list_fragment, container, false);
		// setDate and viewAddControl both use the list view found here, so this call must come
		// first.
		findViewById(rootView);
		setDate();
		viewAddControl();
		return rootView;
	}
	@Override
	public void onSuccessMethod(String json, int action) {
		hideDialog();
		// The refresh indicator is ended before the detached check, so the list never stays in its
		// loading state.
		mSchoolPTRLV.onRefreshComplete();
		// A reply can arrive after the fragment has left its activity, and the adapter needs a
		// context.
		if(getActivity() == null){
			return;
		}
		if(action == GET_SCHOOL_ACTION){
			// For example, if page 3 returns an empty body, isLastPage becomes true and mPage
			// stays 3.
			if(json.isEmpty()){
				isLastPage = true;
			}else{
				// The page advances before parsing, so a reply that fails to parse still moves the
				// next request on to the following page.
				mPage++;
				try {
					JSONArray mJsonArray = new JSONArray(json);
					mSchoolBeans.addAll(SchoolBean.getFromJson(mJsonArray));
					// A list view without an adapter gets one over the list, and later pages refresh it.
					if(mSchoolPTRLV.getRefreshableView().getAdapter() == null){
						// The adapter holds the same list object, so later addAll calls show up
						// after notifyDataSetChanged.
						mSchoolAdapter = new SchoolAdapter(getActivity(), mSchoolBeans);
						mSchoolPTRLV.setAdapter(mSchoolAdapter);
					}else{
						mSchoolAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void onFailureMethod(String msg, int action) {
		hideDialog();
		mSchoolPTRLV.onRefreshComplete();
		if(getActivity() == null){
			return;
		}
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}
	public void findViewById(View v) {
		mSchoolPTRLV = (PullToRefreshListView)v.findViewById(R.id.mSchoolPTRLV);
	}
	public void setDate() {
		SharedPreferences mShared=getActivity().getSharedPreferences("main", 
        		Context.MODE_PRIVATE);
		city=mShared.getString("city", "");
		cityId=mShared.getString("cityid", "");
		mSchoolPTRLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		init();
		// Only the first page is requested here, and only while no page has loaded yet.
		if(mPage == 1 && !isLastPage){
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.add("page", String.valueOf(mPage));
			mRequestParams.add("keyName", "");
			mRequestParams.add("area_code", cityId);
			showDialog();
			// The dialog is closed in onSuccessMethod or onFailureMethod.
			HttpClient.getInstance().postEx(GET_SCHOOL_URL, mRequestParams, this, GET_SCHOOL_ACTION);
		}
	}
	public void viewAddControl() {
		mSchoolPTRLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(isLastPage){
					Toast.makeText(getActivity(), "暂无更多学校", Toast.LENGTH_SHORT).show();
					// The task exists only to end the refresh indicator from onPostExecute, after
					// this listener has returned.
					new GetDataTask().execute();
				}else{
					RequestParams mRequestParams = new RequestParams();
					mRequestParams.add("page", String.valueOf(mPage));
					mRequestParams.add("keyName", "");
					mRequestParams.add("area_code", cityId);
					HttpClient.getInstance().postEx(GET_SCHOOL_URL, mRequestParams, ZzbSchoolListFragment.this, GET_SCHOOL_ACTION);
				}
			}
		});
		mSchoolPTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count one header row before the first school, so position 1 maps to
				// index 0.
				int realPosition = position -1;
				Intent mIntent = new Intent(getActivity(),ZzbSchoolDescActivity.class);
				mIntent.putExtra("school",mSchoolBeans.get(realPosition).getName());
				mIntent.putExtra("schoolURL", mSchoolBeans.get(realPosition).getSchoolURL());
				mIntent.putExtra("schoolId", mSchoolBeans.get(realPosition).getSchoolID());
				mIntent.putExtra("schoolTel", mSchoolBeans.get(realPosition).getTel());
				// The activity, not the fragment, starts the description screen, so any result is
				// delivered to the activity.
				getActivity().startActivityForResult(mIntent, 0);
			}
		});
	}
	/**
	 * Does no background work; it returns null.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mSchoolPTRLV.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
	/**
	 * Sets the labels for both pull directions, although setDate enables only pulling from the
	 * end.
	 */
	private void init(){
		ILoadingLayout startLabels = mSchoolPTRLV
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新..."); // 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新..."); // 刷新时
		startLabels.setReleaseLabel("放开刷新..."); // 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = mSchoolPTRLV.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("加载更多..."); // 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载..."); // 加载时
		endLabels.setReleaseLabel("放开加载..."); // 上拉达到一定距离时，显示的提示
	}
}
