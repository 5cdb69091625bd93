/*
 * Shows one community post with its pictures and comments, and lets the user praise or unpraise
 * it, comment on it, reply to a commenter and delete their own comments. onCreate calls initView,
 * which builds the comment adapter and then takes one of two paths. If the intent carries "pkid",
 * CommunityGroupViewAsyncTask fetches the post and then calls initData. Otherwise initData runs at
 * once on the SheQunBean passed in the intent. The tasks share sheQunBean, the comment list and
 * the reply target group_comment_to_user_id. Praise and comment counts are read back from their
 * TextViews and copied into the static SheQunFragment.sheQunBean.
 */
package com.belretra.citybao.activity_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.activity.UserDetilsActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.fragment.SheQunFragment;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.model.SheQunBean;
import com.belretra.citybao.model.SheQunCommentBean;
import com.belretra.citybao.net.manager.SheQunManager;
import com.belretra.citybao.net.model.BaseNetResponse;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.utils.AppUtil;
import com.belretra.citybao.utils.ImeUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.view.PopWindow;
import com.belretra.citybao.widget.CartListView;
import com.belretra.citybao.widget.MyGridView;
import com.lidroid.xutils.BitmapUtils;
import com.miletra.zhengwuting.frame.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 社群详情
 * 
 */
public class SheQunContentActivity extends BaseActivity {
	private Context mContext;
	private TextView mTitle;
	// 动态
	private TextView mLabText, mPinglun, mName, mDianzan, mDate, mContent;
	/**
	 * Input box whose raw text CommentTask sends. Its hint shows whether the next comment goes to
	 * the post or is a reply to a commenter.
	 */
	private EditText commentContent;
	private Button send;
	private BitmapUtils mBitmapUtils;

