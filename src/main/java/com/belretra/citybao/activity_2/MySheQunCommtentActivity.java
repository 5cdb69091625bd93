/*
 * Loads the user's unread community-board comments once, in the background, when the screen opens.
 * On success it shows the commenter, the text and the time. It reuses the layouts of 我的评论; the
 * difference is that the manager returns a typed list.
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
import com.belretra.citybao.model.SheQunCommentBean;
import com.belretra.citybao.net.manager.SheQunManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 社群评论: the new comments on the user's own community-board posts.
 */
public class MySheQunCommtentActivity extends BaseActivity {

	/**
	 * The adapter wraps this same list, so addAll followed by notify shows the new rows.
	 */
	private List<SheQunCommentBean> comments = new ArrayList<SheQunCommentBean>();
	private CommonAdapter<SheQunCommentBean> commonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycommentactivity);
		((TextView) findViewById(R.id.title)).setText("社群评论");
		commonAdapter = new CommonAdapter<SheQunCommentBean>(mContext, comments, R.layout.mycomment_item) {

			@Override
			public void convert(ViewHolder holder, SheQunCommentBean t) {
				// Only the commenter's name goes in the first line; no post title is shown here.
				holder.setText(R.id.tv_name, t.getFrom_user_name());
				holder.setText(R.id.tv_content, t.getGroup_comment_content());
				holder.setText(R.id.tv_time, t.getGroup_comment_create_time());
			}
		};
		((ListView) findViewById(R.id.lv_comment)).setAdapter(commonAdapter);
		// The load runs once per creation, with no refresh or paging.
		new GetMyUnreadCommentTask().execute();
	}

	public void back(View view) {
		finish();
	}

	class GetMyUnreadCommentTask extends AsyncTask<Void, Void, NetListResponse<SheQunCommentBean>> {

		@Override
		protected NetListResponse<SheQunCommentBean> doInBackground(Void... params) {
			NetListResponse<SheQunCommentBean> response = null;
			try {
				response = new SheQunManager().GetMyUnreadComment("100", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// null means the call threw; onPostExecute handles it as a failure.
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<SheQunCommentBean> result) {
			// A null result and a result that is not successful both show the generic toast.
			if (result != null && result.isSuccess()) {
				// getList() is appended into the adapter's list.
				comments.addAll(result.getList());
				commonAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(mContext, "请求数据失败");
			}
		}
	}
}
