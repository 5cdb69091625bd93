/*
 * Shows a pull-to-refresh list of headline news that is fetched page by page, and opens the detail
 * screen for a tapped item. onCreateView builds the list, the adapter and the image loader, then
 * starts a GetHeadLinesTask. The refresh listener sets pageNum and isDown before it starts another
 * task. The task fetches in the background and then, on the UI thread, either replaces or extends
 * newsModels, which MyAdapter reads directly for each row. The size of each fetched page decides
 * whether pull-up loading stays enabled.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.R;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.HTTPUtil;
import com.belretra.citybao.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HeadLinesFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private View mView;// 主滚动显示View
	private BitmapUtils mBitmapUtils;
	private MyAdapter adapter;
	private PullToRefreshListView headLinesList;
	/**
	 * Backing data shared by MyAdapter, onItemClick and the task; only the task changes it, and it
	 * does so on the UI thread.
	 */
	private List<NewsModel> newsModels = new ArrayList<NewsModel>();
	/**
	 * Page index sent with the next request, starting at 1; a failed pull-up rolls it back.
	 */
	private int pageNum = 1;
	private PullToRefreshBase.Mode CurrentMode;
	private Context mContext;
	/**
	 * True for a reload that replaces newsModels and false for a pull-up that appends;
	 * onPostExecute reads it to choose between the two.
	 */
	private boolean isDown=true;//是否为下拉

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.headlinesfragment, container, false);
		headLinesList = (PullToRefreshListView) mView
				.findViewById(R.id.listView1);
		// When the activity was opened with pkid, the detail screen is launched at once, with the
		// id taken from this fragment's arguments, which the activity fills from the same extra.
		if(getActivity().getIntent().hasExtra("pkid")){
			Intent intent=new Intent(mContext, NewsDetailActivity.class);
			intent.putExtra("pkid", getArguments().getString("pkid"));
			startActivity(intent);
		}
		adapter = new MyAdapter(mContext);
		headLinesList.setAdapter(adapter);
		headLinesList.setOnItemClickListener(this);
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);// 开启内存缓存
		mBitmapUtils.configDiskCacheEnabled(true);// 开启sd卡缓存
		headLinesList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						mContext.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down reloads from pageNum 1 and replaces the list, while pull-up asks for
				// the next page and appends, e.g. after pages 1 and 2 a pull-up requests 3.
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {// 从list头下拉刷新
					pageNum = 1;
					 isDown = true;
				} else {
					pageNum++;
					isDown = false;

				}
				new GetHeadLinesTask().execute();
				
				// onPostExecute closes the indicator when the task finishes; without a network it is
				// closed here at once.
				if (!HTTPUtil.isNetWorkConnected(mContext)) {
					headLinesList.onRefreshComplete();
				}
				
				
			}
		});
		// The first load runs with pageNum 1 and isDown true, so it fills the empty list the same
		// way a pull-down does.
		new GetHeadLinesTask().execute();
		return mView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		Intent intent = new Intent(mContext, NewsDetailActivity.class);
		// The pull-to-refresh list puts a header row before the items, so position 1 maps to
		// newsModels index 0.
		intent.putExtra("pkid", newsModels.get(position - 1).getPkid());
		startActivity(intent);
	}

	class GetHeadLinesTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse mNetResponse = null;
			try {
				// The request sends the fixed arguments "3" and "10" with pageNum as text; the 10
				// matches the size that onPostExecute compares each page against.
				mNetResponse = new NewsManager().GetHeadLines("3", "10",
						pageNum + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mNetResponse;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (result != null && result.isSuccess()) {
				List<NewsModel> newsModels2 = new ArrayList<NewsModel>();
				newsModels2 = result.getNewsModels();
				if(isDown){
				newsModels.clear();
		    	}
				newsModels.addAll(newsModels2);
				adapter.notifyDataSetChanged();
				
				headLinesList.onRefreshComplete();
				// This counts the last page, not the whole list: e.g. a page of 7 items keeps pull-down
				// only, while a full page of 10 also enables pull-up loading.
				if (newsModels2.size() < 10) {
					headLinesList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					headLinesList.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} else {
				// A failed pull-up undoes its increment, so the next pull-up retries the same
				// page: a failed request for page 3 leaves pageNum at 2, and the next pull-up asks
				// for 3 again.
				if (!isDown) {
					pageNum--;
				}
				headLinesList.onRefreshComplete();
			}
			super.onPostExecute(result);
		}
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return newsModels.size();

		}

		@Override
		public Object getItem(int position) {
			return newsModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder = new ViewHolder();
			NewsModel mNewsModel = newsModels.get(position);
			// Items with two or more pictures use the multi-image layout, which also has
			// imageView2 and imageView3; all other items use the single-image layout.
			if (mNewsModel.getPictureModels().size() > 1) {
				view = layoutInflater.inflate(R.layout.news_list2, null);
				holder.icon2 = (ImageView) view.findViewById(R.id.imageView2);
				holder.icon3 = (ImageView) view.findViewById(R.id.imageView3);
			} else {
				view = layoutInflater.inflate(R.layout.news_list, null);
			}
			holder.icon1 = (ImageView) view.findViewById(R.id.imageView1);
			holder.content = (TextView) view.findViewById(R.id.textView1);
			holder.time = (TextView) view.findViewById(R.id.textView2);
			holder.from = (TextView) view.findViewById(R.id.TextView01);
			holder.number = (TextView) view.findViewById(R.id.TextView02);
			if (mNewsModel.getPictureModels().size() > 1) {

				String url2 = StringUtil.getFullUrl(mNewsModel
						.getPictureModels().get(1).getPic_headline_pic_path());
				mBitmapUtils.display(holder.icon2, url2);
				// a news item may carry only two pictures
				if (mNewsModel.getPictureModels().size() > 2) {
					String url3 = StringUtil.getFullUrl(mNewsModel
							.getPictureModels().get(2).getPic_headline_pic_path());
					mBitmapUtils.display(holder.icon3, url3);
				}
			}
			// The first picture goes to imageView1, which both layouts contain; an item with no
			// pictures leaves that image unset.
			if (mNewsModel.getPictureModels().size() > 0) {
				String url1 = StringUtil.getFullUrl(mNewsModel.getPictureModels()
						.get(0).getPic_headline_pic_path());
				mBitmapUtils.display(holder.icon1, url1);
			}
			holder.content.setText(mNewsModel.getHeadline_title());
			holder.time.setText(mNewsModel.getHeadline_modify_time());
			// The source label is fixed text and is the same for every item.
			holder.from.setText("腾讯新闻网");
			holder.number.setText(mNewsModel.getHeadline_view_count());

			return view;
		}

	}

	/**
	 * Holds the views of one row; icon2 and icon3 stay null for single-image rows.
	 */
	class ViewHolder {
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		TextView content;
		TextView time;
		TextView from;
		TextView number;
	}

}
