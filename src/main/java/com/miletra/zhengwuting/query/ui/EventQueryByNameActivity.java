/*
 * Shows a paged list of matters found by applicant name and matter name, both read from the
 * "sqrname" and "ywname" extras of the launching Intent. setDate posts the first page behind a
 * loading dialog. The scroll listener posts each later page when the list reaches its bottom, and
 * onSuccessMethod appends each returned JSON array to the adapter. mPage and IS_LOAD are shared by
 * the request paths and the callbacks: mPage holds the next page to fetch, and IS_LOAD keeps a
 * second "more" request from starting while one is pending and stops paging after an empty reply.
 * Tapping a row opens EventQueryByNumberActivity for that row's event number.
 */
package com.miletra.zhengwuting.query.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.query.adapter.EventQueryByNameAdapter;
import com.miletra.zhengwuting.query.bean.EventQueryByNameBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EventQueryByNameActivity extends BaseActivity implements
		HttpClient.OnRefresh {
	// 查询列表
	private ListView mMyQueryListLV;// 征询列表
	private ImageButton mBackIB;// 返回键
	private TextView mTitleTV;// 标题
	private EventQueryByNameAdapter mEventQueryByNameAdapter;
	List<EventQueryByNameBean> mEventQueryByNameBeans = new ArrayList<EventQueryByNameBean>();// 集合
	/**
	 * 1-based page sent with the next request. onSuccessMethod advances it after every reply, so
	 * the first scroll-triggered request asks for page 2.
	 */
	private int mPage = 1;
	/**
	 * Rows per page, sent as the "row" parameter of every request.
	 */
	private static final int ROW = 10;
	private static final String QUERY_BY_NAME_URL = "/ywcx/ywcx_integratedQuery";
	/**
	 * Action codes handed to HttpClient and passed back to the callbacks, which use them to tell
	 * the first load apart from paging.
	 */
	private static final int QUERY_BY_NAME = 0;
	private static final int QUERY_MORE = 1;
	/*加载数据是用*/
	private int IS_LOAD = 0;//为0表示可以加载　为1表示正在加载　为2表示没有更多数据
	
	/**
	 * setContentView has to come before the lookups, because findViewById only finds views in the
	 * content that is already set.
	 */
	@Override
	public void findViewById() {
		setContentView(R.layout.query_by_name_activity);
		mMyQueryListLV = (ListView) findViewById(R.id.mQueryByNameLV);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);

	}

	/**
	 * Binds the adapter to mEventQueryByNameBeans before posting, so the reply can be appended
	 * through addAll. The request asks for page mPage, which is still 1 here, with ROW rows.
	 */
	@Override
	public void setDate() {
		mTitleTV.setText("查询列表");// 标题
		/* 数据加载 */
		mEventQueryByNameAdapter = new EventQueryByNameAdapter(
				EventQueryByNameActivity.this, mEventQueryByNameBeans);
		mMyQueryListLV.setAdapter(mEventQueryByNameAdapter);
		/* 联网操作 */
		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		rp.add("sqrname", getIntent().getStringExtra("sqrname"));
		rp.add("ywname", getIntent().getStringExtra("ywname"));
		rp.add("page", "" + mPage);
		rp.add("row", "" + ROW);
		showDialog();// 展示加载框
		HttpClient.getInstance().post(QUERY_BY_NAME_URL, rp,
				EventQueryByNameActivity.this, QUERY_BY_NAME);

	}

	@Override
	public void viewAddControl() {
		/* 列表监听 */
		mMyQueryListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent();
				// Passes the tapped row's event number as "code", which is the extra
				// EventQueryByNumberActivity posts for its detail request.
				mIntent.putExtra("code", mEventQueryByNameAdapter
								.getItem(position).getEventNo());
				mIntent.setClass(EventQueryByNameActivity.this,
						EventQueryByNumberActivity.class);
				startActivity(mIntent);
			}
		});
		
		/*滑动列表加载数据*/
		mMyQueryListLV.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Written by onScroll and read by onScrollStateChanged, so a new page is only
			// requested when a scroll state changes while the last row is on screen.
			boolean flag = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// IS_LOAD goes to 1 here and back to 0, or to 2, in the callbacks, so repeated
				// scroll events at the bottom send one request rather than several.
				if (flag && IS_LOAD == 0) {
					IS_LOAD = 1;
					RequestParams rp = new RequestParams();
					rp.add("userToken", CommonValue.userToken);
					rp.add("pos", CommonValue.pos);
					rp.add("sqrname", getIntent().getStringExtra("sqrname"));
					rp.add("ywname", getIntent().getStringExtra("ywname"));
					rp.add("page", "" + mPage);
					rp.add("row", "" + ROW);
					HttpClient.getInstance().post(QUERY_BY_NAME_URL, rp,
							EventQueryByNameActivity.this, QUERY_MORE);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last adapter row is visible. For example, rows 0 to 9 of 10 give 0
				// + 10 == 10. An empty list also counts as at the end, because 0 + 0 == 0.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					flag = true;
				} else {
					flag = false;
				}
			}
		});
		/*返回*/
		mBackIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventQueryByNameActivity.this.finish();
				
			}
		});
	}

	/**
	 * An empty array on the first query closes the screen. On a later page it sets IS_LOAD to 2,
	 * which stops paging for this screen. Any other reply is parsed and appended, and a
	 * JSONException is only logged, so the list stays as it was.
	 */
	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();// 隐藏对话框
		// Reset before the branches, so only the empty-page case leaves IS_LOAD at 2.
		IS_LOAD = 0;
		mPage ++;
		if (obj.equals("[]") && action == QUERY_BY_NAME) {
			Toast.makeText(getApplicationContext(), "没有查到相关数据", 3000).show();
			finish();
		} else if (obj.equals("[]") && action == QUERY_MORE) {
			IS_LOAD = 2;
			Toast.makeText(getApplicationContext(), "暂无更多数据", 3000).show();
		} else {
			if (action == QUERY_BY_NAME || action == QUERY_MORE) {
				try {
					JSONArray mJsonArray = new JSONArray(obj);
					mEventQueryByNameAdapter.addAll(EventQueryByNameBean
							.getFromJson(mJsonArray));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// After a failed "more" request IS_LOAD returns to 0, so scrolling to the end again
		// requests the same page.
		if (action == QUERY_MORE) {
			IS_LOAD = 0;
		}
		hideDialog();// 隐藏对话框
		Toast.makeText(this, "网络连接失败请重试", 3000).show();
	}

}
