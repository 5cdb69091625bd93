/*
 * Shows the user's children in a horizontal list and, below it in R.id.mVideoListLL, either a
 * school list or a video fragment for one child. setDate posts the user code, and onSuccessMethod
 * fills the list and picks which fragment to show, preferring the child whose id came in the "id"
 * extra. The first tap on a child puts the video fragment in the container; later taps only
 * retarget it through setData, and isFirst records which case applies. A long-press asks for
 * confirmation and then deletes the child on the server. Adding or resubmitting a child comes back
 * through onActivityResult, which updates the list and leaves the swap back to the school list for
 * onPostResume.
 */
package com.miletra.zhangzhongbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.zhangzhongbao.adapter.UserListAdapter;
import com.miletra.zhangzhongbao.bean.UserListBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ZzbChooseVideoActivity extends BaseActivity implements
		HttpClient.OnRefresh, UserListAdapter.OnRecyclerViewListener {
	/**
	 * Action codes passed to postEx and handed back to onSuccessMethod and onFailureMethod, so the
	 * two requests can be told apart.
	 */
	private static final int GET_CHILDREN_LIST_ACTION = 0;
	private static final int DELETE_CHILDREN_ACTION = 1;
	/**
	 * Review states compared with UserListBean.getState(); the video fragment uses them to choose
	 * between a channel list and a status message.
	 */
	public static final String STATUS_NOT_VERIFY = "0";
	public static final String STATUS_PASS = "1";
	public static final String STATUS_NOT_PASS = "2";
	private static final String GET_CHILDREN_LIST_URL = Urls.ZZB_DOMAIN
			+ "/api.php/home";
	private static final String DELETE_CHILDREN_URL = Urls.ZZB_DOMAIN
			+ "/api.php/home/index/deleteChilds";
	private RecyclerView mUserListRV;
	private List<UserListBean> mUserListBeans = new ArrayList<UserListBean>();
	private View mAdddIV;
	private UserListAdapter mUserListAdapter;
	/**
	 * Index of the child awaiting deletion; set on long-press and read again when the delete
	 * request succeeds.
	 */
	private int mPosition;
	private ImageButton mBackIB;
	private ZzbSchoolListFragment mSchoolListF;
	private ZzbChooseVideoFragment mVideoListF;
	/**
	 * True means the next item click must put the video fragment into the container; false means
	 * it is already showing and only needs setData.
	 */
	private Boolean isFirst;
	private String city;
	private String cityId;
	/**
	 * Set in onActivityResult and read in onPostResume, so the fragment swap is committed after
	 * the activity has resumed rather than while the result is being delivered.
	 */
	private boolean mReturnWithResult = false;
	/**
	 * Null means no child was preselected, and the school list is shown once the children have
	 * loaded.
	 */
	private String choosedChildId = null;

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if (action == GET_CHILDREN_LIST_ACTION) {
			JSONArray mJsonArray = null;
			try {
				mJsonArray = new JSONArray(obj);
				// If parsing fails, the list keeps what it had and an adapter is still attached
				// below.
				mUserListBeans.addAll(UserListBean.getFromJson(mJsonArray));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mUserListAdapter = new UserListAdapter(mUserListBeans);
			mUserListAdapter.setOnRecyclerViewListener(this);
			mUserListRV.setAdapter(mUserListAdapter);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// Falls back to the first child when the id is not found: if the id is "7" and no
			// child has it, the child at index 0 is shown.
			if (choosedChildId != null && !mUserListBeans.isEmpty()) {
				UserListBean bean = mUserListBeans.get(0);

				for (UserListBean b : mUserListBeans) {
					if (b.getPkid().equals(choosedChildId)) {
						bean = b;
						break;
					}
				}
				// The video fragment is now in the container, so later clicks must only retarget
				// it.
				isFirst = false;
				mVideoListF = new ZzbChooseVideoFragment(bean.getPkid(),
						bean.getState(), mUserListBeans.indexOf(bean));
				transaction.replace(R.id.mVideoListLL, mVideoListF);
			} else {
				mSchoolListF = new ZzbSchoolListFragment();
				transaction.replace(R.id.mVideoListLL, mSchoolListF);
			}
			transaction.commit();
		}
		if (action == DELETE_CHILDREN_ACTION) {
			Toast.makeText(mContext, obj, Toast.LENGTH_LONG).show();
			// The removal is announced at the old index. The range change then rebinds every later
			// item, so each row reports its new position to the click listeners: deleting index 1
			// of 4 rebinds from index 1 onward.
			mUserListAdapter.notifyItemRemoved(mPosition);
			mUserListBeans.remove(mPosition);
			mUserListAdapter.notifyItemRangeChanged(mPosition,
					mUserListAdapter.getItemCount());
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// If the list request fails and no adapter exists yet, an empty one is attached so the
		// click callbacks are still wired up.
		if (action == GET_CHILDREN_LIST_ACTION && mUserListAdapter == null) {
			mUserListAdapter = new UserListAdapter(mUserListBeans);
			mUserListAdapter.setOnRecyclerViewListener(this);
			mUserListRV.setAdapter(mUserListAdapter);
		}
		Toast.makeText(mContext, obj, Toast.LENGTH_LONG).show();
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.zzb_youjiao_choose_video);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mUserListRV = (RecyclerView) findViewById(R.id.mUserListRV);
		mAdddIV = findViewById(R.id.mUserAddIV);
		choosedChildId = getIntent().getStringExtra("id");// 传入孩子id
		// 获取市
		final TextView tvCity = (TextView) findViewById(R.id.tv_title_right);
		// 读取SharedPreferences里的city和cityid，city用于显示
		SharedPreferences mShared = getSharedPreferences("main", MODE_PRIVATE);
		city = mShared.getString("city", "");
		cityId = mShared.getString("cityid", "");
		tvCity.setText(city);
		tvCity.setVisibility(View.VISIBLE);
	}

	@Override
	public void setDate() {
		isFirst = true;
		mUserListRV.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				mContext, LinearLayoutManager.HORIZONTAL, false);
		mUserListRV.setLayoutManager(mLayoutManager);
		RequestParams rp = new RequestParams();
		// The server finds the children by the logged-in user's code; the reply arrives in
		// onSuccessMethod under GET_CHILDREN_LIST_ACTION.
		rp.add("userAccount", Constants.userInfo.getCode());
		showDialog();
		HttpClient.getInstance().postEx(GET_CHILDREN_LIST_URL, rp, this,
				GET_CHILDREN_LIST_ACTION);

	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdddIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, ZzbCompleteInfoActivity.class);
				// Request code 0 is checked in onActivityResult; the video fragment uses the same
				// code when it reopens the form for a rejected child.
				startActivityForResult(i, 0);
			}
		});
	}

	@Override
	public void onItemClick(int position) {
		FragmentManager fm;
		FragmentTransaction transaction;
		// Once isFirst is false, mVideoListF has been created and placed in the container, so the
		// else branch can call setData on it directly.
		if (isFirst) {
			isFirst = false;
			if (mVideoListF == null) {
				mVideoListF = new ZzbChooseVideoFragment(mUserListBeans
						.get(position).getPkid(), mUserListBeans.get(position)
						.getState(), position);
			} else {
				String status = mUserListBeans.get(position).getState();
				mVideoListF.setData(mUserListBeans.get(position).getPkid(),
						status, position);
			}
			fm = getSupportFragmentManager();
			transaction = fm.beginTransaction();
			transaction.replace(R.id.mVideoListLL, mVideoListF);
			transaction.commit();
		} else {
			String status = mUserListBeans.get(position).getState();
			mVideoListF.setData(mUserListBeans.get(position).getPkid(), status,
					position);
		}
	}

	@Override
	public boolean onItemLongClick(int position) {
		mPosition = position;
		// Returns true to consume the long press; only the positive button sends the delete
		// request.
		AlertDialog ad = new AlertDialog.Builder(this).setTitle("是否删除？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams rp = new RequestParams();
						rp.add("stuId",
								mUserListBeans.get(mPosition).getPkid());
						showDialog();
						HttpClient.getInstance().postEx(DELETE_CHILDREN_URL,
								rp, ZzbChooseVideoActivity.this,
								DELETE_CHILDREN_ACTION);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {// 否
					}
				}).create();
		ad.show();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 0) {
			// A result without "sex" means the form was not completed, for example when the user
			// backs out, and it is ignored.
			if (data != null&&data.hasExtra("sex")) {
				UserListBean mBean = new UserListBean();
				mBean.setStudentName(data.getStringExtra("studentName"));
				mBean.setSex(data.getStringExtra("sex"));
				// A new or resubmitted child always starts in the not-yet-verified state.
				mBean.setState("0");
				// "position" is present only on a retry: the old entry is dropped and the new one
				// is appended at the end. The old entry is found by its stuId, since deleting an
				// earlier child moves it from the position the video fragment was given.
				if (data.hasExtra("position")) {
					for (UserListBean b : mUserListBeans) {
						if (data.getStringExtra("stuId").equals(b.getPkid())) {
							mUserListBeans.remove(b);
							break;
						}
					}
					mUserListBeans.add(mUserListBeans.size(), mBean);
					mUserListAdapter.notifyDataSetChanged();
				} else {
					// The insert is announced at the old size, which is the index the new child
					// takes: with 3 children it goes to index 3.
					mUserListAdapter.notifyItemInserted(mUserListBeans.size());
					mUserListBeans.add(mUserListBeans.size(), mBean);
					mUserListAdapter.notifyItemRangeChanged(
							mUserListAdapter.getItemCount(),
							mUserListAdapter.getItemCount());
				}
				// Created lazily so onPostResume has a school list to put back in the container.
				if (mSchoolListF == null) {
					mSchoolListF = new ZzbSchoolListFragment();
				}
				mReturnWithResult = true;
				// The school list is about to replace the video fragment, so the next child tap
				// has to install the video fragment again.
				isFirst = true;
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (mReturnWithResult) {
			FragmentManager fm;
			FragmentTransaction transaction;
			fm = getSupportFragmentManager();
			transaction = fm.beginTransaction();
			transaction.replace(R.id.mVideoListLL, mSchoolListF);
			transaction.commit();

		}
		// Cleared on every resume so that one result causes only one swap.
		mReturnWithResult = false;
	}
}
