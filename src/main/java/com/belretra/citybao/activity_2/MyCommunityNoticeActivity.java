/*
 * Lists the announcements of the community whose id arrives in the "communityId" extra, fetched by
 * a background task started at creation. Each row shows the notice's subject and time. Tapping a
 * row opens that notice's page in WebViewActivity.
 */
package com.belretra.citybao.activity_2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.activity.WebViewActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.NoticeBean;
import com.belretra.citybao.net.manager.CommunityManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区公告
 * 
 */
public class MyCommunityNoticeActivity extends BaseActivity {
	private ListView mListView;
	private List<NoticeBean> noticeBeans = new ArrayList<NoticeBean>();
	private CommonAdapter<NoticeBean> commonAdapter;
	/**
	 * Comes from getStringExtra, so it is null when the extra is absent, and that value is passed
	 * to GetNoticeList as it is.
	 */
	private String community_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_notice_list);
		mContext = this;
		initView();

	}

	private void initView() {
		community_id = getIntent().getStringExtra("communityId");
		((TextView) findViewById(R.id.title)).setText("小区公告");
		mListView = (ListView) findViewById(R.id.notice_listview);
		commonAdapter = new CommonAdapter<NoticeBean>(mContext, noticeBeans,
				R.layout.notice_item) {

			@Override
			public void convert(ViewHolder holder, NoticeBean t) {
				holder.setText(R.id.tv_title, t.getSubject());
				holder.setText(R.id.tv_date, t.getNoticetime());
			}
		};
		mListView.setAdapter(commonAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("title", "公告详情");
				// The notice's html flag is appended directly to a fixed base, with no separator
				// added between them.
				intent.putExtra("url", "http://service.example:8087/property"
						+ noticeBeans.get(position).getHtmlFlag());
				startActivity(intent);
			}
		});
		// Started after the adapter is attached, because onPostExecute refreshes commonAdapter.
		new GetNoticeAsyncTask().execute();
	}
	
	
	
	public void back(View view) {
		finish();
	}

	class GetNoticeAsyncTask extends
			AsyncTask<Void, Void, NetListResponse<NoticeBean>> {

		@Override
		protected NetListResponse<NoticeBean> doInBackground(Void... params) {
			NetListResponse<NoticeBean> response = null;
			try {
				response = new CommunityManager().GetNoticeList(
						community_id, "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<NoticeBean> result) {
			super.onPostExecute(result);
			if (result != null && result.isSuccess()) {
				// Appends without clearing; in this file the task is started only from onCreate,
				// so the list is still empty at this point.
				noticeBeans.addAll(result.getList());
				commonAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(mContext, "请求数据失败！");
			}
		}
	}

}
