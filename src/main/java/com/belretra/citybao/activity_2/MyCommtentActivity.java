/*
 * Loads the user's unread comments on their own hot-news posts once, in the background, when the
 * screen opens. On success it shows them as rows of who commented on which title, the text and the
 * time. Any failure shows one generic toast.
 */
package com.belretra.citybao.activity_2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论: the new comments on the user's own hot-news posts.
 */
public class MyCommtentActivity extends BaseActivity {

	/**
	 * The adapter wraps this same list object, so adding to it and notifying is enough to show new
	 * rows.
	 */
	private List<NewsModel> newsModels = new ArrayList<NewsModel>();
	private CommonAdapter<NewsModel> commonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycommentactivity);
		((TextView) findViewById(R.id.title)).setText("我的评论");
		commonAdapter = new CommonAdapter<NewsModel>(mContext, newsModels, R.layout.mycomment_item) {

			@Override
			public void convert(ViewHolder holder, NewsModel t) {
				// The first line reads "<commenter> 评论了 <post title>".
				holder.setText(R.id.tv_name, t.getUser_name() + " 评论了 " + t.getHot_news_title());
				holder.setText(R.id.tv_content, t.getHot_news_comment_content());
				holder.setText(R.id.tv_time, t.getHot_news_comment_create_time());
			}
		};
		((ListView) findViewById(R.id.lv_comment)).setAdapter(commonAdapter);
		// The load runs only once per screen creation; there is no refresh.
		new GetMyUnreadCommentTask().execute();
	}

	public void back(View view) {
		finish();
	}

	class GetMyUnreadCommentTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				response = new NewsManager().GetMyUnreadComment("100", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// null means the call threw; onPostExecute treats it like a failed answer.
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			// A null result and a result that is not successful get the same generic toast, and
			// the server's cause is not shown.
			if (result != null && result.isSuccess()) {
				// Rows are appended, not replaced. The task runs once per screen, so rows are not
				// doubled.
				newsModels.addAll(result.getNewsModels());
				commonAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(mContext, "请求数据失败");
			}
		}
	}
}
