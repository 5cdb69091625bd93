/*
 * Shows a paged list of common questions from the server, loads more when the user scrolls to the
 * bottom, and opens a tapped question's URL in CommonProblemInfoActivity. setData posts the first
 * page, and HttpClient calls back onSuccessMethod or onFailureMethod, which append rows and
 * advance mPage. IS_LOAD, shared by the scroll listener and the callbacks, blocks a second request
 * while one is pending and stops paging once the server returns an empty array.
 */
package com.miletra.zhengwuting.consultation.ui;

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
import com.miletra.zhengwuting.consultation.adapter.CommonProblemAdapter;
import com.miletra.zhengwuting.consultation.bean.CommonProblemBean;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * Title：   CommonProblemFragment
 * 
 * Description：
 * 		  常见问题
 */
@SuppressLint("ValidFragment")
public class CommonProblemFragment extends BaseFragment implements HttpClient.OnRefresh
{
	////////////////////////////////////////////////////////////////////////
	//public Method
	
	/**
	 * Fragment启动时的方法，以viewpager的形式启动
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.consultation_commonproblem_fragment, container, false);
		// findView must run before setData, which attaches the adapter to the list view that
		// findView looks up.
		findView(rootView);
		setData();
		viewAddControl();
		return rootView;
	}
	
	////////////////////////////////////////////////////////////////////////
	// Method
	/**
	 * 绑定控件处理事件
	 */
	private void viewAddControl()
	{
		mCommonProblemLV.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent mIntent = new Intent();	
				// Passes the clicked question's URL under the "URL" extra, the key
				// CommonProblemInfoActivity reads.
				mIntent.putExtra("URL", mCommonProblemAdapter.getItem(position).getUrl());
				mIntent.setClass(getActivity(), CommonProblemInfoActivity.class);
				startActivity(mIntent);
			}
		});
		
		mCommonProblemLV.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			boolean flag = false;
			
			/**
			 * 滚动方法
			 *@param view
			 *@param firstVisibleItem
			 *@param visibleItemCount
			 *@param totalItemCount
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// True when the last row is on screen, e.g. first 3 plus 7 visible equals a total
				// of 10; a list short enough to fit on screen also sets it.
				if ((firstVisibleItem+visibleItemCount)==totalItemCount)
				{
					flag = true;
				}
				else
				{
					flag = false;
				}
				
			}
			
			/**
			 * 滚动状态改变时的方法
			 *@param view
			 *@param scrollState 状态旗标
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Loads the next page only when the bottom is visible and IS_LOAD is 0; setting it
				// to 1 first keeps further scroll-state changes from posting the same page again.
				if (flag&&IS_LOAD==0)
				{
					IS_LOAD = 1;
					RequestParams rp = new RequestParams();
					rp.add("pos", CommonValue.pos);
					// mPage 已在上一次请求成功后指向下一页
					rp.add("page", new StringBuilder(String.valueOf(mPage)).toString());
					rp.add("row", String.valueOf(ROW));
					rp.add("userToken", CommonValue.userToken);
					HttpClient.getInstance().post(GET_PROBLEMLIST_URL, rp, CommonProblemFragment.this, GET_PROBLEMLIST_ACTON);
				}
			}
		});
		
	}
	
	/**
	 * 数据源设置
	 */
	private void setData()
	{
		mArrayList = new ArrayList<CommonProblemBean>();
		mCommonProblemAdapter = new CommonProblemAdapter(getActivity(), mArrayList);
		mCommonProblemLV.setAdapter(mCommonProblemAdapter);

		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("pos", CommonValue.pos);
		mRequestParams.add("page", new StringBuilder(String.valueOf(mPage)).toString());
		mRequestParams.add("row", String.valueOf(ROW));
		mRequestParams.add("userToken", CommonValue.userToken);
		// Marked busy before posting so that the scroll listener cannot send a request while the
		// first page is loading.
		IS_LOAD = 1;
		HttpClient.getInstance().post(GET_PROBLEMLIST_URL, mRequestParams, this, GET_PROBLEMLIST_ACTON);
	}
	
	private void findView(View rootView)
	{
		mCommonProblemLV = (ListView)rootView.findViewById(R.id.mCommonProblemLV);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Menber
	
	private ListView mCommonProblemLV;
	
	private CommonProblemAdapter mCommonProblemAdapter;
	
	private ArrayList<CommonProblemBean> mArrayList;
	
	/** 获取常见问题列表*/
	private static final String GET_PROBLEMLIST_URL = "/wyzx/wyzx_questionList";
	private static final int GET_PROBLEMLIST_ACTON = 0x00;
	
	/** 列表请求页*/
	private int mPage = 1;
	
	/** 单次请求数量*/
	private static final int ROW = 10;
	
	/** 加载更多临时状态旗标*/
	private int IS_LOAD = 0x00;

	@Override
	public void onSuccessMethod(String obj, int action) 
	{
		// Clearing IS_LOAD lets the next scroll send a request; mPage advances on every success,
		// including an empty reply.
		IS_LOAD = 0x00;
		mPage ++;
		// An empty array means there are no more pages; IS_LOAD 2 never matches the 0 that the
		// scroll listener checks, so paging stops for the life of this fragment.
		if(obj.equals("[]"))
		{
			IS_LOAD = 0x02;
			Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
		}
		else
		{
			try
			{
				JSONArray jsonArray = new JSONArray(obj);
				// New rows are appended to the list the adapter holds, and then the adapter is
				// told to redraw.
				mArrayList.addAll(CommonProblemBean.getFromJson(jsonArray));
				mCommonProblemAdapter.notifyDataSetChanged();
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) 
	{
		// mPage is left unchanged, so the next scroll to the bottom retries the same page.
		IS_LOAD = 0x00;
		Toast.makeText(getActivity(), "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
	}

}
