/*
 * Lists the user's own applications and allows several of them to be deleted at once. onCreateView
 * posts the list request, binds the adapter to the shared list, and wires row taps and the edit
 * bar's select-all and delete buttons. onActivityResult reloads the list when ApplyActivity
 * returns. onSuccessMethod uses the action code to tell the two replies apart: a list reply
 * replaces the adapter contents, and a successful delete reply removes every flagged row and turns
 * edit mode off in the hosting QueryActivity. setEditModle, showAtionSheet and hideAtionSheet are
 * public so that the edit UI can be switched from outside.
 */
package com.miletra.zhengwuting.query.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.query.adapter.MyApplyListAdapter;
import com.miletra.zhengwuting.query.bean.MyApplyBean;
import com.miletra.zhengwuting.work.bean.WorkDepartmentBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyApplyFragment extends BaseFragment implements HttpClient.OnRefresh {
	/** 加载更改的动画时长 */
	private static final int TRANSLATE_DURATION = 300;
	/* 我的申报列表 */
	private ListView mMyApplyListLV;
	/** 我的申报适配器 */
	private MyApplyListAdapter mMyApplyListAdapter;
	/** 我的申报列表数据 */
	private List<MyApplyBean> list = new LinkedList<MyApplyBean>();
	ArrayList<WorkDepartmentBean> mArrayList;
	/** 编辑状态菜单 */
	private LinearLayout mEditLL;
	/** 底部区域条目 */
	private View vInfo;

	/** 全选按钮 */
	private Button btSelectAll;

	/** 删除 */
	private Button btDelete;
	/** 获得我的申报 */
	private static final String GET＿MYAPPLYLIST_URL = "/ywcx/ywcx_myItem_List";
	/**
	 * Action codes that onSuccessMethod uses to tell the list reply from the delete reply.
	 */
	private static final int GET＿MYAPPLYLIST_ACTION = 0;
	/** 删除我的申报 */
	private static final String DEL＿MYAPPLYLIST_URL = "/ywcx/ywcx_itemDel";
	private static final int DEL＿MYAPPLYLIST_ACTION = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.query_myapply, container,
				false);

		// 我的申报列表
		mMyApplyListLV = (ListView) rootView.findViewById(R.id.mMyApplyListLV);
		
		
		/*编辑框下面的操作*/
		mEditLL = (LinearLayout) rootView.findViewById(R.id.mEditLL);
		btSelectAll = (Button) rootView.findViewById(R.id.bt_select_all);
		btDelete = (Button) rootView.findViewById(R.id.mDeleteB);
		
		vInfo = rootView.findViewById(R.id.tv_info);
		/* 联网操作请求数据 */
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("pos", CommonValue.pos);
		mRequestParams.add("userToken", CommonValue.userToken);
		HttpClient.getInstance().post(GET＿MYAPPLYLIST_URL, mRequestParams,
				this, GET＿MYAPPLYLIST_ACTION);
		showDialog();
		// 设置我的申报列表数据数据
		mMyApplyListAdapter = new MyApplyListAdapter(getActivity(), list);
		// list is the data shared by the adapter, row taps, select-all, delete and the delete
		// reply. All of them index it by the same row positions.
		mMyApplyListLV.setAdapter(mMyApplyListAdapter);
		
		
		//点击跳转
		mMyApplyListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				mIntent.putExtra("code", list.get(position).getApplycationCode());
				mIntent.putExtra("GUID", list.get(position).getId());
				// States 0 and 1 open ApplyActivity with request code 100, which reloads the list
				// when it returns. States 2, 4 and 5 open the detail screen. Any other state opens
				// BackInfoActivity. For example, state 4 sends only "code" and "GUID".
				if (list.get(position).getStateNo() == 0
						|| list.get(position).getStateNo() == 1) {
					mIntent.putExtra("F_TEL", list.get(position).getTel());
					mIntent.putExtra("depID", list.get(position).getDepID());
					mIntent.setClass(getActivity(),
							ApplyActivity.class);
					startActivityForResult(mIntent, 100);
				}else if(list.get(position).getStateNo() == 2||list.get(position).getStateNo() == 4||list.get(position).getStateNo() == 5){
					mIntent.setClass(getActivity(),
							EventQueryByNumberActivity.class);
					startActivity(mIntent);
				}else {
				mIntent.setClass(getActivity(), BackInfoActivity.class);
				startActivity(mIntent);}
			}
		});
		// 全选
		btSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flags every row rather than toggling, so pressing it a second time keeps all
				// rows selected. notifyDataSetChanged redraws the rows with their new flags.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setDelete(true);
				}
				mMyApplyListAdapter.notifyDataSetChanged();
			}
		});
		// 删除
		btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds comma-joined ids and states in list order, each entry followed by a
				// comma. For example, rows a in state 1 and b in state 2 give "a,b," and "1,2,",
				// which are trimmed to "a,b" and "1,2" before posting.
				boolean mIsHaveSomething = false;// 用来标志位是否含有
				String guids = "";
				String status = "";
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isDelete()) {
						guids = guids + list.get(i).getId()+",";
						status = status+list.get(i).getStateNo()+",";
						mIsHaveSomething = true;
					}
				}
				// When no row is flagged, nothing happens and the edit bar stays open.
				if (mIsHaveSomething) {

					// Slides the bar out. The listener sets the bar and vInfo to GONE when the
					// slide ends.
					Animation a = createTranslationOutAnimation();
					a.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mEditLL.setVisibility(View.GONE);
							vInfo.setVisibility(View.GONE);
						}
					});
					mEditLL.startAnimation(a);
					if (!guids.equals("")) {
						/* 联网操做删除 */
						RequestParams mRequestParams = new RequestParams();
						mRequestParams.add("pos", CommonValue.pos);
						mRequestParams.add("userToken", CommonValue.userToken);
						mRequestParams.add("guids", guids.substring(0,guids.length()-1));
						mRequestParams.add("status",status.substring(0,status.length()-1));
						showDialog();
						System.out.println("传入参数"+CommonValue.pos+"  "+guids.substring(0,guids.length()-1)+"  "+status.substring(0,status.length()-1));
						HttpClient.getInstance().post(DEL＿MYAPPLYLIST_URL,
								mRequestParams, MyApplyFragment.this,
								DEL＿MYAPPLYLIST_ACTION);
					}
				}
			}
		});

		return rootView;
	}
	/**
	 * Request code 100 is the one used for ApplyActivity. The reload runs for any result code,
	 * including a cancel.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode ==100){
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.add("pos", CommonValue.pos);
			mRequestParams.add("userToken", CommonValue.userToken);
			HttpClient.getInstance().post(GET＿MYAPPLYLIST_URL, mRequestParams,
					MyApplyFragment.this, GET＿MYAPPLYLIST_ACTION);
			showDialog();
		}
	}

	/**
	 * Returns the live list, not a copy, so any change the caller makes alters what this fragment
	 * works on.
	 */
	public List<MyApplyBean> getList() {
		return list;
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if (action == GET＿MYAPPLYLIST_ACTION) {
			try {
				// The adapter is cleared before parsing, so a malformed reply leaves the list
				// empty rather than showing the old rows.
				mMyApplyListAdapter.clear();
				JSONArray mJsonArray = new JSONArray(obj);
				mMyApplyListAdapter.addAll(MyApplyBean.getFromJson(mJsonArray));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action == DEL＿MYAPPLYLIST_ACTION) {
			try {
				JSONObject mJSONObject = new JSONObject(obj);
				// The delete reply is a JSON object whose boolean "result" decides success. If the
				// key is missing, getBoolean throws and neither branch runs, so edit mode stays
				// on.
				boolean b = mJSONObject.getBoolean("result");
				if (b) {
					// 刷新页面
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isDelete()) {
							list.remove(list.get(i));
							i--;
						}
					}
					((QueryActivity)getActivity()).setEditAble(false);
				} else {
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG)
					.show();
					((QueryActivity)getActivity()).setEditAble(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shared by both actions. After a failed delete the rows and their flags stay as they were.
	 */
	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		Toast.makeText(getActivity(), "数据获取失败，请重试", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * 设置编辑模式
	 * 
	 * @param b
	 */
	public void setEditModle(boolean b) {
		// Delegates to the adapter, which exists only after onCreateView has run.
		mMyApplyListAdapter.setEditModle(b);
	}

	public void showAtionSheet() {
		mEditLL.setVisibility(View.VISIBLE);
		// The bar is made visible before the slide-in starts, so the animation is drawn.
		mEditLL.startAnimation(createTranslationInAnimation());
		vInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both views at once without an animation, unlike the delete path.
	 */
	public void hideAtionSheet() {
		mEditLL.setVisibility(View.GONE);
		vInfo.setVisibility(View.GONE);
	}

	/**
	 * ActionSheet 滑动显示动画
	 * 
	 * @return 动画内容
	 */
	private Animation createTranslationInAnimation() {
		// Starts one full own height below its place (y fraction 1) and slides up to it (0) over
		// TRANSLATE_DURATION milliseconds.
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type,
				1, type, 0);
		an.setDuration(TRANSLATE_DURATION);
		return an;
	}

	/**
	 * ActionSheet 滑动隐藏动画
	 * 
	 * @return 动画内容
	 */
	private Animation createTranslationOutAnimation() {
		// Mirror of the slide-in, ending one own height down. setFillAfter keeps the bar drawn
		// there until the listener sets it to GONE.
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type,
				0, type, 1);
		an.setDuration(TRANSLATE_DURATION);
		an.setFillAfter(true);
		return an;
	}

}
