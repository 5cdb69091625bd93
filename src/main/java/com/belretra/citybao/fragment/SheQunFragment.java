/*
 * Shows one community group's posts as a pull-to-refresh list of 10-post pages and lets the user
 * praise, unpraise or delete posts from it. Loading runs on AsyncTasks that call SheQunManager in
 * the background and then edit the shared sheQunBeans list and notify the one adapter on the UI
 * thread. A pull from the top reloads page 1, and a pull from the bottom appends the next page.
 * Opening a post records its row and bean, and onResume later copies the bean's counts back into
 * that row.
 */
package com.belretra.citybao.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.UserDetilsActivity;
import com.belretra.citybao.activity_2.SheQunContentActivity;
import com.belretra.citybao.adapter.CommonAdapter;
import com.belretra.citybao.adapter.ViewHolder;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.model.SheQunBean;
import com.belretra.citybao.net.manager.SheQunManager;
import com.belretra.citybao.net.model.BaseNetResponse;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.utils.AppUtil;
import com.belretra.citybao.utils.HTTPUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.view.PopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment reads the "group_types_id" argument in initView, so it has to be created with an
 * arguments Bundle holding that key.
 */
public class SheQunFragment extends Fragment {
	private View mView;
	/**
	 * Backing list shared by the adapter and every task. Refresh tasks clear and append to it, and
	 * the delete task removes from it.
	 */
	private List<SheQunBean> sheQunBeans = new ArrayList<SheQunBean>();
	private PullToRefreshListView mListView;
	/**
	 * The value "6" switches every load in initView to the user's own list, which is fetched
	 * without a group type.
	 */
	private String group_types_id;
	private CommonAdapter<SheQunBean> commonAdapter;
	/**
	 * 1-based page index sent to the server. onRefresh changes it before a task reads it in
	 * doInBackground, and onLoadFailed undoes a failed increment.
	 */
	private int pageNum = 1;
	/**
	 * True when the pending load should replace the list, false when it should append.
	 */
	private boolean isDown = true;
	/**
	 * Set to the newest instance each time its view is created.
	 */
	public static SheQunFragment mSheQunFragment;
	/**
	 * Bean of the post last opened from the list. onResume reads its counts back into the list.
	 */
	public static SheQunBean sheQunBean;
	/**
	 * Index into sheQunBeans of the row last opened, already shifted down by one from the list
	 * position.
	 */
	private int currentPositon = 0;
	/**
	 * Set when a post is opened, so that onResume syncs that row only once.
	 */
	private boolean openedPost = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_shequn_list, container,
				false);
		// The static reference is assigned before initView, so it is already set when the first
		// page is loaded.
		mSheQunFragment = this;
		initView();
		return mView;
	}

	private void initView() {
		group_types_id = getArguments().getString("group_types_id");
		mListView = (PullToRefreshListView) mView
				.findViewById(R.id.listView_shequ);
		// The row adapter binds every field and listener on each convert call, because recycled
		// rows can still carry the state of another post.
		commonAdapter = new CommonAdapter<SheQunBean>(getActivity(),
				sheQunBeans, R.layout.item_shequn) {

			@Override
			public void convert(ViewHolder holder, final SheQunBean t) {
				holder.setImageResourceByUrl(R.id.iv_head, t.getExtend3(),
						R.drawable.icon_defaut_head);
				// 设置用户性别图标
				Drawable drawable = null;
				// Only "2" picks the women icon. Any other value, null included, shows the man
				// icon.
				if ("2".equals(t.getUser_sex())) {
					drawable = getResources().getDrawable(R.drawable.women);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.setCompoundDrawables(R.id.tv_name_sex, null, null,
							drawable, null);
				} else {
					drawable = getResources().getDrawable(R.drawable.man);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.setCompoundDrawables(R.id.tv_name_sex, null, null,
							drawable, null);
				}

				// 是否点赞
				if ("1".equals(t.getIs_praiseed())) {
					// Each drawable gets bounds equal to its minimum size before it is placed
					// beside the text, so it shows at that size.
					drawable = getResources().getDrawable(R.drawable.zanon);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.setCompoundDrawables(R.id.tv_dianzan, drawable,
							null, null, null);
				} else {
					drawable = getResources().getDrawable(R.drawable.zanoff);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.setCompoundDrawables(R.id.tv_dianzan, drawable,
							null, null, null);
				}

				// The delete area shows only when the post's account equals the signed-in user's
				// code.
				if (Constants.userInfo.getCode().equals(t.getUser_account())) {
					holder.setVisible(R.id.layout_delete, true);
				} else {
					holder.setVisible(R.id.layout_delete, false);
				}
				// When both flags are "1", the hot label wins, because it is checked first below.
				if ("1".equals(t.getGroup_top())
						|| "1".equals(t.getGroup_so_hot())) {
					holder.setVisible(R.id.shequn_lab, true);
					if ("1".equals(t.getGroup_so_hot())) {
						holder.setText(R.id.shequn_lab, "热门");
						holder.setTextColor(R.id.shequn_lab,
								Color.parseColor("#CAC26B"));
						holder.setBackgroundRes(R.id.shequn_lab,
								R.drawable.remen);
					} else {
						holder.setText(R.id.shequn_lab, "置顶");
						holder.setTextColor(R.id.shequn_lab,
								Color.parseColor("#B7627B"));
						holder.setBackgroundRes(R.id.shequn_lab,
								R.drawable.zhiding);
					}
				} else {
					holder.setVisible(R.id.shequn_lab, false);
				}

				// Deleting asks for confirmation first. Only the positive button starts
				// DeleteSheQunAsyncTask for this row's bean.
				holder.setOnClickListener(R.id.tv_delete,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Dialog dialog = new AlertDialog.Builder(
										getActivity(),
										AlertDialog.THEME_HOLO_LIGHT)
										.setTitle("确定删除吗？")
										.setPositiveButton("删除",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														new DeleteSheQunAsyncTask(
																t).execute();
													}
												})
										.setNegativeButton("取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														dialogInterface.dismiss();
													}
												}).create();
								dialog.show();
							}
						});
				holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only "1" removes the praise; any other value, including null, sends one.
						if (!"1".equals(t.getIs_praiseed())) {
							new PraiseAsyncTask(t).execute();
						} else {
							new DeletePraiseAsyncTask(t).execute();
						}
					}
				});
				// A single picture gets one column, and two or more get three. For example, 4
				// pictures fill a 3-column grid in two rows.
				if (t.getPictureModels().size() == 1) {
					holder.setNumColumns(R.id.gv_shequn, 1);
				} else {
					holder.setNumColumns(R.id.gv_shequn, 3);
				}
				// A new adapter is built over this post's picture list on every bind of the row.
				CommonAdapter<PictureModel> adapter = new CommonAdapter<PictureModel>(
						getActivity(), t.getPictureModels(),
						R.layout.item_picture_shequn) {

					@Override
					public void convert(ViewHolder holder,
							PictureModel pictureModel) {
						// getCount() is the picture count, so a lone image is 200dp tall and each
						// image in a grid is 100dp.
						if (getCount() == 1) {
							holder.setLayoutParams(
									R.id.iv_pic_shequn,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT, AppUtil
													.dip2px(getActivity(), 200)));// 需要在dip单位下转化后的px值
						} else {
							holder.setLayoutParams(
									R.id.iv_pic_shequn,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT, AppUtil
													.dip2px(getActivity(), 100)));// 需要在dip单位下转化后的px值
						}
						holder.setImageResourceByUrl(R.id.iv_pic_shequn,
								pictureModel.getPic_headline_pic_path(),
								R.drawable.baoliao_default);
					}
				};
				holder.setAdapter(R.id.gv_shequn, adapter);
				adapter.notifyDataSetChanged();
				// Tapping a picture opens PopWindow on the whole picture list at the tapped index,
				// anchored below the tapped cell.
				holder.setOnItemClickListener(R.id.gv_shequn,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								PopWindow popWindow = new PopWindow(mContext,
										t.getPictureModels(), position);
								popWindow.showAsDropDown(view);
							}
						});

				// Opens the poster's details with type "2" if the account is among the EaseMob
				// contacts, otherwise with type "1". If fetching the contacts throws
				// EaseMobException, only the stack trace is printed and nothing opens.
				holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							List<String> usernames = EMChatManager
									.getInstance().getContactUserNames();
							if (usernames.contains(t.getUser_account())) {
								Intent intent = new Intent(mContext,
										UserDetilsActivity.class);
								intent.putExtra("code", t.getUser_account());
								intent.putExtra("type", "2");
								startActivity(intent);
							} else {
								Intent intent = new Intent(mContext,
										UserDetilsActivity.class);
								intent.putExtra("code", t.getUser_account());
								intent.putExtra("type", "1");
								startActivity(intent);
							}
						} catch (EaseMobException e) {
							e.printStackTrace();
						}

					}
				});
				// Count fields are passed as strings as they arrive. The praise tasks keep
				// tv_dianzan in step by rewriting the bean's count string.
				holder.setText(R.id.tv_name_sex, t.getUser_name());
				holder.setText(R.id.tv_address_date, t.getGroup_modify_time());
				holder.setText(R.id.tv_content, t.getGroup_content());
				holder.setText(R.id.tv_pingjia, t.getGroup_comment_count());
				holder.setText(R.id.tv_dianzan, t.getGroup_praise_count());
			}
		};
		mListView.setAdapter(commonAdapter);
		// The refresh label is stamped with the current date and time before the page state
		// changes.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// The mode is read from the view on each pull, and it picks between reloading and
				// appending.
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					// 下拉刷新,设置页码为1
					pageNum = 1;
					isDown = true;
				} else {
					// 上拉刷新,页码自增
					pageNum = pageNum + 1;
					isDown = false;
				}
				// The same "6" test as the first load decides which list the refresh fetches.
				if("6".equals(group_types_id)){
					new GetMySheQunListAsyncTask().execute();
				}else{
					new GetSheQunListAsyncTask().execute();	
				}
				// Without a connection the refresh indicator is also closed here at once.
				if (!HTTPUtil.isNetWorkConnected(getActivity())) {
					mListView.onRefreshComplete();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's item positions run one ahead of the data index here, so position 1
				// opens sheQunBeans.get(0).
				currentPositon = position - 1;
				sheQunBean = sheQunBeans.get(position - 1);
				openedPost = true;
				Intent intent = new Intent(getActivity(),
						SheQunContentActivity.class);
				intent.putExtra("pkid", sheQunBeans.get(position - 1).getPkid());
				startActivity(intent);
			}
		});
		// The first page loads as soon as the view is built, with pageNum 1 and isDown true.
		if("6".equals(group_types_id)){
		 new GetMySheQunListAsyncTask().execute();
		}else{
		  new GetSheQunListAsyncTask().execute();	
		}
	}

	/**
	 * Always uses the general list task with the current pageNum and isDown, whatever
	 * group_types_id holds.
	 */
	public void refrse() {
		new GetSheQunListAsyncTask().execute();
	}

	/**
	 * Closes the refresh indicator and, after a failed pull-up, steps pageNum back so the next
	 * pull asks for the same page again.
	 */
	private void onLoadFailed() {
		mListView.onRefreshComplete();
		if (!isDown) {
			pageNum = pageNum - 1;
		}
	}

	/**
	 * Loads one page of posts for group_types_id, 10 per page, at the current pageNum.
	 */
	class GetSheQunListAsyncTask extends AsyncTask<Void, Void, NetListResponse<SheQunBean>> {

		@Override
		protected NetListResponse<SheQunBean> doInBackground(Void... params) {
			// Any exception leaves the response null, and onPostExecute reports that as a failure
			// with a generic toast.
			NetListResponse<SheQunBean> response = null;
			try {
				response = new SheQunManager().GetcommunityGroupList("1",
						group_types_id, "10", pageNum + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<SheQunBean> result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.isSuccess()) {
					// A pull-down replaces the list, while a pull-up appends the new page after
					// the rows already shown.
					if (isDown) {
						sheQunBeans.clear();
					}
					sheQunBeans.addAll(result.getList());
					if (commonAdapter != null) {
						commonAdapter.notifyDataSetChanged();
					}
					
					mListView.onRefreshComplete();
					// This counts the whole list, not the page just fetched. For example, a first
					// page of 7 posts gives size 7, so pulling from the bottom is turned off,
					// while a full first page of 10 turns on both directions.
					if (sheQunBeans.size() < 10) {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					ToastUtils.show(getActivity(), result.getCause());
					onLoadFailed();
				}
			} else {
				ToastUtils.show(getActivity(), "获取数据失败，请稍后重试");
				onLoadFailed();
			}
		}
	}

	/**
	 * Removes the user's praise from the post, and on success sets the flag to "0" and lowers the
	 * shown count by one.
	 */
	class DeletePraiseAsyncTask extends AsyncTask<Void, Void, BaseNetResponse> {
		SheQunBean sBean = null;

		public DeletePraiseAsyncTask(SheQunBean sBean) {
			this.sBean = sBean;
		}

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse response = null;
			try {
				response = new SheQunManager().CommunityGroupPraiseDelete(sBean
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
					ToastUtils.show(getActivity(), "取消点赞成功！");
					sBean.setIs_praiseed("0");
					// The count is kept as a string, so it is parsed, changed and turned back into
					// text. For example, "5" becomes "4".
					sBean.setGroup_praise_count((Integer.parseInt(sBean
							.getGroup_praise_count()) - 1) + "");
					commonAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(getActivity(), result.getCause());
				}
			} else {
				ToastUtils.show(getActivity(), "取消点赞失败，请稍后重试");
			}
		}
	}

	/**
	 * Adds the user's praise. On success it sets the flag to "1" and raises the count by one, so
	 * "5" becomes "6". A failure leaves the bean unchanged and shows the server's cause or a retry
	 * message.
	 */
	class PraiseAsyncTask extends AsyncTask<Void, Void, BaseNetResponse> {
		SheQunBean sBean = null;

		public PraiseAsyncTask(SheQunBean sBean) {
			this.sBean = sBean;
		}

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse response = null;
			try {
				response = new SheQunManager().CommunityGroupPraiseSave(sBean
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
					ToastUtils.show(getActivity(), "点赞成功！");
					sBean.setIs_praiseed("1");
					sBean.setGroup_praise_count((Integer.parseInt(sBean
							.getGroup_praise_count()) + 1) + "");
					commonAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(getActivity(), result.getCause());
				}
			} else {
				ToastUtils.show(getActivity(), "点赞失败，请稍后重试");
			}
		}
	}

	/**
	 * Deletes the post on the server, and only on success removes that same bean object from the
	 * list and redraws.
	 */
	class DeleteSheQunAsyncTask extends AsyncTask<Void, Void, BaseNetResponse> {
		SheQunBean sBean = null;

		public DeleteSheQunAsyncTask(SheQunBean sBean) {
			this.sBean = sBean;
		}

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse response = null;
			try {
				response = new SheQunManager().CommunityGroupDelete(sBean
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
					ToastUtils.show(getActivity(), "删除成功！");
					sheQunBeans.remove(sBean);
					commonAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(getActivity(), result.getCause());
				}
			} else {
				ToastUtils.show(getActivity(), "删除失败，请稍后重试");
			}
		}
	}
	
	/**
	 * Same flow as the group list task, but for the user's own posts, with no group type sent.
	 */
	class GetMySheQunListAsyncTask extends AsyncTask<Void, Void, NetListResponse<SheQunBean>> {

		@Override
		protected NetListResponse<SheQunBean> doInBackground(Void... params) {
			NetListResponse<SheQunBean> response = null;
			try {
				response = new SheQunManager().GetMycommunityGroupList("10", pageNum + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<SheQunBean> result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.isSuccess()) {
					if (isDown) {
						sheQunBeans.clear();
					}
					sheQunBeans.addAll(result.getList());
					commonAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
					if (sheQunBeans.size() < 10) {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					ToastUtils.show(getActivity(), result.getCause());
					onLoadFailed();
				}
			} else {
				ToastUtils.show(getActivity(), "获取数据失败，请稍后重试");
				onLoadFailed();
			}
		}
	}

	/**
	 * After a post screen closes, copies the opened bean's comment count, praise count and praise
	 * flag into its row.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The size check keeps currentPositon inside the list in case a reload or delete has since
		// made the list shorter.
		if (openedPost && commonAdapter != null && sheQunBean != null && sheQunBeans.size() > currentPositon) {
			openedPost = false;
			sheQunBeans.get(currentPositon).setGroup_comment_count(sheQunBean.getGroup_comment_count());
			sheQunBeans.get(currentPositon).setGroup_praise_count(sheQunBean.getGroup_praise_count());
			sheQunBeans.get(currentPositon).setIs_praiseed(sheQunBean.getIs_praiseed());
			commonAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Last refresh mode. It is written and read only inside onRefresh.
	 */
	private PullToRefreshBase.Mode CurrentMode;
}
