/*
 * Shows the guide for one item whose id arrives as the F_GUID extra. setDate posts the info
 * request, and its reply fills four lists and stores the department id, item name and phone number
 * that later requests and buttons use. Every reply comes back through onSuccessMethod or
 * onFailureMethod, tagged with one of four action codes. Submitting runs a user-match request
 * first unless MainActivity.isMatched is 1. A matched reply then sends the submit request, and a
 * successful submit opens WorkApplyActivity for result. Consulting posts the department id and
 * opens a chat screen with the returned account.
 */
package com.miletra.zhengwuting.work.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.MainActivity;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.work.adapter.WorkGuideOperationConditionAdapter;
import com.miletra.zhengwuting.work.adapter.WorkGuideOperationMaterialAdapter;
import com.miletra.zhengwuting.work.adapter.WorkGuideOperationProcessAdapter;
import com.miletra.zhengwuting.work.adapter.WorkGuideOperationSummaryAdapter;
import com.miletra.zhengwuting.work.bean.WorkGuideOperationConditionBean;
import com.miletra.zhengwuting.work.bean.WorkGuideOperationMaterialBean;
import com.miletra.zhengwuting.work.bean.WorkGuideOperationProcessBean;
import com.miletra.zhengwuting.work.bean.WorkGuideOperationSummaryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WorkGuideActivity extends BaseActivity implements
		HttpClient.OnRefresh {
	private TextView mTitleTV, mAreaTV;
	private ImageButton mBackIB, mCallIB;
	private ImageButton mCallBottomIB, mConsultationIB;
	private ListView mSummaryLV, mProcessLV, mConditionLV, mMaterialLV;
	private Button mSubmitApplyB;

	private WorkGuideOperationConditionAdapter mWGOConditionAdapter;
	private WorkGuideOperationMaterialAdapter mWGOMaterialAdapter;
	private WorkGuideOperationProcessAdapter mWGOProcessAdapter;
	private WorkGuideOperationSummaryAdapter mWGOSummaryAdapter;

	/**
	 * mGuID is sent as both F_GUID and sxid, and mDepID and mCallNumber stay null until the info
	 * reply is parsed. mark is set to "0" in setDate and only travels with the consultation
	 * request.
	 */
	private String mGuID, mDepID, mCallNumber,mark;

	/**
	 * setDate hands these lists to the adapters. The info reply then points the fields at freshly
	 * parsed lists and passes those to each adapter's addAll.
	 */
	ArrayList<WorkGuideOperationConditionBean> mWGOConditionBeans = new ArrayList<WorkGuideOperationConditionBean>();
	ArrayList<WorkGuideOperationMaterialBean> mWGOMaterialBeans = new ArrayList<WorkGuideOperationMaterialBean>();
	ArrayList<WorkGuideOperationProcessBean> mWGOProcessBeans = new ArrayList<WorkGuideOperationProcessBean>();
	ArrayList<WorkGuideOperationSummaryBean> mWGOSummaryBeans = new ArrayList<WorkGuideOperationSummaryBean>();

	/**
	 * Taken from the first summary entry and passed on to the chat screen.
	 */
	private String operationName;
	@Override
	public void findViewById() {
		setContentView(R.layout.work_guide);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mAreaTV = (TextView) findViewById(R.id.mAreaTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);//左上角返回键
		mCallIB = (ImageButton) findViewById(R.id.mCallIB);//右上角电话键
		mCallBottomIB = (ImageButton) findViewById(R.id.mCallBottomIB);//底部按钮打电话
		mConsultationIB = (ImageButton) findViewById(R.id.mConsultationIB);//咨询
		mSubmitApplyB = (Button) findViewById(R.id.mSubmitApplyB);//网上直接申报
		mSummaryLV = (ListView) findViewById(R.id.mSummaryLV);//事项概述填充
		mProcessLV = (ListView) findViewById(R.id.mProcessLV);//业务流程填充
		mConditionLV = (ListView) findViewById(R.id.mConditionLV);//办理条件
		mMaterialLV = (ListView) findViewById(R.id.mMaterialLV);//材料

	}

	@Override
	public void setDate() {
		mAreaTV.setText(CommonValue.posName);//区县信息
		mTitleTV.setText("办事指南");//设置标题
		// Set by WorkListActivity from the tapped row's id. It is null if the extra is missing.
		mGuID = getIntent().getStringExtra("F_GUID");
		System.out.println(mGuID);
		mark="0";
		mWGOConditionAdapter = new WorkGuideOperationConditionAdapter(this,
				mWGOConditionBeans);//办理条件
		mWGOMaterialAdapter = new WorkGuideOperationMaterialAdapter(this,
				mWGOMaterialBeans);
		mWGOProcessAdapter = new WorkGuideOperationProcessAdapter(this,
				mWGOProcessBeans);
		mWGOSummaryAdapter = new WorkGuideOperationSummaryAdapter(this,
				mWGOSummaryBeans);

		mSummaryLV.setAdapter(mWGOSummaryAdapter);
		mProcessLV.setAdapter(mWGOProcessAdapter);
		mConditionLV.setAdapter(mWGOConditionAdapter);
		mMaterialLV.setAdapter(mWGOMaterialAdapter);

		// setDate uses the views bound in findViewById, so it must run after that method.
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("userToken", CommonValue.userToken);
		mRequestParams.add("F_GUID", mGuID);
		mRequestParams.add("pos", CommonValue.pos);
		// The dialog stays up until one of the two callbacks hides it.
		showDialog();
		HttpClient.getInstance().post(MATTER_INFO_URL, mRequestParams, this,
				MATTER_INFO_ACTION);
	}

	/**
	 * All four requests report to the same callbacks, so these codes must stay distinct for
	 * onSuccessMethod to route each reply.
	 */
	private static final int MATTER_INFO_ACTION = 0;
	private static final String MATTER_INFO_URL = "/wssb/wssb_matter_info";

	// 用户匹配
	private static final int USER_MATCH_ACTION = 2;
	private static final String USER_MATCH_URL = "/yhdl/yhdl_userMatch";

	// 确认申报
	private static final int SURE_APPLY_ACTION = 1;
	private static final String SURE_APPLY_URL = "/wssb/wssb_matter_store";

	// 咨询
	private static final int CONSULTATION_ACTION = 3;
	private static final String CONSULTATION_URL = "/wssb/wssb_dep_user";

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		
		super.onActivityResult(reqCode, resultCode, data);
		// Request code 1 is the one used to open WorkApplyActivity. When that screen returns
		// result code 1, this guide closes as well.
		if (reqCode == 1 && resultCode == 1)
			finish();
	}

	@Override
	public void viewAddControl() {
		mConsultationIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams mRequestParams = new RequestParams();
				mRequestParams.add("pos", CommonValue.pos);
				// mDepID holds the F_UNITNAME of the first summary entry, and it is set only once
				// the info reply has been parsed.
				mRequestParams.add("depId", mDepID);
				mRequestParams.add("mark", mark);
				HttpClient.getInstance().post(CONSULTATION_URL, mRequestParams,
						WorkGuideActivity.this, CONSULTATION_ACTION);
			}
		});

		mSubmitApplyB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					AlertDialog ad = new AlertDialog.Builder(
							WorkGuideActivity.this)
							.setTitle("确认网上直接申报？")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,int which) {
											// With isMatched at 1 the match step is skipped.
											// Otherwise the match reply, if positive, sends this
											// same submit request itself.
											if (MainActivity.isMatched == 1) {
												RequestParams mRequestParams = new RequestParams();
												mRequestParams.add("userToken",
														CommonValue.userToken);
												mRequestParams.add("sxid",
														mGuID);
												mRequestParams
														.add("pos",
																CommonValue.pos);
												System.out
														.println(CommonValue.pos
																+ "<->" + mGuID);
												HttpClient
														.getInstance()
														.post(SURE_APPLY_URL,
																mRequestParams,
																WorkGuideActivity.this,
																SURE_APPLY_ACTION);
											} else {
												RequestParams mRequestParams = new RequestParams();
												mRequestParams.add("userToken",
														CommonValue.userToken);
												mRequestParams.add("type",
														CommonValue.userType);
												mRequestParams.add("pos",
														CommonValue.pos);
												showDialog();
												HttpClient
														.getInstance()
														.post(USER_MATCH_URL,
																mRequestParams,
																WorkGuideActivity.this,
																USER_MATCH_ACTION);
											}
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
										}
									}).create();
					ad.show();
				
			}
		});

		mCallBottomIB.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// mCallNumber is null until the info reply is parsed, and it may also be empty.
				if (mCallNumber == null || mCallNumber.isEmpty()) {
					Toast.makeText(WorkGuideActivity.this, "暂无联系电话",
							android.widget.Toast.LENGTH_SHORT).show();
				} else {

					AlertDialog ad = new AlertDialog.Builder(
							WorkGuideActivity.this)
							.setTitle("是否拨打:" + mCallNumber + "？")
							.setPositiveButton("拨打",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											// 直接拨打电话
											Intent intent = new Intent();
											// ACTION_CALL dials at once without the dialer's
											// confirmation, and on Android it needs the CALL_PHONE
											// permission.
											intent.setAction(Intent.ACTION_CALL);
											intent.setData(Uri
													.parse("tel:" + mCallNumber));
											startActivity(intent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
										}
									}).create();
					ad.show();
				}

			}
		});

		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		
		// The user-match reply keeps the progress dialog up, because a matched result goes
		// straight into the submit request. The dialog is then hidden by the submit reply, or by
		// the unmatched or no-data branch below.
		if (action != USER_MATCH_ACTION) {
			hideDialog();
		}
		// For every action, an empty body or "[]" counts as no data, and it also hides a dialog
		// held open by the user match.
		if (obj.equals("") || obj.equals("[]") || obj.isEmpty()) {
			hideDialog();
			Toast.makeText(WorkGuideActivity.this, "暂无数据",
					android.widget.Toast.LENGTH_SHORT).show();
		} else {
			if (action == MATTER_INFO_ACTION) {
				JSONObject mJsonObject;
				try {
					// All four getJSONArray calls run before any list is filled. A missing key, or
					// an empty "sxgs" array at getJSONObject(0), throws before filling, so all
					// four lists stay empty and mDepID stays unset.
					mJsonObject = new JSONObject(obj);
					JSONArray mSummaryJsonArray = mJsonObject
							.getJSONArray("sxgs");
					JSONArray mProcessJsonArray = mJsonObject
							.getJSONArray("bllc");
					JSONArray mConditionJsonArray = mJsonObject
							.getJSONArray("bltj");
					JSONArray mMaterialJsonArray = mJsonObject
							.getJSONArray("blcl");
					mDepID = mSummaryJsonArray.getJSONObject(0).getString(
							"F_UNITNAME");
					System.out.println(mDepID);
					this.operationName = mSummaryJsonArray.getJSONObject(0).getString("F_OPERATIONNAME");
					System.out.println(operationName);
					mWGOSummaryBeans = WorkGuideOperationSummaryBean
							.getFromJson(mSummaryJsonArray);
					mWGOSummaryAdapter.addAll(mWGOSummaryBeans);
					// Called after addAll so that the row count it measures includes the new
					// entries.
					setListViewHeight(mSummaryLV);

					mWGOProcessBeans = WorkGuideOperationProcessBean
							.getFromJson(mProcessJsonArray);
					mWGOProcessAdapter.addAll(mWGOProcessBeans);
					setListViewHeight(mProcessLV);

					mWGOConditionBeans = WorkGuideOperationConditionBean
							.getFromJson(mConditionJsonArray);
					mWGOConditionAdapter.addAll(mWGOConditionBeans);
					setListViewHeight(mConditionLV);

					mWGOMaterialBeans = WorkGuideOperationMaterialBean
							.getFromJson(mMaterialJsonArray);
					mWGOMaterialAdapter.addAll(mWGOMaterialBeans);
					setListViewHeight(mMaterialLV);

					// 只保留第一个电话号码
					mCallNumber = mSummaryJsonArray.getJSONObject(0)
							.getString("F_TEL").replace("-", "");
					if (mCallNumber.contains("、"))
						mCallNumber = mCallNumber.substring(0,
								mCallNumber.indexOf("、"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (action == SURE_APPLY_ACTION) {
				JSONObject mJsonObject;
				try {
					mJsonObject = new JSONObject(obj);
					// A true result opens the apply screen with the new id, the phone number and
					// the department. A false result only shows a toast.
					boolean b = mJsonObject.getBoolean("result");
					if (b) {
						Intent mIntent = new Intent();
						mIntent.putExtra("F_GUID",
								mJsonObject.getString("newsxid"));
						mIntent.putExtra("F_TEL", mCallNumber);
						mIntent.putExtra("depid", mDepID);
						mIntent.setClass(WorkGuideActivity.this,
								WorkApplyActivity.class);
						startActivityForResult(mIntent, 1);
					} else {
						Toast.makeText(WorkGuideActivity.this, "提交失败",
								android.widget.Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (action == USER_MATCH_ACTION) {
				JSONObject mJsonObject;
				try {
					mJsonObject = new JSONObject(obj);
					boolean b = mJsonObject.getBoolean("result");

					if (b == true) {// 已匹配
						// The flag lives on MainActivity, so later submits skip the match step as
						// long as it stays 1.
						MainActivity.isMatched = 1;
						RequestParams mRequestParams = new RequestParams();
						mRequestParams.add("userToken", CommonValue.userToken);
						mRequestParams.add("sxid", mGuID);
						mRequestParams.add("pos", CommonValue.pos);
						HttpClient.getInstance().post(SURE_APPLY_URL,
								mRequestParams, this, SURE_APPLY_ACTION);
					} else {
						// The dialog kept up for the match is closed here, because no submit
						// request follows.
						hideDialog();
						// 跳到添加用户资料页面
						Intent mIntent = new Intent();
						mIntent.setClass(WorkGuideActivity.this,
								WorkAddUserDataActivity.class);
						startActivity(mIntent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (action == CONSULTATION_ACTION) {
				if (obj.isEmpty()) {
					Toast.makeText(WorkGuideActivity.this, "暂无联系人",
							android.widget.Toast.LENGTH_SHORT).show();
				} else {
					JSONObject mJsonObject;
					try {
						// The reply must be an object with "account" and "name". A parse error or
						// a missing key shows the same no-contact toast.
						mJsonObject = new JSONObject(obj);
						
						Intent intent = new Intent(mContext,
								ChatActivity.class);
						intent.putExtra("isHideenInfo ", true);
						intent.putExtra("userId", mJsonObject.getString("account"));
						intent.putExtra("username", mJsonObject.getString("name"));
						intent.putExtra("xiaoV", true);
						//传事项GUID
						intent.putExtra("fGuid",mGuID);
						//是否是评价 
						intent.putExtra("isPingjia", false);
						//传入事项名称
						intent.putExtra("operationName", operationName);
						intent.putExtra("shouldGoMessage", false);
						System.out.println(intent.getStringExtra("fGuid"));
						startActivity(intent);
									
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(WorkGuideActivity.this, "暂无联系人",
								android.widget.Toast.LENGTH_SHORT).show();
					}
					
					
				}
			} 
		}

	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// A failure hides the dialog, and only a failed user match shows a message. The lists stay as they were.
		hideDialog();
		if (action == USER_MATCH_ACTION) {
			Toast.makeText(WorkGuideActivity.this, "网络错误，请稍后重试！",
					android.widget.Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Measures each row at full screen width with unspecified height, sums the heights, adds the
	 * dividers, and fixes that as the list height so all rows show. With 3 rows of 100px and a 1px
	 * divider, the height is 1*(3 - 1) + 300 = 302. A null adapter leaves the height unchanged.
	 */
	public void setListViewHeight(ListView listview) { // 重新设置框中listview的高度
		int totalHeight = 0;
		ListAdapter adapter = listview.getAdapter();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listview);
				if (listItem != null) {
					// A height spec of 0 means UNSPECIFIED with size 0, because UNSPECIFIED's mode
					// bits are 0.
					listItem.measure(View.MeasureSpec.makeMeasureSpec(
							getResources().getDisplayMetrics().widthPixels,
							View.MeasureSpec.EXACTLY), 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			// listview.getCount() equals the adapter count here. Math.max keeps an empty list at
			// height 0 instead of a negative divider total, for example 0 rows giving 1*0 + 0 = 0.
			params.height = listview.getDividerHeight() * Math.max(0, listview.getCount() - 1)
					+ totalHeight;
			listview.setLayoutParams(params);
		}
	}

	/**
	 * Converts dp to pixels and rounds by adding 0.5 before truncating. For example, 3dp at
	 * density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
