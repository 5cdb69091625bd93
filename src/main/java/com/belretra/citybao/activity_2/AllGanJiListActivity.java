/*
 * Shows a paged pull-to-refresh list of news items fetched ten at a time, and opens
 * NewsDetailActivity for a tapped item. pageNum and isDown are shared by the refresh listener,
 * onResume and GetHotNewsTask. Pulling from the start reloads page 1 and replaces the list, while
 * pulling from the end asks for the next page and appends it. After each load the task sets
 * whether loading more stays enabled, and it gives back the page number if a load-more request
 * fails.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.HTTPUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 赶集列表界面
 * 
 */
public class AllGanJiListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context mContext;
	private TextView head;
	private ImageButton back_btn;
	private PullToRefreshListView hotNewsList;
	private CommonAdapter<NewsModel> adapter;
	private List<NewsModel> newsModels = new ArrayList<NewsModel>();
	/**
	 * 1-based page sent with each request; isDown says whether the result replaces the list (true)
	 * or is appended (false).
	 */
	private int pageNum = 1;
	/** 上拉刷新或者下拉刷新 **/
	private PullToRefreshBase.Mode CurrentMode;
	private boolean isDown = true;
	private BitmapUtils mBitmapUtils;
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ganji_list);
		mContext = AllGanJiListActivity.this;
		showProgressDialog("赶集列表加载中", mContext, new GetHotNewsTask(), true);
		head = (TextView) findViewById(R.id.title);
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		hotNewsList = (PullToRefreshListView) findViewById(R.id.listView1);
		adapter = new CommonAdapter<NewsModel>(mContext, newsModels,
				R.layout.ganji_item) {

			@Override
			public void convert(ViewHolder holder, NewsModel t) {
				// Each item must carry at least one picture, since the first one's path is read
				// for the background image.
				String fullUrl = ((PictureModel) t.getPictureModels().get(0))
						.getPic_headline_pic_path();
				holder.setImageResourceByUrl(R.id.img_bg, fullUrl, 0);
				holder.setText(R.id.tv_title, t.getHeadline_title());
				holder.setText(R.id.tv_see_number, t.getHeadline_view_count());
				holder.setText(R.id.tv_time, t.getHeadline_modify_time());
				// The label shows when either flag is "1"; if both are, the hot style wins over
				// the top style.
				if ("1".equals(t.getHot_news_top())
						|| "1".equals(t.getHot_news_so_hot())) {
					holder.setVisible(R.id.lab, true);
					if ("1".equals(t.getHot_news_so_hot())) {
						holder.setText(R.id.lab, "热门");
						holder.setTextColor(R.id.lab,
								Color.parseColor("#CAC26B"));
						holder.setBackgroundRes(R.id.lab, R.drawable.remen);
					} else {
						holder.setText(R.id.lab, "置顶");
						holder.setTextColor(R.id.lab,
								Color.parseColor("#B7627B"));
						holder.setBackgroundRes(R.id.lab, R.drawable.zhiding);
					}
				} else {
					holder.setVisible(R.id.lab, false);
				}
			}
		};
		hotNewsList.setAdapter(adapter);
		hotNewsList.setOnItemClickListener(this);
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		head.setText("赶集");
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);

			}
		});
		hotNewsList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						int mHintFlags = DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL;
						String label = DateUtils.formatDateTime(mContext
								.getApplicationContext(),
								System.currentTimeMillis(), mHintFlags);// 设置 更新时间
						CurrentMode = refreshView.getCurrentMode();
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull from start resets to page 1 and replaces; any other mode moves to
						// the next page and appends, e.g. page 2 becomes 3.
						if (CurrentMode
								.compareTo(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
							pageNum = 1;
							isDown = true;
						} else {
							pageNum++;
							isDown = false;
						}
						new GetHotNewsTask().execute();
						// With no network the task still runs and fails, so the refresh is closed
						// here and the task's failure branch takes back the page increment.
						if (!HTTPUtil.isNetWorkConnected(mContext)) {
							hotNewsList.onRefreshComplete();
						}
					}
				});
		// onResume follows onCreate, so the first showing starts this load and another from
		// onResume, both for page 1 with isDown true.
		new GetHotNewsTask().execute();
	}

	@Override
	protected void onResume() {
		// Coming back to the screen drops any loaded extra pages and reloads from page 1.
		pageNum = 1;
		isDown = true;
		new GetHotNewsTask().execute();
		super.onResume();
	}

	/**
	 * 更新新闻
	 * 
	 */
	class GetHotNewsTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... arg0) {
			NetResponse netResponse = null;
			try {

				// The page size of 10 here matches the size check in onPostExecute that decides
				// whether load-more stays on.
				netResponse = new NewsManager().GetHeadLines("2", "10",
						pageNum + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return netResponse;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			closeProgressDialog();
			// On a null or failed response, the list and the pull mode are left as they were; the
			// refresh is completed and a load-more page number is given back.
			if (null != result && result.isSuccess()) {
				List<NewsModel> newsModels = new ArrayList<NewsModel>();
				newsModels = result.getNewsModels();
				if (isDown) {
					AllGanJiListActivity.this.newsModels.clear();
				}
				AllGanJiListActivity.this.newsModels.addAll(newsModels);
				adapter.notifyDataSetChanged();
				hotNewsList.onRefreshComplete();
				// Pulling up to load more is allowed only when the last page held at least 10
				// items. This counts the size of the last page, not the whole list.
				if (newsModels.size() < 10) {
					hotNewsList
							.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					hotNewsList
							.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
				}
			} else {
				hotNewsList.onRefreshComplete();
				if (!isDown) {
					pageNum--;
				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(mContext, NewsDetailActivity.class);
		// The pull-to-refresh list counts its header row as position 0, so position - 1 indexes
		// newsModels.
		i.putExtra("pkid", newsModels.get(position - 1).getPkid());
		startActivity(i);
	}

}
