/*
 * Shows one hot-news post and its comment thread, keyed by the "pkid" string extra of the
 * launching intent, and lets the user praise the post, comment, reply to a commenter and delete
 * their own comments. Each network call runs in its own AsyncTask over NewsManager and updates
 * views in onPostExecute. The content task runs first, and only when it succeeds does it start the
 * comment-list task. The tasks share the newsModels list behind the comment adapter, the labels
 * list read by GridAdapter, and the reply recipient in group_comment_to_user_id. Praise and
 * comment counts are also copied into AllHotNewsListActivity.newsModel whenever that static field
 * is set.
 */
package com.belretra.citybao.activity_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.activity.UserDetilsActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.model.LabelModel;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.model.SheQunCommentBean;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.BaseNetResponse;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ImeUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.view.PopWindow;
import com.belretra.citybao.widget.CartListView;
import com.lidroid.xutils.BitmapUtils;
import com.miletra.zhengwuting.frame.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料正文
 * 
 * 
 */
public class HotNewsContentActivity extends BaseActivity {

	/**
	 * The activity itself, assigned in onCreate before initView so that adapters, BitmapUtils and
	 * toasts all get a context.
	 */
	private Context mContext;
	private EditText commentContent;
	private ImageButton back_btn;
	/***
	 * 正文标题
	 */
	private TextView head, title, type, user, time, content;
	private LinearLayout threepic;
	/***
	 * 评论数量
	 */
	private TextView comment;
	/***
	 * 赞数量
	 */
	private TextView zan;

	private NewsModel newsModel;

	private BitmapUtils mBitmapUtils;

	private Button send;

	private CartListView listView;

	/**
	 * Backing list shared with commonAdapter; the comment-list task replaces its contents,
	 * deletion removes one entry, and click handlers index into it by adapter position.
	 */
	private List<SheQunCommentBean> newsModels = new ArrayList<SheQunCommentBean>();

	private CommonAdapter<SheQunCommentBean> commonAdapter;

	private CommentTask mCommentTask;
	private PullToRefreshBase.Mode CurrentMode;
	private ImageView image1, image2, image3, image4, head_icon, sex;
	/**
	 * Account of the post's author, filled in by the content task; it stays null until that
	 * succeeds, and the head icon click passes it along as is.
	 */
	private String user_account;
	/**
	 * Praise flag from the loaded post, read again by GetZanTask when a praise request is
	 * rejected.
	 */
	private String is_praiseed;
	private CartListView gridView;
	/**
	 * Replaced as a whole by the content task; GridAdapter reads this field on every call instead
	 * of holding its own copy.
	 */
	private List<LabelModel> labels = new ArrayList<LabelModel>();
	private GridAdapter gridAdapter;
	private TextView addr;

