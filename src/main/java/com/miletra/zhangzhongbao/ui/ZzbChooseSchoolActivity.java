/*
 * Lets the user pick a school from a paged list for the city saved in the "main" preferences, and
 * returns the school's name and id as the activity result. One endpoint serves both browsing and
 * keyword search. Browse pages go to mSchoolBeans and search pages to mSearchResultBeans, each
 * with its own page counter and last-page flag. isSchoolBeans tells which list the pulls and item
 * clicks refer to. Pulling from the end asks for the next page of the list being shown, and an
 * empty reply body marks that list as finished.
 */
package com.miletra.zhangzhongbao.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.zhangzhongbao.adapter.SchoolAdapter;
import com.miletra.zhangzhongbao.bean.SchoolBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ZzbChooseSchoolActivity extends BaseActivity implements HttpClient.OnRefresh{
	private static final String GET_SCHOOL_URL = Urls.ZZB_DOMAIN+"/api.php/Home/School/getSchByPage_new";
	private ImageButton mBackIB;
	private PullToRefreshListView mChooseSchoolPTRLV;
	private List<SchoolBean> mSchoolBeans = new ArrayList<SchoolBean>();
	/**
	 * Replaced by a fresh list each time a search is submitted.
	 */
	private List<SchoolBean> mSearchResultBeans;
	private EditText mSearchET;
	private ImageButton mSearchCleanIB;
	private static final int GET_SCHOOL_ACTION = 0;
	private static final int SEARCH_SCHOOL_ACTION = 1;
	/**
	 * The next browse page to request. It is raised only when a non-empty page arrives. For
	 * example, after two pages it is 3.
	 */
	private int mPage = 1;
	private int mSearchPage = 1;
	private String mSearchText;
	private Boolean isLastPage = false;
	/**
	 * True while the browse list is shown. It is also true right after a search is submitted until
	 * the first page arrives, and that is what makes onSuccessMethod give that page a new adapter.
	 */
	private Boolean isSchoolBeans;
	private Boolean isLastSearchPage = false;
	private SchoolAdapter mSchoolAdapter;
	private SchoolAdapter mSearchResultAdapter;
	public String city;
	public String cityId;
	
	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// Both actions end the pull indicator, whatever the reply holds.
		mChooseSchoolPTRLV.onRefreshComplete();
		if(action == GET_SCHOOL_ACTION){
			// An empty body means there are no more pages. The page counter stays as it is, and
			// later pulls only show the "no more" toast.
			if(obj.isEmpty()){
				isLastPage = true;
			}else{
				mPage++;
				JSONArray mJsonArray = null;
				try {
					mJsonArray = new JSONArray(obj);
					mSchoolBeans.addAll(SchoolBean.getFromJson(mJsonArray));
					// The accumulated list gets one adapter, which is notified of each later page.
					if(mSchoolAdapter == null){
						mSchoolAdapter = new SchoolAdapter(mContext, mSchoolBeans);
						mChooseSchoolPTRLV.setAdapter(mSchoolAdapter);
					}else{
						mSchoolAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(action == SEARCH_SCHOOL_ACTION){
			if(obj.isEmpty()){
				isLastSearchPage = true;
			}else{
				mSearchPage++;
				JSONArray mJsonArray = null;
				try {
					mJsonArray = new JSONArray(obj);
					mSearchResultBeans.addAll(SchoolBean.getFromJson(mJsonArray));
					// A new search's first page gets its own adapter, which is notified of each later page.
					if(isSchoolBeans){
						mSearchResultAdapter = new SchoolAdapter(mContext, mSearchResultBeans);
						mChooseSchoolPTRLV.setAdapter(mSearchResultAdapter);
					}else{
						mSearchResultAdapter.notifyDataSetChanged();
					}
					// From now on, pulls ask for further search pages, and those are appended to
					// this adapter.
					isSchoolBeans = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		mChooseSchoolPTRLV.onRefreshComplete();
		Toast.makeText(mContext, obj, Toast.LENGTH_LONG).show();
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.zzb_youjiao_choose_school);
		
		mBackIB = (ImageButton) this.findViewById(R.id.mBackIB);
		mChooseSchoolPTRLV = (PullToRefreshListView) this.findViewById(R.id.mChooseSchoolPTRLV);
		mSearchET = (EditText) this.findViewById(R.id.mSearchET);
		mSearchCleanIB = (ImageButton) this.findViewById(R.id.mSearchCleanIB);
	}

	@Override
	public void setDate() {
		// The screen starts in browse mode with page 1.
		isSchoolBeans = true;
		// Only pulling up from the end is enabled, and it loads the next page. There is no
		// pull-down refresh.
		mChooseSchoolPTRLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		SharedPreferences mShared = getSharedPreferences("main", MODE_PRIVATE);
		// An empty string is used when no city is saved, and it is sent as area_code.
		city = mShared.getString("city", "");
		cityId = mShared.getString("cityid", "");
		
		init();
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("page", mPage+"");
		mRequestParams.add("keyName", "");
		mRequestParams.add("area_code", cityId);
		
		showDialog();
		HttpClient.getInstance().postEx(GET_SCHOOL_URL, mRequestParams, this, GET_SCHOOL_ACTION);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mChooseSchoolPTRLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Browse mode with pages left asks for page mPage. Search mode asks for
				// mSearchPage with the stored keyword.
				if (isSchoolBeans && !isLastPage) {
					RequestParams mRequestParams = new RequestParams();
					mRequestParams.add("page", mPage+"");
					mRequestParams.add("keyName", "");
					mRequestParams.add("area_code", cityId);
					HttpClient.getInstance().postEx(GET_SCHOOL_URL, mRequestParams, ZzbChooseSchoolActivity.this, GET_SCHOOL_ACTION);
				} else if(!isSchoolBeans && !isLastSearchPage){
					RequestParams mRequestParams = new RequestParams();
					mRequestParams.add("page", mSearchPage+"");
					mRequestParams.add("keyName", mSearchText);
					mRequestParams.add("area_code", cityId);
					HttpClient.getInstance().postEx(GET_SCHOOL_URL, mRequestParams, ZzbChooseSchoolActivity.this, SEARCH_SCHOOL_ACTION);
				}else{
					// No request is sent here, so GetDataTask ends the pull indicator because no
					// reply will arrive to do it.
					Toast.makeText(mContext, "暂无更多学校", Toast.LENGTH_SHORT).show();
					new GetDataTask().execute();
				}
			}
		});
		
		mChooseSchoolPTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list header occupies position 0
				int realPosition = position - 1;
				// For example, a tap at position 3 reads index 2 of whichever list isSchoolBeans
				// selects.
				Intent i = new Intent();
				if(isSchoolBeans){
					i.putExtra("school", mSchoolBeans.get(realPosition).getName());
					i.putExtra("schoolId", mSchoolBeans.get(realPosition).getSchoolID());
				}else{
					i.putExtra("school", mSearchResultBeans.get(realPosition).getName());
					i.putExtra("schoolId", mSearchResultBeans.get(realPosition).getSchoolID());
				}
				// The caller receives the extras "school" and "schoolId".
				setResult(RESULT_OK, i);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm.isActive()){
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
					mSearchText = mSearchET.getText().toString();
					// Each search starts from an empty result list and page 1. The browse list
					// stays visible until the first search page replaces it.
					mSearchResultBeans = new ArrayList<SchoolBean>();
					isSchoolBeans = true;
					mChooseSchoolPTRLV.setAdapter(mSchoolAdapter);
					mSearchPage = 1;
					isLastSearchPage = false;
					RequestParams mRequestParams = new RequestParams();
					mRequestParams.add("page", mSearchPage+"");
					mRequestParams.add("keyName", mSearchText);
					mRequestParams.add("area_code", cityId);
					showDialog();
					HttpClient.getInstance().postEx(GET_SCHOOL_URL, mRequestParams, ZzbChooseSchoolActivity.this, SEARCH_SCHOOL_ACTION);
					return true;
				}
				return false;
			}
		});
		
		mSearchET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the field switches back to the browse adapter, and the browse list
				// keeps its paging state.
				if(mSearchET.getText().toString().isEmpty()){
					mSearchCleanIB.setVisibility(View.GONE);
					if(!isSchoolBeans){
						isSchoolBeans = true;
						mChooseSchoolPTRLV.setAdapter(mSchoolAdapter);
					}
				}else{
					mSearchCleanIB.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mSearchCleanIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the text also runs afterTextChanged, which hides this button.
				mSearchET.setText("");
				if(!isSchoolBeans){
					isSchoolBeans = true;
					mChooseSchoolPTRLV.setAdapter(mSchoolAdapter);
				}
			}
		});
	}
	
	private void init(){
		// getLoadingLayoutProxy(true, false) returns the start layout and (false, true) returns
		// the end layout. Only the end layout appears, because the mode is PULL_FROM_END.
		ILoadingLayout startLabels = mChooseSchoolPTRLV.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = mChooseSchoolPTRLV.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
	}

	/**
	 * Does nothing in the background and calls onRefreshComplete on the UI thread afterwards. This
	 * closes a pull that sends no request.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mChooseSchoolPTRLV.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