	/********** 回复数据和评论数据 **********/
	private List<SheQunCommentBean> sheQunCommentBeans = new ArrayList<SheQunCommentBean>();
	private CartListView listView;
	private LinearLayout llZan;
	private CommonAdapter<SheQunCommentBean> commonAdapter;
	private CommonAdapter<PictureModel> commonAdapter2;
	private MyGridView gridView;
	/**
	 * User id the next comment is addressed to. It defaults to the post author's id and becomes a
	 * commenter's id when another user's row is tapped. It is reset to the author after a
	 * successful comment.
	 */
	private String group_comment_to_user_id;
	/**
	 * Kept so the same task instance is handed to showProgressDialog and then executed.
	 */
	private CommentTask mCommentTask;
	private ImageView head_icon;
	/**
	 * Post shown on screen. It comes either from the intent extra or from the
	 * CommunityGroupViewAsyncTask result, and initData reads it without a null check.
	 */
	private SheQunBean sheQunBean;
	/**
	 * Set only when the intent has a "pkid" extra, and read only by CommunityGroupViewAsyncTask.
	 */
	private String pkid;// 社群pkid

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shequn_content);
		mContext = this;
		initView();
	}

	/**
	 * Reads the post from the intent, sets up image caching with a fallback head icon, binds the
	 * views and builds the comment adapter before choosing how the post is loaded.
	 */
	private void initView() {
		sheQunBean = (SheQunBean) getIntent().getSerializableExtra(
				"SheQunBean");
		if (sheQunBean != null) {
			// Presets the reply target to the post author so that a comment sent before any row is
			// tapped goes to the post.
			group_comment_to_user_id = sheQunBean.getGroup_user_id();
		}
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_defaut_head);

		commentContent = (EditText) findViewById(R.id.editText1);
		send = (Button) findViewById(R.id.send);
		mTitle = (TextView) findViewById(R.id.title);
		listView = (CartListView) findViewById(R.id.CommentList);
		head_icon = (ImageView) findViewById(R.id.iv_head);
		mName = (TextView) findViewById(R.id.tv_name_sex);
		mDate = (TextView) findViewById(R.id.tv_address_date);
		mContent = (TextView) findViewById(R.id.tv_content);
		mPinglun = (TextView) findViewById(R.id.tv_pingjia);
		mDianzan = (TextView) findViewById(R.id.tv_dianzan);
		gridView = (MyGridView) findViewById(R.id.gv_shequn);
		mLabText = (TextView) findViewById(R.id.shequn_lab);
		llZan = (LinearLayout) findViewById(R.id.ll_zan);
		mTitle.setText("社群正文");
		// The adapter holds sheQunCommentBeans itself, so changes to that list appear only after
		// notifyDataSetChanged.
		commonAdapter = new CommonAdapter<SheQunCommentBean>(mContext,
				sheQunCommentBeans, R.layout.hotnews_list) {

			@Override
			public void convert(ViewHolder holder, final SheQunCommentBean t) {

				// A comment with no target user shows only the sender's name. A reply shows
				// "sender 回复 target".
				if (StringUtil.isEmpty(t.getTo_user_id())) {
					holder.setText(R.id.textView1, t.getFrom_user_name());
				} else {
					holder.setText(R.id.textView1, t.getFrom_user_name()
							+ " 回复 " + t.getTo_user_name());
				}
				holder.setText(R.id.textView2, t.getGroup_comment_create_time());
				holder.setText(R.id.textView3, t.getGroup_comment_content());
				holder.setImageResourceByUrl(R.id.imageView1,
						t.getFrom_extend3(), R.drawable.icon_defaut_head);
				// The government badge is hidden only when group_comment_from is "2". Any other
				// value shows it.
				if (t.getGroup_comment_from().equals("2")) {
					holder.setVisible(R.id.government, false);
				} else {
					holder.setVisible(R.id.government, true);
				}
				holder.setOnClickListener(R.id.imageView1,
						new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									// Opens the sender's profile with type "2" if their account is
									// already an EaseMob contact, otherwise with type "1". If the
									// contact lookup throws, the exception is printed and no
									// screen opens.
									if (EMChatManager.getInstance()
											.getContactUserNames()
											.contains(t.getFrom_user_account())) {
										Intent intent = new Intent(mContext,
												UserDetilsActivity.class);
										intent.putExtra("code",
												t.getFrom_user_account());
										intent.putExtra("type", "2");
										startActivity(intent);
									} else {
										Intent intent = new Intent(mContext,
												UserDetilsActivity.class);
										intent.putExtra("code",
												t.getFrom_user_account());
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
		// With a pkid, the post is fetched first and initData runs from the task's onPostExecute.
		// Without one, the intent's SheQunBean must already be complete.
		if (getIntent().hasExtra("pkid")) {
			pkid = getIntent().getStringExtra("pkid");
			showProgressDialog("加载中..", mContext, null, true);
			new CommunityGroupViewAsyncTask().execute();
		} else {
			initData();
		}
		
	}

	/**
	 * Needs a non-null sheQunBean. It starts the comment fetch first, then fills the header, sets
	 * up the picture grid and wires every click handler.
	 */
	private void initData() {
		// 加载基本信息
		new CommentListAsyncTask().execute();
		mBitmapUtils.display(head_icon,
				StringUtil.getFullUrl(sheQunBean.getExtend3()));
		mDate.setText(sheQunBean.getGroup_modify_time());
		mContent.setText(sheQunBean.getGroup_content());
		mPinglun.setText(sheQunBean.getGroup_comment_count());
		mDianzan.setText(sheQunBean.getGroup_praise_count());
		mName.setText(sheQunBean.getUser_name());
		Drawable drawable;
		// A sex of "2" gets the women icon, and any other value gets the man icon. setBounds is
		// required because setCompoundDrawables draws with the drawable's existing bounds.
		if ("2".equals(sheQunBean.getUser_sex())) {
			drawable = getResources().getDrawable(R.drawable.women);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mName.setCompoundDrawables(null, null, drawable, null);
		} else {
			drawable = getResources().getDrawable(R.drawable.man);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mName.setCompoundDrawables(null, null, drawable, null);
		}
		// Sets the reply target again because sheQunBean may have been replaced by the fetched
		// post since initView.
		group_comment_to_user_id = sheQunBean.getGroup_user_id();
		listView.setAdapter(commonAdapter);
		// A single picture is shown in one column, 200dp tall. Any other count uses three columns
		// of 100dp tiles, so five pictures make two rows of three and two.
		if (sheQunBean.getPictureModels().size() == 1) {
			gridView.setNumColumns(1);
		} else {
			gridView.setNumColumns(3);
		}
		commonAdapter2 = new CommonAdapter<PictureModel>(mContext,
				sheQunBean.getPictureModels(), R.layout.item_picture_shequn) {

			@Override
			public void convert(ViewHolder holder, PictureModel t) {
				// getCount is the number of pictures, which matches the column choice made above.
				if (getCount() == 1) {
					holder.setLayoutParams(
							R.id.iv_pic_shequn,
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									AppUtil.dip2px(mContext, 200)));
				} else {
					holder.setLayoutParams(
							R.id.iv_pic_shequn,
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									AppUtil.dip2px(mContext, 100)));
				}
				holder.setImageResourceByUrl(R.id.iv_pic_shequn,
						t.getPic_headline_pic_path(),
						R.drawable.baoliao_default);
			}

		};
		gridView.setAdapter(commonAdapter2);
		// The popup gets the whole picture list plus the tapped index, so it can start at that
		// picture.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PopWindow popWindow = new PopWindow(mContext,
						sheQunBean.getPictureModels(), position);
				popWindow.showAsDropDown(view);
			}
		});
		// Only "1" shows the praised icon. The praise tasks later write "1" or "0" to keep the
		// icon and the flag in step.
		if ("1".equals(sheQunBean.getIs_praiseed())) {
			drawable = getResources().getDrawable(R.drawable.zanon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mDianzan.setCompoundDrawables(drawable, null, null, null);
		} else {
			drawable = getResources().getDrawable(R.drawable.zanoff);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mDianzan.setCompoundDrawables(drawable, null, null, null);
		}

		// Tapping the comment count sends the next comment to the post itself, dropping any
		// pending reply target.
		mPinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentContent.setHint("说点什么..");
				group_comment_to_user_id = sheQunBean.getGroup_user_id();
				commentContent.requestFocus();

			}
		});
		llZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This dialog is closed in onPostExecute of whichever praise task runs.
				showProgressDialog("加载中..", mContext, null, true);
				// Only "1" sends a delete; any other value, including null, sends a praise. This
				// matches the icon check above, which treats only "1" as praised.
				if (!"1".equals(sheQunBean.getIs_praiseed())) {
					new PraiseAsyncTask().execute();
				} else {
					new DeletePraiseAsyncTask().execute();
				}

			}
		});
		// 发送评论
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text that trims to empty is rejected. The length limit is checked on the
				// untrimmed text, so 1001 characters, spaces included, are rejected.
				if (StringUtil.isEmpty(commentContent.getText().toString()
						.trim())) {
					ToastUtil.ShowToast("评论内容不能为空", mContext);
				} else if (commentContent.getText().toString().length() > 1000) {
					ToastUtil.ShowToast("输入内容过长", mContext);
				} else {
					mCommentTask = new CommentTask();
					showProgressDialog("发送中", mContext, mCommentTask, true);
					mCommentTask.execute();

				}

			}
		});
		head_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 已是联系人时type为2，否则为1
				try {
					if (EMChatManager.getInstance().getContactUserNames()
							.contains(sheQunBean.getUser_account())) {
						Intent intent = new Intent(mContext, UserDetilsActivity.class);
						intent.putExtra("code", sheQunBean.getUser_account());
						intent.putExtra("type", "2");
						startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, UserDetilsActivity.class);
						intent.putExtra("code", sheQunBean.getUser_account());
						intent.putExtra("type", "1");
						startActivity(intent);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}

			}
		});

		// ///////////////////列表点击事件Start/////////////////
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping your own comment points the input back at the post. Tapping anyone
				// else's makes the next comment a reply to that commenter.
				if (Constants.userInfo.getUserId().equals(
						sheQunCommentBeans.get(position).getFrom_user_id())) {
					commentContent.setHint("说点什么..");
					group_comment_to_user_id = sheQunBean.getGroup_user_id();
				} else {
					commentContent.setHint("回复"
							+ sheQunCommentBeans.get(position)
									.getFrom_user_name() + ":");
					commentContent.setSelection(0);
					group_comment_to_user_id = sheQunCommentBeans
							.get(position).getFrom_user_id();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only your own comments offer deletion. Returning true in every case consumes the
				// long press, so the item click handler does not also run.
				if (Constants.userInfo.getUserId().equals(
						sheQunCommentBeans.get(position).getFrom_user_id())) {

					Dialog dialog = new AlertDialog.Builder(mContext,
							AlertDialog.THEME_HOLO_LIGHT)
							.setTitle("温馨提示")
							.setMessage("删除本条评论？")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Captures the comment at dialog time. The task later
											// removes that object from the list with
											// List.remove(Object).
											new DeleteMyCommentAsyncTask(
													sheQunCommentBeans
															.get(position))
													.execute();
										}
									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					dialog.show();
				}
				return true;
			}
		});
		// ///////////////////列表点击事件End/////////////////
	}

	// / /////////////////////////通用方法Start //////////////////
	public void back(View view) {
		finish();
	}

	// ///////////////////////通用方法End//////////////////////

	// //////////////////////////////网络请求Start/////////////////////////////////

	class CommentListAsyncTask extends
			AsyncTask<Void, Void, NetListResponse<SheQunCommentBean>> {
		@Override
		protected NetListResponse<SheQunCommentBean> doInBackground(
				Void... params) {
			NetListResponse<SheQunCommentBean> response = null;
			try {
				response = new SheQunManager()
						.communityGroupCommentList(sheQunBean.getPkid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<SheQunCommentBean> result) {
			super.onPostExecute(result);

			if (result != null) {
				if (result.isSuccess()) {
					// Clears and refills the list in place rather than replacing it, because
					// commonAdapter keeps a reference to this list.
					sheQunCommentBeans.clear();
					sheQunCommentBeans.addAll(result.getList());
					commonAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			} else {
				ToastUtils.show(mContext, "获取评论列表失败，请重新加载");
			}
		}
	}

	/**
	 * 点赞
	 * 
	 * 
	 */
	class PraiseAsyncTask extends AsyncTask<Void, Void, BaseNetResponse> {
		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse response = null;
			try {
				response = new SheQunManager()
						.CommunityGroupPraiseSave(sheQunBean.getPkid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;

		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, "点赞成功！");
					// The new count is parsed from the TextView rather than the bean, so "5"
					// becomes "6". The result is then written into the bean.
					mDianzan.setText((Integer.parseInt(mDianzan.getText()
							.toString()) + 1) + "");
					sheQunBean.setGroup_praise_count(mDianzan.getText()
							.toString());
					sheQunBean.setIs_praiseed("1");
					Drawable drawable = getResources().getDrawable(
							R.drawable.zanon);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					mDianzan.setCompoundDrawables(drawable, null, null, null);
					// Copies the change into the fragment's static bean, when one is set, so the
					// list screen shows the new count and state.
					if (SheQunFragment.sheQunBean != null ) {
						SheQunFragment.sheQunBean.setGroup_praise_count(mDianzan.getText()
								.toString());
						SheQunFragment.sheQunBean.setIs_praiseed("1");
					}
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			} else {
				ToastUtils.show(mContext, "点赞失败，请稍后重试");
			}
		}
	}

	/**
	 * 取消点赞
	 * 
	 * 
	 */
	class DeletePraiseAsyncTask extends AsyncTask<Void, Void, BaseNetResponse> {
		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse response = null;
			try {
				response = new SheQunManager()
						.CommunityGroupPraiseDelete(sheQunBean.getPkid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, "取消点赞成功！");
					mDianzan.setText((Integer.parseInt(mDianzan.getText()
							.toString()) - 1) + "");
					sheQunBean.setGroup_praise_count(mDianzan.getText()
							.toString());
					sheQunBean.setIs_praiseed("0");
					Drawable drawable = getResources().getDrawable(
							R.drawable.zanoff);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					mDianzan.setCompoundDrawables(drawable, null, null, null);
					// Keeps the fragment's static bean in line with the removed praise.
					if (SheQunFragment.sheQunBean != null) {
						SheQunFragment.sheQunBean.setGroup_praise_count(mDianzan.getText()
								.toString());
						SheQunFragment.sheQunBean.setIs_praiseed("0");
					}
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			} else {
				ToastUtils.show(mContext, "取消点赞失败，请稍后重试");
			}
		}
	}

	/**
	 * 发表评论
	 */
	class CommentTask extends AsyncTask<Void, Void, BaseNetResponse> {
		@Override
		protected BaseNetResponse doInBackground(Void... arg0) {
			BaseNetResponse response = null;
			try {
				response = new SheQunManager().CommunityGroupCommentSave(
						sheQunBean.getPkid(), group_comment_to_user_id,
						commentContent.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			// The dialog is closed before the result is checked. A null result shows a failure
			// toast.
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtil.ShowToast("评论成功！", mContext);
					// The comment count is parsed from the TextView and raised by one, so "3"
					// becomes "4". The result is also copied into the fragment's static bean.
					mPinglun.setText((Integer.parseInt(mPinglun.getText()
							.toString()) + 1) + "");
					commentContent.setText("");
					commentContent.setHint("说点什么..");
					group_comment_to_user_id = sheQunBean.getGroup_user_id();
					ImeUtil.hideIme(mContext);
					if (SheQunFragment.sheQunBean != null) {
						SheQunFragment.sheQunBean.setGroup_comment_count(mPinglun.getText()
								.toString());
					}
					// Refetching lets the server's copy of the new comment, with its time and
					// names, fill the list.
					new CommentListAsyncTask().execute();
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
	 * 删除自己的评论
	 * 
	 */
	class DeleteMyCommentAsyncTask extends
			AsyncTask<Void, Void, BaseNetResponse> {
		/**
		 * The response is kept on the task instance rather than in a local variable. It holds the
		 * same value that doInBackground returns.
		 */
		BaseNetResponse response = null;
		/**
		 * This field shadows the activity's sheQunBean, so inside this task the name refers to the
		 * comment being deleted, not the post.
		 */
		SheQunCommentBean sheQunBean;

		public DeleteMyCommentAsyncTask(SheQunCommentBean sheQunBean) {
			this.sheQunBean = sheQunBean;
		}

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			try {
				// Deletes by the comment's own pkid, not the post's.
				response = new SheQunManager().deleteMyCommentReq(sheQunBean
						.getPkid());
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
					// Removes the comment locally and lowers the count by one, for example "4" to
					// "3", without refetching the list.
					sheQunCommentBeans.remove(sheQunBean);
					mPinglun.setText((Integer.parseInt(mPinglun.getText()
							.toString()) - 1) + "");
					if (SheQunFragment.sheQunBean != null) {
						SheQunFragment.sheQunBean.setGroup_comment_count(mPinglun.getText()
								.toString());
					}
					commonAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			} else {
				ToastUtils.show(mContext, "删除失败");
			}
		}
	}

	/**
	 * 详情
	 */
	class CommunityGroupViewAsyncTask extends
			AsyncTask<Void, Void, BaseNetResponse> {
		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse response = null;
			try {
				response = new SheQunManager().communityGroupView(pkid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (null != result) {
				if (result.isSuccess()) {
					sheQunBean = (SheQunBean) result.getObject();
					initData();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}

	// /////////////网络请求结束////////////////
}
