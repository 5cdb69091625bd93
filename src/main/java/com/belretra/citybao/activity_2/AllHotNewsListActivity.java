/*
 * Shows a paged list of hot news posts, fetched ten at a time from NewsManager and sorted by time
 * or by comment count. Each GetHotNewsTask reads the shared type, pageNum and isDown fields when
 * it runs: with isDown true the page replaces the list, otherwise it is appended. Pulling from the
 * top, the sort menu and a RESULT_OK return from BuildHotNewsActivity all reset to page 1, while
 * pulling from the bottom asks for the next page. Tapping a row opens the detail screen, and
 * onResume copies counts back from the static newsModel into the row that was opened.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.activity.UserDetilsActivity;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.HTTPUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.view.ActionItem;
import com.belretra.citybao.view.PopWindow;
import com.belretra.citybao.view.TitlePopup;
import com.lidroid.xutils.BitmapUtils;
import com.miletra.zhengwuting.frame.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 爆料list
 */
public class AllHotNewsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Context mContext;
	private PullToRefreshListView hotNewsList;
	/**
	 * Backing list for MyAdapter. It is cleared only on a page-1 reload (isDown true) and
	 * otherwise only grows.
	 */
	private List<NewsModel> newsModels = new ArrayList<NewsModel>();
	/**
	 * Page requested by the next GetHotNewsTask, starting at 1. It is raised before a load-more
	 * and lowered by one again if that load fails.
	 */
	private int pageNum = 1;
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * True when the next result must replace newsModels, false when it is appended as a further
	 * page.
	 */
	private boolean isDown = true;
	private MyAdapter adapter;
	private BitmapUtils mBitmapUtils;
	private ImageView tobuild;
	private TitlePopup titlePopup;
	/**
	 * Sort key passed to GetHotNews; only the title popup changes it.
	 */
	private String type="1";
	private TextView sort;
	private TextView head;
	private ImageButton back_btn;
	/**
	 * Public and static, so it outlives this instance and other classes can read or replace it.
	 * onItemClick stores the tapped row here, and onResume reads its counts back.
	 */
	public static NewsModel newsModel = new NewsModel();
	/**
	 * Index into newsModels of the row last opened, already corrected for the header offset.
	 */
	int currentPositon=0;
	/**
	 * Set when a row is opened and cleared in onResume or on a full reload. This way counts are
	 * copied back at most once per opening, and never into a list that has been replaced.
	 */
	private boolean rowOpened = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhotnews);
		mContext = this;
		showProgressDialog("爆料列表加载中", mContext,new GetHotNewsTask(), true);
		sort = (TextView) findViewById(R.id.detils);
		head = (TextView) findViewById(R.id.title);
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		hotNewsList = (PullToRefreshListView) findViewById(R.id.listView1);
		adapter = new MyAdapter(mContext);
		hotNewsList.setAdapter(adapter);
		hotNewsList.setOnItemClickListener(this);
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		// Images that fail to load show baoliao_default. Memory and disk caching let a row rebuilt
		// by getView show its images again without downloading them.
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.baoliao_default);

		tobuild = (ImageView) findViewById(R.id.tobuild);
		head.setText("爆料");
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		tobuild.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BuildHotNewsActivity.class);
				// Request code 1001 is matched in onActivityResult, which reloads the first page
				// when that screen returns RESULT_OK.
				startActivityForResult(intent, 1001);
			}
		});
		// 实例化标题栏弹窗
		titlePopup = new TitlePopup(mContext, -2, -2);
		titlePopup.addAction(new ActionItem(mContext, "按时间", 0));
		titlePopup.addAction(new ActionItem(mContext, "按评论", 0));
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				switch (position) {
				case 0:
					// Type "1" sorts by time and "2" by comment count. The reload starts again from
					// page 1 and replaces the list.
					type="1";
					pageNum=1;
					isDown=true;
					new GetHotNewsTask().execute();
					break;
				case 1:
					type="2";
					pageNum=1;
					isDown=true;
					new GetHotNewsTask().execute();
					break;
				default:
					break;
				}
			}
		});
		sort.setText("排序");
		sort.setVisibility(View.VISIBLE);
		sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.show(v);
			}
		});
		hotNewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						mContext.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Pulling from the top reloads page 1 and replaces the list. Anything else, i.e.
				// pulling from the end, asks for the next page: pageNum 2 becomes 3 with isDown
				// false, so the new rows are appended.
				if (CurrentMode
						.compareTo(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					pageNum = 1;
					isDown = true;
				} else {
					pageNum++;
					isDown = false;

				}
				new GetHotNewsTask().execute();
				// When offline the indicator is also closed here straight away.
				if (!HTTPUtil.isNetWorkConnected(mContext)) {
					hotNewsList.onRefreshComplete();
				}
			}
		});
		new GetHotNewsTask().execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The size check guards against the list having shrunk since the row was opened. Praise
		// state and both counts are copied, so the row shows whatever values newsModel holds on
		// return.
		if(rowOpened
				&&adapter!=null
				&&newsModel!=null
				&&newsModels.size()>currentPositon){
			newsModels.get(currentPositon).setHot_news_comment_count(newsModel.getHot_news_comment_count());
			newsModels.get(currentPositon).setHot_news_praise_count(newsModel.getHot_news_praise_count());
			newsModels.get(currentPositon).setIs_praiseed(newsModel.getIs_praiseed());
			adapter.notifyDataSetChanged();
		}
		// Cleared even when nothing was copied, so a later resume without a new tap leaves the row
		// alone.
		rowOpened = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A successful return reloads from page 1 with the current sort, so the list is
			// rebuilt from the server.
			case 1001:
				pageNum=1;
				isDown=true;
				new GetHotNewsTask().execute();
				break;
			}
		}
	}

	class GetHotNewsTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			// Any exception from the request is printed and turned into a null result, which
			// onPostExecute treats as a failure.
			NetResponse response = null;
			try {
				// The page size is fixed at "10", which matches the under-10 check used to detect
				// the last page.
				response = new NewsManager().GetHotNews(type,"10", pageNum+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			closeProgressDialog();
			// Stops the refresh indicator whether the request succeeded or not.
			hotNewsList.onRefreshComplete();
			// A failed load-more gives its page back. If pageNum was raised from 2 to 3 and the
			// call fails, it returns to 2, so the next pull asks for page 3 again. A failed page-1
			// reload leaves pageNum and the current rows unchanged.
			if (!isDown && (null == result || !result.isSuccess())) {
				pageNum--;
			}
			if (null != result) {
				if (result.isSuccess()) {
					List<NewsModel> list = new ArrayList<NewsModel>();
					list = result.getNewsModels();
					if (isDown) {
						// Clearing rowOpened here stops onResume from writing counts into a row of
						// the new list at the old index.
						newsModels.clear();
						rowOpened = false;
					}
					newsModels.addAll(list);
					adapter.notifyDataSetChanged();
					hotNewsList.onRefreshComplete();
					// This counts the rows of this page only. Under 10 means the last page was
					// reached, so loading more is turned off.
					if (list.size() < 10)
						hotNewsList
								.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
					else
						hotNewsList
								.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
				}
			}
			super.onPostExecute(result);
		}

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh layout is inflated for every row and convertView is never reused, so
			// visibility and drawable changes below cannot carry over from another row. The layout
			// is picked by picture count: none, one, two, or three and more.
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
				// The two-picture layout still has a third image view, which is hidden further
				// down.
				holder.icon3 = (ImageView) convertView
						.findViewById(R.id.imageView3);
			} else if (newsModel.getPictureModels().size() >= 3) {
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
			holder.headicon = (ImageView) convertView
					.findViewById(R.id.head);
			holder.username = (TextView) convertView.findViewById(R.id.textView3);
			holder.sex = (ImageView) convertView
					.findViewById(R.id.sex);
			holder.lab = (TextView) convertView
					.findViewById(R.id.lab);
			holder.llZan = (LinearLayout) convertView
					.findViewById(R.id.ll_zan);
			if (newsModel.getPictureModels().size() == 1) {
				String path1 = newsModel.getPictureModels().get(0)
						.getPic_headline_pic_path();
				String image1 = StringUtil.getFullUrl(path1);
				mBitmapUtils.display(holder.icon1, image1);
				holder.icon1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext,
								newsModel.getPictureModels(), 0);
						popWindow.showAsDropDown(v);
					}
				});
			} else if (newsModel.getPictureModels().size() == 2) {
				String path1 = newsModel.getPictureModels().get(0)
						.getPic_headline_pic_path();
				String image1 = StringUtil.getFullUrl(path1);
				mBitmapUtils.display(holder.icon1, image1);
				String path2 = newsModel.getPictureModels().get(1)
						.getPic_headline_pic_path();
				String image2 = StringUtil.getFullUrl(path2);
				mBitmapUtils.display(holder.icon2, image2);
				// With two pictures the third slot is made invisible rather than gone, so it still
				// takes up its space.
				holder.icon3.setImageResource(R.drawable.activity_logo);
				holder.icon3.setVisibility(View.INVISIBLE);
				// Each thumbnail opens a PopWindow over the whole picture list, starting at that
				// thumbnail's index (0, 1 or 2).
				holder.icon1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext,
								newsModel.getPictureModels(), 0);
						popWindow.showAsDropDown(v);
					}
				});
				holder.icon2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext,
								newsModel.getPictureModels(), 1);
						popWindow.showAsDropDown(v);
					}
				});
			} else if (newsModel.getPictureModels().size() >= 3) {
				String path1 = newsModel.getPictureModels().get(0)
						.getPic_headline_pic_path();
				String image1 = StringUtil.getFullUrl(path1);
				mBitmapUtils.display(holder.icon1, image1);
				String path2 = newsModel.getPictureModels().get(1)
						.getPic_headline_pic_path();
				String image2 = StringUtil.getFullUrl(path2);
				mBitmapUtils.display(holder.icon2, image2);
				String path3 = newsModel.getPictureModels().get(2)
						.getPic_headline_pic_path();
				String image3 = StringUtil.getFullUrl(path3);
				// Only the first three pictures get a thumbnail.
				mBitmapUtils.display(holder.icon3, image3);
				holder.icon1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext,
								newsModel.getPictureModels(), 0);
						popWindow.showAsDropDown(v);
					}
				});
				holder.icon2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext,
								newsModel.getPictureModels(), 1);
						popWindow.showAsDropDown(v);
					}
				});
				holder.icon3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext,
								newsModel.getPictureModels(), 2);
						popWindow.showAsDropDown(v);
					}
				});

			}
			holder.content.setText(newsModel.getHot_news_content());
			// Counts are stored as strings and shown as they are.
			holder.time.setText(newsModel.getHot_news_modify_time());
			holder.comment.setText(newsModel.getHot_news_comment_count());
			holder.zan.setText(newsModel.getHot_news_praise_count());
			holder.username.setText(newsModel.getUser_name());
			String face = StringUtil.getFullUrl(newsModel.getExtend3());
			mBitmapUtils.display(holder.headicon,face);
			// A top post shows the label with its layout's default text. A hot post also gets the
			// "热门" text, colour and background, which override that default when both flags are
			// "1".
			if(("1").equals(newsModel.getHot_news_top())){
				holder.lab.setVisibility(View.VISIBLE);
			}
			if(("1").equals(newsModel.getHot_news_so_hot())){
				holder.lab.setVisibility(View.VISIBLE);
				holder.lab.setText("热门");
				holder.lab.setTextColor(Color.parseColor("#CAC26B"));
				holder.lab.setBackgroundResource(R.drawable.remen);
			}
			// An unknown or missing sex value hides the icon.
			if(("1").equals(newsModel.getUser_sex())){
				holder.sex.setImageResource(R.drawable.man);
			}else if(("2").equals(newsModel.getUser_sex())){
				holder.sex.setImageResource(R.drawable.women);
			}else{
				holder.sex.setVisibility(View.GONE);
			}
			if(("1").equals(newsModel.getIs_praiseed())){
				// setCompoundDrawables draws a drawable at its bounds, so the bounds are first set
				// to its minimum size.
				Drawable drawable_set= getResources().getDrawable(R.drawable.zan_t);   
		        drawable_set.setBounds(0, 0, drawable_set.getMinimumWidth(), drawable_set.getMinimumHeight());   
		        holder.zan.setCompoundDrawables(drawable_set, null, null, null);   
			}
			holder.headicon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Users already in the chat contact list are opened with type "2" and
						// others with type "1". A chat lookup error is printed and nothing opens.
						if(EMChatManager.getInstance().getContactUserNames().contains(newsModel.getUser_account())) {
							Intent intent = new Intent(mContext, UserDetilsActivity.class);
							intent.putExtra("code", newsModel.getUser_account());
							intent.putExtra("type", "2");
							startActivity(intent);
						}else {
							Intent intent = new Intent(mContext, UserDetilsActivity.class);
							intent.putExtra("code", newsModel.getUser_account());
							intent.putExtra("type", "1");
							startActivity(intent);
						}
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			});
			holder.llZan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The captured position is the row's index in newsModels, with no header
					// offset, unlike onItemClick.
					new GetZanTask(position).execute();
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		ImageView icon1, icon2, icon3;
		TextView content, time, comment,zan,username,lab;
		LinearLayout llZan;
		ImageView headicon,sex;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh header occupies the first list position
		currentPositon=position-1;
		rowOpened = true;
		// The static field gets a reference to the row object itself. The copy back in onResume
		// therefore reads from that same object unless the field has been replaced.
		newsModel = newsModels.get(position - 1);
		Intent intent = new Intent(mContext, HotNewsContentActivity.class);
		intent.putExtra("pkid", newsModels.get(position - 1).getPkid());
		startActivity(intent);
	}

	class GetZanTask extends AsyncTask<Void, Void, NetResponse> {
		int position;
		public GetZanTask(int position) {
			this.position = position;
		}
		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				// position is an index into newsModels taken when the row was drawn, so it assumes
				// the list was not reloaded in between.
				response = new NewsManager().GetZan(newsModels.get(position).getPkid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (null != result) {
				if (result.isSuccess()) {
					ToastUtil.ShowToast("爆料点赞成功！",mContext);
					// The praise count string is parsed and incremented locally, so "4" becomes
					// "5". The row is then marked praised without reloading the page.
					newsModels.get(position).setHot_news_praise_count(
							(Integer.parseInt(newsModels.get(position).getHot_news_praise_count())+ 1) + "");
					newsModels.get(position).setIs_praiseed("1");
					adapter.notifyDataSetChanged();
				} else {
					// Any non-success response shows the already-praised toast; a null response
					// shows nothing.
					if(newsModels.get(position).getIs_praiseed().equals("1")){
						ToastUtil.ShowToast("您已经点过赞了",mContext);
					}else{
					ToastUtil.ShowToast("您已经点过赞了",mContext);
					}
				}
			}
			super.onPostExecute(result);
		}

	}
}
