/*
 * Shows a paged list of posts fetched by NewsManager.GetMyHotNews. Posts can be opened, deleted
 * after a long-press confirmation, or liked from a row. The shared list newsModels backs
 * MyAdapter, and the three AsyncTasks change it only in onPostExecute, on the UI thread. The
 * refresh listener and onResume set pageNum and isDown before each GetMyHotNewsTask runs. The task
 * reads those two fields to choose the page and to decide whether to replace the list or append to
 * it. The row layout depends on how many pictures a post has.
 */
package com.belretra.citybao.activity_2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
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

public class MyHotNewsListActivity extends BaseActivity implements OnItemClickListener {
	private TextView head;
	private ImageButton back_btn;
	/**
	 * Entries keep server order and are indexed by adapter position. List-view callbacks in this
	 * class report a position one higher, so they subtract 1 before indexing.
	 */
	private List<NewsModel> newsModels = new ArrayList<NewsModel>();
	private PullToRefreshListView hotNewsList;
	private MyAdapter adapter;
	private Context mContext;
	private ImageView tobuild;
	private BitmapUtils mBitmapUtils;
	/**
	 * Holds the mode of the pull that started the latest refresh; only the refresh listener reads
	 * it.
	 */
	private Mode CurrentMode;
	/**
	 * The 1-based page that the next GetMyHotNewsTask asks for. A load-more raises it before the
	 * request, and a failed load-more lowers it again.
	 */
	private int pageNum = 1;
	/**
	 * When true, the next successful load clears newsModels before adding the page. When false,
	 * the page is appended after the posts already shown.
	 */
	private boolean isDown = true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhotnews);
		mContext = this;
		head = (TextView) findViewById(R.id.title);
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		hotNewsList = (PullToRefreshListView) findViewById(R.id.listView1);
		adapter = new MyAdapter(mContext);
		hotNewsList.setAdapter(adapter);
		hotNewsList.setOnItemClickListener(this);
		mBitmapUtils = new BitmapUtils(mContext);
		// Memory and disk caching let thumbnails and avatars reload without another download when
		// rows are rebuilt.
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		tobuild = (ImageView) findViewById(R.id.tobuild);
		head.setText("我的爆料");
		back_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MyHotNewsListActivity.this.finish();
				MyHotNewsListActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		tobuild.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						BuildHotNewsActivity.class);
				startActivity(intent);
			}
		});
		
		hotNewsList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// The mode tells which edge the user pulled. Pulling from the start reloads, and
				// any other mode is treated as pulling from the end.
				CurrentMode = refreshView.getCurrentMode();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// For example, after two load-mores pageNum is 3. A pull from the start sets it
				// back to 1 and turns on clearing.
				if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
					pageNum = 1;
					isDown = true;
				} else {
					pageNum++;
					isDown = false;
				}
				// The task reads pageNum and isDown while it runs, so both are updated before it
				// starts.
				new GetMyHotNewsTask().execute();
				// When offline the refresh indicator is also closed here right away.
				if (!HTTPUtil.isNetWorkConnected(mContext)) {
					hotNewsList.onRefreshComplete();
				}
			}
		});
		// Long presses are set on the inner ListView, while plain clicks go through the
		// PullToRefreshListView wrapper.
		ListView lv = hotNewsList.getRefreshableView();
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog dialog = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setMessage("你确定删除爆料？")

						.setPositiveButton("确认",// 设置确定按钮
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();
										// The raw list position is passed on, and
										// DeleteMyHotNewsTask subtracts 1 itself.
										new DeleteMyHotNewsTask(position).execute();
									}

								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();									}

								}).create();// 创建

				dialog.show();
				// Returning true marks the long press as handled.
				return true;
			}

		});
		// onResume also runs after onCreate, so opening the screen starts this load plus a second
		// page-1 load.
		new GetMyHotNewsTask().execute();
	}
	
	
	@Override
	protected void onResume() {
		// This reloads on every return to the screen, for example after posting in
		// BuildHotNewsActivity. It starts again from page 1 and replaces the list.
		pageNum = 1;
		isDown = true;
		new GetMyHotNewsTask().execute();
		// The reload is started before the superclass call, but it still completes later through
		// onPostExecute.
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, HotNewsContentActivity.class);
		// The clicked position is one above the list index, so tapping the first post gives 1 and
		// reads newsModels.get(0).
		intent.putExtra("pkid", newsModels.get(position - 1).getPkid());
		startActivity(intent);
	}
	
	/**
	 * Deletes one post on the server and, only on success, removes it from the list on screen.
	 */
	class DeleteMyHotNewsTask extends AsyncTask<Void, Void, NetResponse> {
		int position;
		
		public  DeleteMyHotNewsTask(int position2) {
			position = position2;
		}

		@Override
		protected NetResponse doInBackground(Void... params) {
			
			NetResponse netResponse = null;
			try {
				NewsManager manager = new NewsManager();
				// Runs on a background thread and reads newsModels there. Any exception is printed
				// and leaves the result null.
				netResponse = manager.DeleteMyHotNews(newsModels.get(position-1).getPkid());

			} catch (Exception e) {
				e.printStackTrace();

			}
			return netResponse;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			// A null or unsuccessful response shows no message and leaves the list unchanged.
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtil.ShowToast("删除成功", mContext);
					// Uses the same offset index as the request, so the row removed is the one
					// that was long-pressed.
					newsModels.remove(position-1);
					adapter.notifyDataSetChanged();
				}
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches one page of posts and merges it into newsModels according to isDown.
	 */
	class GetMyHotNewsTask extends AsyncTask<Void, Void, NetResponse> {
		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse netResponse = null;
			try {
				NewsManager manager = new NewsManager();
				// The page size is sent as the string "10", and onPostExecute compares against
				// that same size of 10.
				netResponse = manager.GetMyHotNews("10", pageNum + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return netResponse;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			// On a null or failed result the list is left unchanged; the refresh indicator is
			// closed and a load-more page number is given back.
			hotNewsList.onRefreshComplete();
			// For example, if a load-more for page 3 fails, pageNum goes back to 2. The next pull
			// from the end then asks for page 3 again.
			if (!isDown && (null == result || !result.isSuccess())) {
				pageNum--;
			}
			if (result != null) {
				if (result.isSuccess()) {
					List<NewsModel> list = new ArrayList<NewsModel>();
					// The empty list created above is replaced by the list taken from the
					// response.
					list = result.getNewsModels();
					if (isDown) {
						newsModels.clear();
					}
					newsModels.addAll(list);
					adapter.notifyDataSetChanged();
					hotNewsList.onRefreshComplete();
					// The check uses the size of the last page, not the total number of loaded
					// posts. For example, a page of 7 posts keeps only PULL_FROM_START, and a full
					// page of 10 also allows pulling from the end for the next page.
					if (list.size() < 10) {
						hotNewsList.setMode(Mode.PULL_FROM_START);
					} else {
						hotNewsList.setMode(Mode.BOTH);
					}
				}
			}

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Sends a like for one post and updates its count and liked flag in place.
	 */
	class GetZanTask extends AsyncTask<Void, Void, NetResponse> {
		int position;
		
		

		/**
		 * The position here is an adapter index taken straight from getView, so no offset is
		 * applied.
		 */
		public GetZanTask(int position2) {
			super();
			position = position2;
		}



		@Override
		protected NetResponse doInBackground(Void... params) {
			
			NetResponse netResponse = null;
			try {
				NewsManager manager = new NewsManager();
				// An exception is printed and produces a null result, which onPostExecute ignores
				// without a message.
				netResponse = manager.GetZan(newsModels.get(position).getPkid());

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
					// The count is stored as a string, so it is parsed, raised by one and turned
					// back into text. For example, "4" becomes "5".
					newsModels.get(position).setHot_news_praise_count((Integer.parseInt(newsModels.get(position).getHot_news_praise_count()) + 1)+"");
					newsModels.get(position).setIs_praiseed("1");
					adapter.notifyDataSetChanged();
				} else{
					// A failed like shows the already-liked message in either branch and leaves
					// the model unchanged.
					if(newsModels.get(position).getIs_praiseed().equals("1")){
						ToastUtil.ShowToast("您已经点过赞了", mContext);
					}else{
						ToastUtil.ShowToast("您已经点过赞了", mContext);
					}
				}
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * 我的爆料列表的adapter
	 * 
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private Context context;

		public MyAdapter(Context context) {

			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count follows newsModels directly, so callers must call notifyDataSetChanged
			// after every change to it.
			return newsModels.size();
		}

		@Override
		public Object getItem(int position) {
			return newsModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position itself serves as the id, so ids shift when a post is deleted.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder and a new row view are created on every call, and convertView is always
			// replaced. The holder is not stored on the view.
			ViewHolder holder = new ViewHolder();
			final NewsModel newsModel = newsModels.get(position);
			// The layout is picked by picture count: 0, 1, 2, or 3 and more. With more than three
			// pictures, only the first three are shown.
			if (newsModel.getPictureModels().size() == 0) {
				convertView = layoutInflater.inflate(
						R.layout.hotnews_list0, null);
			} else if (newsModel.getPictureModels().size() == 1) {
				convertView = layoutInflater.inflate(
						R.layout.hotnews_list1, null);
				holder.icon1 = (ImageView)convertView.findViewById(R.id.imageView1);
			} else if (newsModel.getPictureModels().size() == 2) {
				convertView = layoutInflater.inflate(
						R.layout.hotnews_list2, null);
				holder.icon1 = (ImageView)convertView.findViewById(R.id.imageView1);
				holder.icon2 = (ImageView)convertView.findViewById(R.id.imageView2);
			} else if (newsModel.getPictureModels().size() >= 3) {
				convertView = layoutInflater.inflate(
						R.layout.hotnews_list3, null);
				holder.icon1 = (ImageView)convertView.findViewById(R.id.imageView1);
				holder.icon2 = (ImageView)convertView.findViewById(R.id.imageView2);
				holder.icon3 = (ImageView)convertView.findViewById(R.id.imageView3);
			}
			// These views are looked up in whichever of the four layouts was inflated, so each
			// layout has to define these ids.
			holder.content = (TextView) convertView.findViewById(R.id.textView1);
			holder.time = (TextView) convertView.findViewById(R.id.textView2);
			holder.comment = (TextView) convertView.findViewById(R.id.TextView01);
			holder.zan = (TextView) convertView.findViewById(R.id.TextView02);	
			holder.headicon = (ImageView) convertView.findViewById(R.id.head);
			holder.username = (TextView) convertView.findViewById(R.id.textView3);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex);
			// Each thumbnail opens PopWindow with the post's full picture list and its own index
			// (0, 1 or 2) as the starting picture.
			if (newsModel.getPictureModels().size() == 1) {
				String url1 = StringUtil.getFullUrl(newsModel.getPictureModels().get(0).getPic_headline_pic_path());
				mBitmapUtils
						.display(holder.icon1,
								url1);
				holder.icon1.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext, newsModel.getPictureModels(),0);
						popWindow.showAsDropDown(v);
					}
					
				});
			} else if (newsModel.getPictureModels().size() == 2) {
				String url1 = StringUtil.getFullUrl(newsModel.getPictureModels().get(0).getPic_headline_pic_path());
				mBitmapUtils
						.display(holder.icon1,
								url1);
				String url2 = StringUtil.getFullUrl(newsModel.getPictureModels().get(1).getPic_headline_pic_path());
				mBitmapUtils
				.display(holder.icon2,
						url2);
				holder.icon1.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext, newsModel.getPictureModels(),0);
						popWindow.showAsDropDown(v);
					}
					
				});
				holder.icon2.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext, newsModel.getPictureModels(),1);
						popWindow.showAsDropDown(v);
					}
					
				});
			} else if (newsModel.getPictureModels().size() >= 3) {
				String url1 = StringUtil.getFullUrl(newsModel.getPictureModels().get(0).getPic_headline_pic_path());
				mBitmapUtils
						.display(holder.icon1,
								url1);
				String url2 = StringUtil.getFullUrl(newsModel.getPictureModels().get(1).getPic_headline_pic_path());
				mBitmapUtils
				.display(holder.icon2,
						url2);
				String url3 = StringUtil.getFullUrl(newsModel.getPictureModels().get(2).getPic_headline_pic_path());
				mBitmapUtils
				.display(holder.icon3,
						url3);
				holder.icon1.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext, newsModel.getPictureModels(),0);
						popWindow.showAsDropDown(v);
					}
					
				});
				holder.icon2.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext, newsModel.getPictureModels(),1);
						popWindow.showAsDropDown(v);
					}
					
				});
				holder.icon3.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow(mContext, newsModel.getPictureModels(),2);
						popWindow.showAsDropDown(v);
					}
					
				});
			} 
			holder.content.setText(newsModel.getHot_news_content());
			holder.time.setText(newsModel.getHot_news_modify_time());
			holder.comment.setText(newsModel.getHot_news_comment_count());
			holder.zan.setText(newsModel.getHot_news_praise_count());
			// The name and avatar come from Constants.userInfo, not from the post. Every row
			// therefore shows the same user.
			holder.username.setText(Constants.userInfo.getUserName());
			String url = StringUtil.getFullUrl(Constants.userInfo.getExtend3());
			mBitmapUtils.display(
					holder.headicon,url);
			// A sex code of "1" shows the man icon and "2" the woman icon. Any other value,
			// including null, hides the icon.
			if("1".equals(newsModel.getUser_sex())){
				holder.sex.setImageResource(R.drawable.man);
			}else if("2".equals(newsModel.getUser_sex())){
				holder.sex.setImageResource(R.drawable.women);
			}else{
				holder.sex.setVisibility(View.GONE);
			}
			if("1".equals(newsModel.getIs_praiseed())){
				Drawable drawable =getResources().getDrawable(R.drawable.zan_t);
				//设置图片到Drawable对象的宽度和高度
				drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
				//设置图片到TextView的左方
				holder.zan.setCompoundDrawables(drawable, null, null, null);
			}else{
				Drawable drawable =getResources().getDrawable(R.drawable.zan_f);
				//设置图片到Drawable对象的宽度和高度
				drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
				//设置图片到TextView的左方
				holder.zan.setCompoundDrawables(drawable, null, null, null);
			}
			// A new listener is set on every bind and captures that row's adapter position.
			holder.zan.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// The adapter position is already a newsModels index, so unlike the click and
					// delete paths it is passed without subtracting 1.
					new GetZanTask(position).execute();
				}
				
			});
			return convertView;
		}

	}

	/**
	 * The icon fields are set only for layouts that contain that many pictures. For example, icon3
	 * stays null for posts with fewer than three pictures, and getView reads each icon only in the
	 * matching branch.
	 */
	class ViewHolder {
		TextView content;
		TextView comment;
		TextView zan;
		TextView time;
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		ImageView headicon;
		ImageView sex;
		TextView username;
	}

}
