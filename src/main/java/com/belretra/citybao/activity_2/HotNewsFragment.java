/*
 * Shows a paged, pull-to-refresh list of news posts and lets the user open a post, open the
 * poster's profile, view its pictures or praise it. The list lives in newsModels, which MyAdapter
 * reads by index. GetHotNewsTask fills newsModels using the shared pageNum and isDown fields,
 * which the refresh listener and onResume set before each request. A pull from the start or a
 * resume reloads page 1 and replaces the list, and a pull from the end fetches the next page and
 * appends it. GetZanTask sends a praise for one item and updates that item in place.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.UserDetilsActivity;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.HTTPUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.view.PopWindow;
import com.lidroid.xutils.BitmapUtils;
import com.miletra.zhengwuting.frame.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//爆料首页
public class HotNewsFragment extends Fragment implements OnItemClickListener {
	private PullToRefreshListView hotNewsList;
	private View mView;
	private MyAdapter adapter;
	/**
	 * Read by index in the adapter, onItemClick and GetZanTask. GetHotNewsTask swaps in a new list
	 * for page 1 and appends to it for later pages.
	 */
	private List<NewsModel> newsModels = new ArrayList<NewsModel>();
	/**
	 * 1-based page number, sent to the server as a string. A pull from the end raises it before
	 * the request, and a failed pull lowers it again.
	 */
	private int pageNum = 1;
	/**
	 * True means the next successful result replaces newsModels, and false means it is appended.
	 */
	private boolean isDown = true;
	private Mode CurrentMode;
	private Context mContext;
	/**
	 * One loader serves every row image and avatar, so its caches are shared across rows.
	 */
	private BitmapUtils mBitmapUtils;
	private ImageView tobuild;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.hotnewsfragment, container, false);
		hotNewsList = (PullToRefreshListView) mView
				.findViewById(R.id.listView1);
		// The adapter is attached while newsModels is still empty, so the list shows no rows until
		// the first GetHotNewsTask succeeds.
		adapter = new MyAdapter(mContext);
		hotNewsList.setAdapter(adapter);
		hotNewsList.setOnItemClickListener(this);
		mBitmapUtils = new BitmapUtils(mContext);
		// 配置内存缓存和磁盘缓存
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);

		tobuild = (ImageView) mView.findViewById(R.id.tobuild);
		tobuild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BuildHotNewsActivity.class);
				startActivity(intent);
			}
		});

		hotNewsList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The flags give an abbreviated date and time for the "last updated" label on the
				// refresh header.
				int flags = DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(mContext
						.getApplicationContext(), System.currentTimeMillis(),
						flags);
				// The mode tells whether the user pulled down from the top or up from the bottom.
				// Pulling from the start resets pageNum to 1 and sets isDown. Any other mode
				// advances pageNum and clears isDown.
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
					pageNum = 1;
					isDown = true;
				} else {
					pageNum++;
					isDown = false;
				}
				new GetHotNewsTask().execute();
				// When offline, the refresh indicator is closed at once. The task's onPostExecute
				// closes it as well when the task ends.
				if (!HTTPUtil.isNetWorkConnected(mContext)) {
					hotNewsList.onRefreshComplete();
				}
			}
		});
		// First load, with pageNum still 1 and isDown still true. onResume follows onCreateView,
		// so a first showing also starts the load from onResume.
		new GetHotNewsTask().execute();
		return mView;
	}

	@Override
	public void onResume() {
		// Reloads on every resume, so the list is fetched again after returning from
		// BuildHotNewsActivity or HotNewsContentActivity. It starts again from page 1.
		pageNum = 1;
		isDown = true;
		new GetHotNewsTask().execute();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表带有下拉刷新头部，位置需减一
		Intent intent = new Intent(mContext, HotNewsContentActivity.class);
		intent.putExtra("pkid", newsModels.get(position - 1).getPkid());
		startActivity(intent);
	}

	/**
	 * A fresh holder is built on every getView call and is never stored as a view tag. The icon
	 * fields stay null for layouts that do not have them.
	 */
	class ViewHolder {
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		TextView content;
		TextView time;
		TextView comment;
		TextView zan;
		TextView username;
		ImageView headicon;
		TextView lab;
		ImageView sex;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The row layout depends on the picture count (0 to 3), and a new view is inflated on
			// every call. Because of this, the convertView passed in is replaced for these counts
			// rather than reused.
			ViewHolder holder = new ViewHolder();
			final NewsModel newsModel = newsModels.get(position);
			if (newsModel.getPictureModels().size() == 0) {
				convertView = layoutInflater.inflate(R.layout.hotnews_list0,
						null);
			} else if (newsModel.getPictureModels().size() == 1) {
				convertView = layoutInflater.inflate(R.layout.hotnews_list1,
						null);
				holder.icon1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
			} else if (newsModel.getPictureModels().size() == 2) {
				convertView = layoutInflater.inflate(R.layout.hotnews_list2,
						null);
				holder.icon1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.icon2 = (ImageView) convertView
						.findViewById(R.id.imageView2);
			} else if (newsModel.getPictureModels().size() == 3) {
				convertView = layoutInflater.inflate(R.layout.hotnews_list3,
						null);
				holder.icon1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.icon2 = (ImageView) convertView
						.findViewById(R.id.imageView2);
				holder.icon3 = (ImageView) convertView
						.findViewById(R.id.imageView3);
			}
			holder.content = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.time = (TextView) convertView.findViewById(R.id.textView2);
			holder.comment = (TextView) convertView.findViewById(R.id.TextView01);
			holder.zan = (TextView) convertView.findViewById(R.id.TextView02);
			holder.headicon = (ImageView) convertView.findViewById(R.id.head);
			holder.username = (TextView) convertView
					.findViewById(R.id.textView3);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex);
			holder.lab = (TextView) convertView.findViewById(R.id.lab);
			// Each picture tap opens PopWindow with the whole picture list and the index of the
			// tapped picture. For example, tapping the second image passes index 1.
			if (newsModel.getPictureModels().size() == 1) {
				String url = StringUtil.getFullUrl(newsModel.getPictureModels().get(0).getPic_headline_pic_path());
				mBitmapUtils.display(holder.icon1, url);
				holder.icon1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow p = new PopWindow(mContext, newsModel.getPictureModels(), 0);
						p.showAsDropDown(v);
					}
				});
			} else if (newsModel.getPictureModels().size() == 2) {
				String url = StringUtil.getFullUrl(newsModel.getPictureModels()
						.get(0).getPic_headline_pic_path());
				mBitmapUtils.display(holder.icon1, url);
				String url1 = StringUtil.getFullUrl(newsModel.getPictureModels()
						.get(1).getPic_headline_pic_path());
				mBitmapUtils.display(holder.icon2, url1);
				holder.icon1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow p = new PopWindow(mContext, newsModel.getPictureModels(), 0);
						p.showAsDropDown(v);
					}
				});
				holder.icon2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow p = new PopWindow(mContext, newsModel.getPictureModels(), 1);
						p.showAsDropDown(v);
					}
				});
			} else if (newsModel.getPictureModels().size() == 3) {
				String url = StringUtil.getFullUrl(newsModel.getPictureModels()
						.get(0).getPic_headline_pic_path());
				mBitmapUtils.display(holder.icon1, url);
				String url1 = StringUtil.getFullUrl(newsModel.getPictureModels()
						.get(1).getPic_headline_pic_path());
				mBitmapUtils.display(holder.icon2, url1);
				String url2 = StringUtil.getFullUrl(newsModel.getPictureModels()
						.get(2).getPic_headline_pic_path());
				mBitmapUtils.display(holder.icon3, url2);
				holder.icon1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow p = new PopWindow(mContext, newsModel.getPictureModels(), 0);
						p.showAsDropDown(v);
					}
				});
				holder.icon2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow p = new PopWindow(mContext, newsModel.getPictureModels(), 1);
						p.showAsDropDown(v);
					}
				});
				holder.icon3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow p = new PopWindow(mContext, newsModel.getPictureModels(), 2);
						p.showAsDropDown(v);
					}
				});
			}
			holder.content.setText(newsModel.getHot_news_content());
			holder.time.setText(newsModel.getHot_news_modify_time());
			holder.comment.setText(newsModel.getHot_news_comment_count());
			holder.zan.setText(newsModel.getHot_news_praise_count());
			holder.username.setText(newsModel.getUser_name());
			String iconpath = StringUtil.getFullUrl(newsModel.getExtend3());
			mBitmapUtils.display(holder.headicon, iconpath);
			// The top flag only makes lab visible, with the layout's own text. The hot flag then
			// overwrites the text, colour and background, so an item with both flags shows the hot
			// style.
			if ("1".equals(newsModel.getHot_news_top())) {
				holder.lab.setVisibility(View.VISIBLE);
			}
			if ("1".equals(newsModel.getHot_news_so_hot())) {
				holder.lab.setVisibility(View.VISIBLE);
				holder.lab.setText("热门");
				holder.lab.setTextColor(Color.parseColor("#CAC26B"));
				holder.lab.setBackgroundResource(R.drawable.remen);
			}
			// The praised icon is set only for praised items. Since each row is freshly inflated,
			// other rows keep the layout's default icon.
			if (newsModel.getIs_praiseed().equals("1")) {// 已赞
				Drawable localDrawable = getResources().getDrawable(
						R.drawable.zan_true);
				localDrawable.setBounds(0, 0,
						localDrawable.getMinimumWidth(),
						localDrawable.getMinimumHeight());
				holder.zan.setCompoundDrawables(localDrawable, null, null, null);
			}
			// "1" shows the man icon and "2" shows the women icon. Any other value, including
			// null, hides the icon.
			if ("1".equals(newsModel.getUser_sex())) {// 性别
				holder.sex.setImageResource(R.drawable.man);
			} else if ("2".equals(newsModel.getUser_sex())) {
				holder.sex.setImageResource(R.drawable.women);
			} else {
				holder.sex.setVisibility(View.GONE);
			}
			// Opens UserDetilsActivity with type "2" if the poster's account is in the chat
			// contact list, and type "1" otherwise. If the contact lookup throws EaseMobException,
			// nothing opens.
			holder.headicon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (EMChatManager.getInstance().getContactUserNames()
								.contains(newsModel.getUser_account())) {
							Intent intent = new Intent(mContext,
									UserDetilsActivity.class);
							intent.putExtra("code", newsModel.getUser_account());
							intent.putExtra("type", "2");
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									UserDetilsActivity.class);
							intent.putExtra("code", newsModel.getUser_account());
							intent.putExtra("type", "1");
							startActivity(intent);
						}
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			});
			holder.zan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is captured here. GetZanTask takes the item at that index when
					// it is created and uses that item in the background and on completion.
					new GetZanTask(position).execute();
				}
			});
			return convertView;
		}

	}

	/**
	 * Reads pageNum when it runs in the background, so it uses whatever value the refresh listener
	 * or onResume set just before starting it.
	 */
	class GetHotNewsTask extends AsyncTask<Void, Void, NetResponse> {
		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse netResponse = null;
			try {
				netResponse = new NewsManager()
						.GetHotNews("1", "8", pageNum + "");
			} catch (Exception e) {
				// Any exception leaves netResponse null, and onPostExecute then treats the request
				// as a failed load.
				e.printStackTrace();
			}
			return netResponse;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			// Only a pull from the end rolls back. For example, pageNum 2 becomes 3 on the pull;
			// if the request fails it returns to 2, so the next pull asks for page 3 again.
			if (!isDown && (null == result || !result.isSuccess())) {
				pageNum--;
			}
			if (result != null) {
				if (result.isSuccess()) {
					// A pull from the start replaces newsModels; a pull from the end appends to it.
					if (isDown) {
						newsModels = result.getNewsModels();
					} else {
						newsModels.addAll(result.getNewsModels());
					}
					adapter.notifyDataSetChanged();
				}
			}
			// Runs whatever the outcome, so the pull header or footer is always closed.
			hotNewsList.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Captures the NewsModel when it is created, so the update in onPostExecute changes that
	 * object even if newsModels is replaced in the meantime.
	 */
	class GetZanTask extends AsyncTask<Void, Void, NetResponse> {
		int position;
		NewsModel newsModel;
		public GetZanTask(int position) {
			this.position = position;
			this.newsModel = newsModels.get(position);
		}
		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse netResponse = null;
			try {
				netResponse = new NewsManager().GetZan(newsModel.getPkid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return netResponse;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtil.ShowToast("爆料点赞成功！", mContext);
					// The count is stored as a string. For example, "5" is parsed, becomes 6 and
					// is stored as "6". A value that is not a decimal integer makes
					// Integer.parseInt throw. notifyDataSetChanged then redraws the row with the
					// praised icon.
					newsModel.setHot_news_praise_count(Integer.parseInt(newsModel.getHot_news_praise_count()) + 1+"");
					newsModel.setIs_praiseed("1");
					adapter.notifyDataSetChanged();
				}else{
					if(newsModel.getIs_praiseed().equals("1")){
						ToastUtil.ShowToast("您已经点过赞了", mContext);
					}else{
						ToastUtil.ShowToast("您已经点过赞了", mContext);
					}
				}
			}
			super.onPostExecute(result);
		}
	}
}
