/*
 * Lists the user's own consultations and lets the user open or delete one. setData binds the
 * static adapter to the static mConsultationBeans list and posts the list request with
 * MY_CONSULTATION_ACTION. A tap opens MyConsultationInfoActivity, and a long press on an answered
 * row asks whether to delete it. onSuccessMethod tells the two replies apart by action code: the
 * list reply is a bare JSON array, and the delete reply is an object with "result".
 */
package com.miletra.zhengwuting.consultation.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.consultation.adapter.MyConsultationAdapter;
import com.miletra.zhengwuting.consultation.bean.MyConsultationBean;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyConsultationFragment extends BaseFragment implements
		HttpClient.OnRefresh {
	/**
	 * Static, so the adapter and its list stay reachable by class name beyond this fragment
	 * instance. setData replaces the adapter on every onCreateView.
	 */
	public static MyConsultationAdapter mMyConsultationAdapter;
	/**
	 * Each load clears this static list before it adds the server rows.
	 */
	public static List<MyConsultationBean> mConsultationBeans = new ArrayList<MyConsultationBean>();
	private ListView mMyApplyListLV;
	private static final int MY_CONSULTATION_ACTION = 0;
	private static final int MY_CONSULTATION_DEL_ACTION = 1;
	private static final String MY_CONSULTATION_URL = "/wyzx/wyzx_myConsultList"; 
	private static final String MY_CONSULTATION_DEL_URL = "/wyzx/wyzx_ConsultDel";
	/**
	 * Holds the row chosen by the last long press. The delete reply removes this index, so it must
	 * still name that row when the reply arrives.
	 */
	private int tempPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.consultation_myconsultation, container, false);
		findView(rootView);
		setData();
		viewAddControl();
		return rootView;
	}

	private void viewAddControl() {
		mMyApplyListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("guid", mConsultationBeans.get(position).getGuID());
				intent.putExtra("state", mConsultationBeans.get(position).getState());
				// The position extra is the row's index in the static mConsultationBeans list.
				intent.putExtra("position", position);
				intent.setClass(getActivity(), MyConsultationInfoActivity.class);
				startActivity(intent);
			}
		});
		mMyApplyListLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				tempPosition = position;
				String state = mConsultationBeans.get(position).getState();
				// Only rows in one of these three states (replied, not yet rated, rated) get the
				// delete dialog; any other state falls through to return false.
				if (state.equals("已回复") || state.equals("未评价") || state.equals("已评价")) {
					AlertDialog ad = new AlertDialog.Builder(getActivity())
							.setTitle("是否删除该咨询？")
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									RequestParams rp = new RequestParams();
									rp.add("userToken", CommonValue.userToken);
									rp.add("pos", CommonValue.pos);
									// Reads tempPosition rather than the captured position. The
									// two hold the same value unless another long press has run
									// since.
									rp.add("guid", mConsultationBeans.get(tempPosition).getGuID());
									showDialog();
									HttpClient.getInstance().post(MY_CONSULTATION_DEL_URL,
											rp, MyConsultationFragment.this, MY_CONSULTATION_DEL_ACTION);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								// The cancel handler does nothing beyond the dialog's own
								// dismissal, so no request is sent.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
					ad.show();
					return true;
				}
				// Rows without a dialog return false, leaving the long press unconsumed, so ListView
				// may also deliver an item click on release.
				return false;
			}
		});
	}

	private void setData() {
		mMyConsultationAdapter = new MyConsultationAdapter(getActivity(), mConsultationBeans);
		mMyApplyListLV.setAdapter(mMyConsultationAdapter);
		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		showDialog();
		// Loads on every onCreateView, so coming back to this view refreshes the list.
		HttpClient.getInstance().post(MY_CONSULTATION_URL, rp,
				MyConsultationFragment.this, MY_CONSULTATION_ACTION);
	}

	private void findView(View rootView) {
		mMyApplyListLV = (ListView) rootView.findViewById(R.id.mMyConsultationLV);
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// Both branches use if rather than else-if. An action code other than 0 or 1 matches
		// neither and only hides the dialog.
		if (action == MY_CONSULTATION_ACTION) {
			try {
				JSONArray mJsonArray = new JSONArray(obj);
				mMyConsultationAdapter.clear();
				mMyConsultationAdapter.addAll(MyConsultationBean.getFromJson(mJsonArray));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (action == MY_CONSULTATION_DEL_ACTION) {
			try {
				JSONObject mJsonObject = new JSONObject(obj);
				if (mJsonObject.getString("result").equals("true")) {
					// Removing from the static list the adapter was built over, then notifying the
					// adapter, drops the row without another list request.
					mConsultationBeans.remove(tempPosition);
					mMyConsultationAdapter.notifyDataSetChanged();
				} else {
					// A reply other than "true" keeps the row and shows a delete-failed toast.
					Toast.makeText(getActivity(), "删除失败请重试", 3000).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// The same network-failure toast covers both the list request and the delete request.
		hideDialog();
		Toast.makeText(getActivity(), "网络连接失败请重试", 3000).show();
	}
}