	/**
	 * Always 1 in this class; sent as the page argument of the comment-list request.
	 */
	private int pageNum = 1;
	private boolean isDown = true;
	// 评论时候，所回复用户的id
	private String group_comment_to_user_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData attaches listeners to the views
		// initView looks up and then starts the first request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotnewscontentactivity);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		// Images are cached in memory and on disk, and any failed load shows the default picture
		// instead of leaving the view empty.
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.baoliao_default);

		threepic = (LinearLayout) findViewById(R.id.threepic);

		commentContent = (EditText) findViewById(R.id.editText1);
		send = (Button) findViewById(R.id.send);

		head = (TextView) findViewById(R.id.title);
		title = (TextView) findViewById(R.id.textView1);
		type = (TextView) findViewById(R.id.textView2);
		user = (TextView) findViewById(R.id.textView3);
		time = (TextView) findViewById(R.id.TextView01);
		content = (TextView) findViewById(R.id.TextView02);
		image1 = (ImageView) findViewById(R.id.imageView1);
		image2 = (ImageView) findViewById(R.id.imageView2);
		image3 = (ImageView) findViewById(R.id.imageView3);
		image4 = (ImageView) findViewById(R.id.imageView4);
		/***
		 * 评论数量
		 */
		comment = (TextView) findViewById(R.id.CommentNumber);
		/***
		 * 赞数量
		 */
		zan = (TextView) findViewById(R.id.ZanNumber);

		back_btn = (ImageButton) findViewById(R.id.back_btn);

		listView = (CartListView) findViewById(R.id.CommentList);
		addr = (TextView) findViewById(R.id.addr);
		sex = (ImageView) findViewById(R.id.sex);
		head_icon = (ImageView) findViewById(R.id.head_icon);
		
		
		// Binds each SheQunCommentBean onto a hotnews_list row through the shared ViewHolder
		// helper.
		commonAdapter = new CommonAdapter<SheQunCommentBean>(mContext,
				newsModels, R.layout.hotnews_list) {

			@Override
			public void convert(com.belretra.citybao.adapter.ViewHolder holder,
					final SheQunCommentBean commentBean) {

				// A comment with no target user shows only the sender's name; a reply shows the
				// sender, the literal " 回复 " and the target's name.
				if (StringUtil.isEmpty(commentBean.getTo_user_id())) {
					holder.setText(R.id.textView1, commentBean.getFrom_user_name());
				} else {
					// 回复 于
					holder.setText(
							R.id.textView1,
							commentBean.getFrom_user_name() + " 回复 "
									+ commentBean.getTo_user_name());
				}

				holder.setText(R.id.textView2,
						commentBean.getGroup_comment_create_time());

				holder.setText(R.id.textView3,
						commentBean.getGroup_comment_content());

					// The avatar URL comes from the bean's extend3 field, with the default head
					// icon as fallback.
					holder.setImageResourceByUrl(R.id.imageView1,
							commentBean.getFrom_extend3(),R.drawable.icon_defaut_head);

				// 当是政务端的用户时，显示政务认证，并且改变字体颜色为红色
				if (commentBean.getGroup_comment_from().equals("2")) {
					holder.setVisible(R.id.government, false);
				} else {
					holder.setVisible(R.id.government, true);
				}

				if (commentBean.getGroup_comment_from().equals("2")) {
					holder.setVisible(R.id.government, false);
					holder.setTextColor(R.id.textView1, Color.parseColor("#222222"));
				}
				else if (commentBean.getGroup_comment_from().equals("1")) {
					holder.setVisible(R.id.government, true);
					holder.setTextColor(R.id.textView1, Color.parseColor("#FD0000"));
				}
				
				
				// Tapping a commenter's avatar opens UserDetilsActivity with "type" "2" when the
				// account is in the chat contact list and "1" otherwise; an EaseMobException is
				// only logged, and nothing opens.
				holder.setOnClickListener(R.id.imageView1,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									if (EMChatManager.getInstance()
											.getContactUserNames()
											.contains(commentBean.getFrom_user_account())) {
										Intent intent = new Intent(mContext, UserDetilsActivity.class);
										intent.putExtra("code", commentBean.getFrom_user_account());
										intent.putExtra("type", "2");
										startActivity(intent);
									} else {
										Intent intent = new Intent(mContext, UserDetilsActivity.class);
										intent.putExtra("code", commentBean.getFrom_user_account());
										intent.putExtra("type", "1");
										startActivity(intent);
									}
								} catch (EaseMobException e) {
									e.printStackTrace();
								}

							}
						});
			}

		};

		listView.setAdapter(commonAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/***
				 * 如果点击的是自己的评论，该回复的是文章的作者，否则回复的是该评论的人
				 */
				if (Constants.userInfo.getUserId().equals(
						newsModels.get(position).getFrom_user_id())) {
					commentContent.setHint("说点什么..");
					group_comment_to_user_id = newsModel.getHot_news_user_id();
				} else {
					commentContent.setHint("回复"
							+ newsModels.get(position).getFrom_user_name()
							+ ":");
					commentContent.setSelection(0);
					group_comment_to_user_id = newsModels.get(position).getFrom_user_id();
				}

			}

		});
		
		// Returning true consumes the long press, so the item click handler above does not also
		// fire. Only comments whose sender id matches the logged-in user get the delete dialog.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (Constants.userInfo.getUserId().equals(
						newsModels.get(position).getFrom_user_id())) {
					Dialog dialog = new AlertDialog.Builder(mContext,
							AlertDialog.THEME_HOLO_LIGHT)
							.setTitle("温馨提示")
							.setMessage("删除本条评论？")

							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// The bean is read from the list when the user
											// confirms, and the task holds that object so it can
											// later remove it by reference.
											new DeleteMyCommentAsyncTask(newsModels
													.get(position))
													.execute();
										}

									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();

										}
									}).create();
					dialog.show();
				}
				return true;
			}
		});
	}

	private void initData() {

		head.setText("爆料正文");

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The transition override is called right after finish so the closing slide
				// animation replaces the default one.
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);

			}
		});

		zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new request; whether a repeat praise is accepted is left to
				// the server's answer.
				new GetZanTask().execute();
			}
		});

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only text is rejected after trimming, but the 1000-character limit is
				// checked on the untrimmed text.
				if (StringUtil.isEmpty(commentContent.getText().toString().trim())) {
					ToastUtil.ShowToast("评论内容不能为空", mContext);
				} else if (commentContent.getText().toString().length() > 1000) {
					ToastUtil.ShowToast("输入内容过长", mContext);
				} else {
					mCommentTask = new CommentTask();
					// The task is handed to the progress dialog helper before execute; CommentTask
					// closes the dialog itself in onPostExecute.
					showProgressDialog("发送中", mContext, mCommentTask, true);
					mCommentTask.execute();
				}
			}
		});

		head_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Same contact-list test as the comment avatar, using the author account
					// loaded with the post.
					if (EMChatManager.getInstance().getContactUserNames().contains(user_account)) {
						Intent intent = new Intent(mContext, UserDetilsActivity.class);
						intent.putExtra("code", user_account);
						intent.putExtra("type", "2");
						startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, UserDetilsActivity.class);
						intent.putExtra("code", user_account);
						intent.putExtra("type", "1");
						startActivity(intent);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}

			}
		});

		comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentContent.setHint("说点什么..");
				// Before the post has loaded, newsModel is null, so the recipient is left as it is
				// and only the hint and focus change.
				if (newsModel != null) {
					group_comment_to_user_id = newsModel.getHot_news_user_id();
				}
				commentContent.requestFocus();
			}
		});

		// Starts the chain: post content first, then comments once that succeeds.
		new GetHotNewsContentTask().execute();

	}

	/**
	 * 爆料正文
	 * 
	 */
	class GetHotNewsContentTask extends AsyncTask<Void, Void, NetResponse> {
		@Override
		protected NetResponse doInBackground(Void... params) {

			// Any exception leaves the result null, and onPostExecute treats null the same as an
			// unsuccessful response.
			NetResponse response = null;

			try {
				response = new NewsManager().GetHotNewsContent(getIntent()
						.getStringExtra("pkid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(final NetResponse result) {
			// On failure no field is filled in and the comment list is never requested.
			if (result != null && result.isSuccess()) {
				newsModel = result.getNewsModel();
				// 初始化 要评论 的人
				group_comment_to_user_id = newsModel.getHot_news_user_id();
				title.setText(result.getNewsModel().getHot_news_title());

				user.setText(result.getNewsModel().getUser_name());
				
				time.setText(result.getNewsModel().getHot_news_modify_time());

				content.setText(result.getNewsModel().getHot_news_content());

				// Picture count picks the layout. With 0, all four image views are hidden. With 1,
				// only the large image1 is shown. With 2, image2 and image3 in the row show
				// pictures 0 and 1, and image4 is INVISIBLE so it keeps its space. With 3 or more,
				// the row shows pictures 0 to 2 and the rest are not displayed; for example, with
				// five pictures, image4 shows index 2.
				if (result.getNewsModel().getPictureModels().size() == 0) {
					image1.setVisibility(View.GONE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.GONE);
					image4.setVisibility(View.GONE);

				} else if (result.getNewsModel().getPictureModels().size() == 1) {
					image1.setVisibility(View.VISIBLE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.GONE);
					image4.setVisibility(View.GONE);

					String fullUrl = StringUtil.getFullUrl(result.getNewsModel()
							.getPictureModels().get(0)
							.getPic_headline_pic_path());
					mBitmapUtils.display(image1, fullUrl);
					image1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The popup gets the whole picture list plus the index of the tapped
							// picture, here 0.
							PopWindow popWindow = new PopWindow(mContext, result
									.getNewsModel().getPictureModels(), 0);
							popWindow.showAsDropDown(v);
						}
					});

				} else if (result.getNewsModel().getPictureModels().size() == 2) {
					threepic.setVisibility(View.VISIBLE);
					image1.setVisibility(View.GONE);
					image2.setVisibility(View.VISIBLE);
					image3.setVisibility(View.VISIBLE);
					image4.setVisibility(View.INVISIBLE);

					String fullUrl = StringUtil.getFullUrl(result.getNewsModel()
							.getPictureModels().get(0)
							.getPic_headline_pic_path());
					mBitmapUtils.display(image2, fullUrl);

					String fullUrl2 = StringUtil.getFullUrl(result.getNewsModel()
							.getPictureModels().get(1)
							.getPic_headline_pic_path());
					mBitmapUtils.display(image3, fullUrl2);
					image2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PopWindow popWindow = new PopWindow(mContext, result
									.getNewsModel().getPictureModels(), 0);
							popWindow.showAsDropDown(v);
						}
					});
					image3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PopWindow popWindow = new PopWindow(mContext, result
									.getNewsModel().getPictureModels(), 1);
							popWindow.showAsDropDown(v);
						}
					});

				} else if (result.getNewsModel().getPictureModels().size() >= 3) {
					threepic.setVisibility(View.VISIBLE);
					image1.setVisibility(View.GONE);
					image2.setVisibility(View.VISIBLE);
					image3.setVisibility(View.VISIBLE);
					image4.setVisibility(View.VISIBLE);

					String fullUrl = StringUtil.getFullUrl(result.getNewsModel()
							.getPictureModels().get(0)
							.getPic_headline_pic_path());
					mBitmapUtils.display(image2, fullUrl);

					String fullUrl2 = StringUtil.getFullUrl(result.getNewsModel()
							.getPictureModels().get(1)
							.getPic_headline_pic_path());
					mBitmapUtils.display(image3, fullUrl2);

					String fullUrl3 = StringUtil.getFullUrl(result.getNewsModel()
							.getPictureModels().get(2)
							.getPic_headline_pic_path());
					mBitmapUtils.display(image4, fullUrl3);
					image2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PopWindow popWindow = new PopWindow(mContext, result
									.getNewsModel().getPictureModels(), 0);
							popWindow.showAsDropDown(v);
						}
					});
					image3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PopWindow popWindow = new PopWindow(mContext, result
									.getNewsModel().getPictureModels(), 1);
							popWindow.showAsDropDown(v);
						}
					});
					image4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PopWindow popWindow = new PopWindow(mContext, result
									.getNewsModel().getPictureModels(), 2);
							popWindow.showAsDropDown(v);
						}
					});
				}

				// Counts are shown exactly as the server sends them. The praise, comment and
				// delete tasks later parse this text as an int, so it has to be plain integer
				// text.
				comment.setText(result.getNewsModel().getHot_news_comment_count());

				zan.setText(result.getNewsModel().getHot_news_praise_count());

				user_account = result.getNewsModel().getUser_account();

				String fullUrl = StringUtil.getFullUrl(result.getNewsModel()
						.getExtend3());
				mBitmapUtils.display(head_icon, fullUrl);

				// Sex code "1" shows the male icon and "2" the female one; any other value hides
				// the icon.
				if ("1".equals(result.getNewsModel().getUser_sex())) {
					sex.setImageResource(R.drawable.man);
				} else if ("2".equals(result.getNewsModel().getUser_sex())) {
					sex.setImageResource(R.drawable.women);
				} else {
					sex.setVisibility(View.GONE);
				}
				is_praiseed = result.getNewsModel().getIs_praiseed();
				// Only the praised state is drawn here; an unpraised post keeps whatever icon the
				// layout defines.
				if (is_praiseed.equals("1")) {
					Drawable drawable = HotNewsContentActivity.this
							.getResources().getDrawable(R.drawable.zan_t);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					zan.setCompoundDrawables(drawable, null, null, null);
				}

				// labels is replaced before the adapter is created, because GridAdapter reads the
				// outer field directly.
				labels = result.getNewsModel().getLabelModels();
				addr.setText(result.getNewsModel().getHot_news_address());
				gridAdapter = new GridAdapter(mContext);
				// The label list view is looked up here, not in initView, and a new GridAdapter is
				// attached on each successful load.
				gridView = (CartListView) findViewById(R.id.gridView1);
				gridView.setAdapter(gridAdapter);
				gridAdapter.notifyDataSetChanged();

				/***
				 * 评论（最新评论）
				 */
				new GetHotNewsCommentTask().execute();

			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Lists the post's label names from the outer labels field, one label_list row per entry.
	 */
	public class GridAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater layoutInflater;

		public GridAdapter(Context context) {
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the current outer list, so reassigning labels before notifyDataSetChanged is
			// enough to change what is shown.
			return labels.size();
		}

		@Override
		public Object getItem(int position) {
			return labels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is allocated on every call, but when a row is recycled it is replaced
			// by the holder stored in the view's tag.
			ViewHolder holder = new ViewHolder();
			LabelModel labelModel = labels.get(position);
			if (convertView == null) {
				// Inflated with a null parent, so the root's layout parameters from the XML are
				// not applied.
				convertView = layoutInflater.inflate(R.layout.label_list, null);
				holder.label = (TextView) convertView
						.findViewById(R.id.textView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(labelModel.getType_hot_news_type_name());
			// Every label gets the same background drawable whatever its type.
			holder.label.setBackgroundResource(R.drawable.bainkuang1);
			return convertView;

		}

	}

	/**
	 * Of these fields, GridAdapter sets only label; the others are not read in this class.
	 */
	class ViewHolder {
		TextView label;
		TextView name;
		TextView content;
		TextView time;
		ImageView icon1, government;

	}

	/***
	 * 获取赞
	 * 
	 * 
	 */
	class GetZanTask extends AsyncTask<Void, Void, NetResponse> {
		@Override
		protected NetResponse doInBackground(Void... params) {

			NetResponse response = null;
			try {
				response = new NewsManager().GetZan(getIntent().getStringExtra(
						"pkid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (result != null) {

				// On success the shown count is parsed and incremented, for example "12" becomes
				// "13". The praised icon is then set, and the new count and flag are copied to the
				// list screen's static model.
				if (result.isSuccess()) {
					ToastUtil.ShowToast("爆料点赞成功！", mContext);
					zan.setText(Integer
							.parseInt(zan.getText().toString()) + 1
							+ "");
					Drawable drawable = HotNewsContentActivity.this
							.getResources().getDrawable(R.drawable.zan_t);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					zan.setCompoundDrawables(drawable, null, null, null);
					if (AllHotNewsListActivity.newsModel != null) {
						AllHotNewsListActivity.newsModel
								.setHot_news_praise_count(zan.getText()
										.toString());
						AllHotNewsListActivity.newsModel.setIs_praiseed("1");
					}
				} else {
					// Both branches show the same toast, so every unsuccessful answer reads as
					// already praised. A null result shows nothing at all.
					if (is_praiseed.equals("1")) {
						ToastUtil.ShowToast("您已经点过赞了", mContext);
					} else {
						ToastUtil.ShowToast("您已经点过赞了", mContext);
					}
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 评论
	 * 
	 */
	class CommentTask extends AsyncTask<Void, Void, NetResponse> {
		@Override
		protected NetResponse doInBackground(Void... params) {

			NetResponse response = null;

			try {
				// Sends the post id, the raw edit text, the fixed argument "2" and the current
				// recipient. All of these are read on the background thread when the task runs.
				response = new NewsManager().Comment(getIntent()
						.getStringExtra("pkid"), commentContent.getText()
						.toString(), "2", group_comment_to_user_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			// The progress dialog is closed first, so it goes away on success, on failure and when
			// the request threw.
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtil.ShowToast("评论成功！", mContext);
					// The count is bumped locally, for example "4" to "5", and the list is fetched
					// again so the new comment appears in server order.
					comment.setText((Integer.parseInt(comment.getText()
							.toString()) + 1)
							+ "");
					// 更新评论列表
					new GetHotNewsCommentTask().execute();
					// 清空
					commentContent.setText("");
					commentContent.setHint("说点什么..");
					// 恢复为回复作者，下次可直接输入，不用再次点击评论
					group_comment_to_user_id = newsModel.getHot_news_user_id();

					// 隐藏软键盘
					ImeUtil.hideIme(mContext);

					// Keeps the list screen's comment count in step with this page.
					if (AllHotNewsListActivity.newsModel != null) {
						AllHotNewsListActivity.newsModel
								.setHot_news_comment_count(comment.getText()
										.toString());
					}
				} else {
					ToastUtil.ShowToast("评论失败", mContext);
				}
			} else {
				ToastUtil.ShowToast("评论失败", mContext);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 评论列表
	 * 
	 */
	class GetHotNewsCommentTask extends
			AsyncTask<Void, Void, NetListResponse<SheQunCommentBean>> {
		@Override
		protected NetListResponse<SheQunCommentBean> doInBackground(Void... params) {

			NetListResponse<SheQunCommentBean> response = null;

			try {
				// Requests the post's comments with the string "1000" and the current page number,
				// here always "1".
				response = new NewsManager().GetHotNewsComment(getIntent()
						.getStringExtra("pkid"), "1000",
						String.valueOf(pageNum));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<SheQunCommentBean> result) {
			if (result != null && result.isSuccess()) {
				// Clearing and refilling the same list object keeps commonAdapter bound to it; on
				// failure the previous comments stay on screen.
				newsModels.clear();
				newsModels.addAll(result.getList());
				commonAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	class DeleteMyCommentAsyncTask extends
			AsyncTask<Void, Void, BaseNetResponse> {

		BaseNetResponse response = null;
		SheQunCommentBean sheQunBean = null;

		/**
		 * Holds the exact bean shown in the list, so onPostExecute can remove that entry after the
		 * server confirms.
		 */
		public DeleteMyCommentAsyncTask(SheQunCommentBean sheQunBean) {
			this.sheQunBean = sheQunBean;
		}

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			try {
				// The comment is identified to the server by its pkid; any exception leaves
				// response null.
				response = new NewsManager().deleteMyCommentReq(sheQunBean.getPkid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {

			super.onPostExecute(result);
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, "删除评论成功！");
					// The bean is removed by object equality and the count is decremented, for
					// example "5" to "4", before the copy to the list screen and the redraw.
					newsModels.remove(sheQunBean);
					comment.setText((Integer.parseInt(comment.getText()
							.toString()) - 1) + "");

					if (AllHotNewsListActivity.newsModel != null) {
						AllHotNewsListActivity.newsModel
								.setHot_news_comment_count(comment.getText()
										.toString());
					}

					commonAdapter.notifyDataSetChanged();
				} else {
					// For a failed delete, the server's cause text is shown as the toast.
					ToastUtils.show(mContext, result.getCause());
				}

			} else {
				ToastUtils.show(mContext, "删除失败");
			}
		}

	}

}
