/*
 * Shows one category's stories, starting from the batch handed in by NewsActivity, and fetches
 * further pages of ROW items when the user scrolls to the end. The scroll listener sends a request
 * only while IS_LOAD is idle, and the callbacks set it back to idle or to no-more-data, so at most
 * one page request is in flight. Each successful page is appended to the adapter and advances
 * mPage, which is also saved in the arguments. Tapping a story opens NewsWebViewActivity with its
 * id, URL and the category title.
 */
package com.miletra.zhengwuting.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.news.adapter.NewsListAdapter;
import com.miletra.zhengwuting.news.bean.NewsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class NewsListFragment extends BaseFragment implements HttpClient.OnRefresh {
	private ListView mNewsLV;
	private NewsListAdapter mNewsListAdapter;
	private int IS_LOAD = 0;// 是否正在加载数据 0不是 1是 2无数据
	// 第一页已经加载
	private int mPage = 2;
	private ArrayList<NewsBean> mArrayList;
	private int classificationID;
	private String title;
	/**
	 * 每页多少行数据
	 */
	private static final int ROW = 10;
	/**
	 * 请求标示
	 */
	private static final int ZWYW_LIST_LOADMORE_ACTION = 0;
	private static final String ZWYW_LIST_LOADMORE = "/zwyw/zwyw_list";

	public NewsListFragment(ArrayList<NewsBean> arrayList, int classificationID,String title) {
		mArrayList = arrayList;
		this.classificationID = classificationID;
		this.title=title;
		// Kept in the arguments too, with the next page below, so a fragment that the system
		// re-creates shows the same list and goes on from the same page.
		Bundle args = new Bundle();
		args.putSerializable("list", arrayList);
		args.putInt("classificationID", classificationID);
		args.putString("title", title);
		setArguments(args);
	}

	/**
	 * Used when the system re-creates the fragment; onCreateView reads the values back from the
	 * arguments.
	 */
	public NewsListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// All state is read back from the arguments for both constructors. A fresh fragment has no
		// "page" entry yet, so mPage keeps its starting value of 2.
		mArrayList = (ArrayList<NewsBean>) getArguments().getSerializable("list");
		classificationID = getArguments().getInt("classificationID");
		title = getArguments().getString("title");
		mPage = getArguments().getInt("page", mPage);
		View rootView = inflater.inflate(R.layout.news_listfragment, container, false);
		mNewsLV = (ListView) rootView.findViewById(R.id.mNewsLV);
		mNewsListAdapter = new NewsListAdapter(getActivity(), mArrayList);
		mNewsLV.setAdapter(mNewsListAdapter);

		mNewsLV.setOnScrollListener(new AbsListView.OnScrollListener() {
			// This is true while the last row is in view, and it is read when the scroll state
			// next changes, which is the point where a load may start.
			boolean flag = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (flag && IS_LOAD == 0) {
					IS_LOAD = 1;
					RequestParams rp = new RequestParams();
					rp.add("userToken", CommonValue.userToken);
					rp.add("pos", CommonValue.pos);
					// The request names the category by its type id and asks for ROW rows of page
					// mPage, which is page 2 of 10 rows for the first load.
					rp.add("type", "" + classificationID);
					rp.add("page", "" + mPage);
					rp.add("row", "" + ROW);
					HttpClient.getInstance().post(ZWYW_LIST_LOADMORE, rp, NewsListFragment.this,
							ZWYW_LIST_LOADMORE_ACTION);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Category 8 never sets the flag, so its list never loads more pages. An empty
				// list counts as being at the end, because 0 + 0 == 0.
				if (firstVisibleItem + visibleItemCount == totalItemCount && classificationID!=8) {
					flag = true;
				} else {
					flag = false;
				}
			}
		});

		mNewsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				// These extra names match what NewsWebViewActivity reads in setDate, and the title
				// is the category name, not the story's.
				i.putExtra("mNewsID", mNewsListAdapter.getItem(position).getId());
				i.putExtra("mNewsURL", mNewsListAdapter.getItem(position).getUrl());
				i.putExtra("title", title);
				i.setClass(getActivity(), NewsWebViewActivity.class);
				startActivity(i);
			}
		});
		return rootView;
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		IS_LOAD = 0;
		// IS_LOAD is reset first so that a parse failure leaves loading possible. Only an exact
		// "[]" body marks the end, and it blocks further requests for as long as this instance
		// lives.
		if (obj.equals("[]")) {
			IS_LOAD = 2;
			Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_LONG).show();
		} else {
			try {
				JSONArray mJsonArray = new JSONArray(obj);
				mNewsListAdapter.addAll(NewsBean.getFromJson(mJsonArray));
				// Page numbers grow by one for each non-empty answer, giving 2, 3, 4 and so on,
				// however many items each answer held.
				mPage++;
				getArguments().putInt("page", mPage);
			} catch (JSONException e) {
				// A parse failure is logged and the same page is requested again on the next load.
				e.printStackTrace();
				Toast.makeText(getActivity(), "网络连接失败，请重试", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// This goes back to idle, so the next scroll to the end asks for the same page again.
		IS_LOAD = 0;
		Toast.makeText(getActivity(), "网络连接失败，请重试", Toast.LENGTH_LONG).show();
	}
}
