/*
 * Reads the "pkid" extra and fetches that headline in the background through
 * NewsManager.GetHeadLinesDetail. On success it fills title, modify time, view count and content.
 * On failure it shows the server's cause, or a generic message when the call threw.
 */
package com.belretra.citybao.activity_2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;

/**
 * 新闻详情: one headline by its "pkid" extra (title, time, views, content).
 */
public class NewsDetailActivity extends BaseActivity {

	private TextView mTitle, mTime, mCount, mContent;
	private String pkid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetailactivity);
		((TextView) findViewById(R.id.title)).setText("新闻详情");
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTime = (TextView) findViewById(R.id.tv_time);
		mCount = (TextView) findViewById(R.id.tv_see_number);
		mContent = (TextView) findViewById(R.id.tv_content);
		// A missing extra leaves pkid null, and it is passed to the request as it is.
		pkid = getIntent().getStringExtra("pkid");
		new GetHeadLinesDetailTask().execute();
	}

	public void back(View view) {
		finish();
	}

	class GetHeadLinesDetailTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				response = new NewsManager().GetHeadLinesDetail(pkid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// null means the call threw, which onPostExecute reports with the generic message.
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (result != null && result.isSuccess()) {
				NewsModel news = result.getNewsModel();
				mTitle.setText(news.getHeadline_title());
				mTime.setText(news.getHeadline_modify_time());
				mCount.setText(news.getHeadline_view_count());
				mContent.setText(news.getHeadline_content());
			} else {
				// A null result has no cause to show, so the generic text is used; otherwise the
				// server's cause is shown.
				ToastUtils.show(mContext, result == null ? "请求数据失败" : result.getCause());
			}
		}
	}
}
