/*
 * Searches communities by the name typed in the search box and lists the matches, and tapping a
 * row opens AddCommunityActivity with that community. search checks that the text is not empty and
 * then starts SearchAsyncTask. The task calls CommunityManager off the main thread, and then on
 * the main thread it replaces the contents of communityBeans and notifies the adapter. The adapter
 * and the row click handler share that one list, so a row's position indexes it directly.
 */
package com.belretra.citybao.activity_2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.CommunityBean;
import com.belretra.citybao.net.manager.CommunityManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索小区: communities by name; a row opens AddCommunityActivity as the nearby list does.
 */
public class SearchCommunityActivity extends BaseActivity {

	private EditText mName;
	/**
	 * Shared by reference with commonAdapter, so it is changed in place (clear/addAll) and never
	 * reassigned; a new list would leave the adapter showing the old one.
	 */
	private List<CommunityBean> communityBeans = new ArrayList<CommunityBean>();
	private CommonAdapter<CommunityBean> commonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_search);
		((TextView) findViewById(R.id.title)).setText("搜索小区");
		mName = (EditText) findViewById(R.id.et_search);
		ListView list = (ListView) findViewById(R.id.lv_search);
		// Reuses the nearby-community row layout, filling only its name and address views.
		commonAdapter = new CommonAdapter<CommunityBean>(mContext, communityBeans, R.layout.activity_fujincommunity_item) {

			@Override
			public void convert(ViewHolder holder, CommunityBean t) {
				holder.setText(R.id.tv_name, t.getCommunity_name());
				holder.setText(R.id.tv_address, t.getCommunity_address());
			}
		};
		list.setAdapter(commonAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, AddCommunityActivity.class);
				// position is valid for communityBeans because the adapter reads the same list.
				// For example, tapping the third row sends communityBeans.get(2).
				intent.putExtra("community", (Serializable) (communityBeans.get(position)));
				startActivity(intent);
			}
		});
	}

	/**
	 * With blank text it shows a toast and sends no request. Otherwise the current text is passed
	 * as the task's single parameter, params[0].
	 */
	public void search(View view) {
		if (StringUtil.isEmpty(mName.getText().toString())) {
			ToastUtils.show(mContext, "请输入小区名称");
		} else {
			new SearchAsyncTask().execute(mName.getText().toString());
		}
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Each search runs a new task instance, because an AsyncTask can be executed only once.
	 */
	class SearchAsyncTask extends AsyncTask<String, Void, NetListResponse<CommunityBean>> {

		@Override
		protected NetListResponse<CommunityBean> doInBackground(String... params) {
			NetListResponse<CommunityBean> response = null;
			// Any failure of the request, including a network error, is caught here and turns into
			// a null response, which onPostExecute reports with a toast.
			try {
				response = new CommunityManager().GetcommunitySearchList(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<CommunityBean> result) {
			if (result != null && result.isSuccess()) {
				// Clearing first makes each successful search replace the earlier results rather
				// than append to them. A failed search leaves the earlier results on screen.
				communityBeans.clear();
				communityBeans.addAll(result.getList());
				commonAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(mContext, "请求数据失败");
			}
		}
	}
}
