/*
 * Shows the camera channels for one child, or a review status message when the child is not yet
 * approved. The student id, review state and list position come from the constructor or from
 * setData, and they survive recreation through onSaveInstanceState. init chooses what to show: an
 * approved child gets a channel list, taken from a per-student cache or fetched from the server,
 * while a pending or rejected child gets a status text. Tapping a channel first asks the server
 * whether viewing is open now, and only then starts the player with that channel's stream details.
 */
package com.miletra.zhangzhongbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.zhangzhongbao.adapter.VideoListAdapter;
import com.miletra.zhangzhongbao.bean.VideoListBean;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ZzbChooseVideoFragment extends BaseFragment implements
		VideoListAdapter.OnRecyclerViewListener, HttpClient.OnRefresh {
	private RecyclerView mVideoListRV;
	private List<VideoListBean> VideoListBeans;
	private VideoListAdapter mVideoListAdapter;
	/**
	 * Channel lists cached by student id for as long as this fragment instance lives; a student is
	 * added only after a successful parse, so a failed fetch is tried again on the next init.
	 */
	private Map<String, List<VideoListBean>> mBeanMap = new HashMap<String, List<VideoListBean>>();
	private String GET_VIDEO_LIST_URL = Urls.ZZB_DOMAIN
			+ "/api.php/Home/index/getClassChannels";
	private int GET_VIDEO_LIST_ACTION = 0;
	private String CHECK_URL = Urls.ZZB_DOMAIN
			+ "/api.php/Home/index/checkTime";
	private String mState;
	private TextView mStatusTV;
	private int mPosition;
	private String mStudentID;

	/**
	 * The framework recreates fragments through this constructor; the fields are then restored
	 * from the saved state in onCreateView.
	 */
	public ZzbChooseVideoFragment() {
	}

	public ZzbChooseVideoFragment(String studentID, String state, int position) {
		mState = state;
		mPosition = position;
		mStudentID = studentID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mState = savedInstanceState.getString("state");
			mPosition = savedInstanceState.getInt("position");
			mStudentID = savedInstanceState.getString("stuId");
		}
		View rootView = inflater.inflate(R.layout.zzb_youjiao_video_list,
				container, false);
		mVideoListRV = (RecyclerView) rootView.findViewById(R.id.mVideoListRV);
		mStatusTV = (TextView) rootView.findViewById(R.id.mStatusTV);
		mVideoListRV.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity(), LinearLayoutManager.VERTICAL, false);
		mVideoListRV.setLayoutManager(mLayoutManager);
		init();
		mStatusTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a rejected child reacts to the tap. The activity starts the form, so the
				// result goes to ZzbChooseVideoActivity.onActivityResult, and the "position" extra
				// marks it as a resubmission.
				if (mState.equals(ZzbChooseVideoActivity.STATUS_NOT_PASS)) {
					Intent i = new Intent(getActivity(),
							ZzbCompleteInfoActivity.class);
					i.putExtra("position", mPosition);
					i.putExtra("stuId", mStudentID);
					getActivity().startActivityForResult(i, 0);
				}
			}
		});
		return rootView;
	}

	private void init() {
		// mState must be set before this runs; a state other than the three known ones shows
		// nothing.
		if (mState.equals(ZzbChooseVideoActivity.STATUS_PASS)) {// 已经通过
			if (mBeanMap.containsKey(mStudentID)) {
				VideoListBeans = mBeanMap.get(mStudentID);
				mVideoListAdapter = new VideoListAdapter(VideoListBeans);
				mVideoListAdapter.setOnRecyclerViewListener(this);
				mVideoListRV.setAdapter(mVideoListAdapter);
				mVideoListRV.setVisibility(View.VISIBLE);
			} else {
				RequestParams rp = new RequestParams();
				rp.add("stuId", mStudentID);
				showDialog();
				HttpClient.getInstance().postEx(GET_VIDEO_LIST_URL, rp, this,
						GET_VIDEO_LIST_ACTION);
			}

		} else if (mState.equals(ZzbChooseVideoActivity.STATUS_NOT_VERIFY)) {
			mStatusTV.setText("正在审核中，请等待！");
			mStatusTV.setVisibility(View.VISIBLE);
		} else if (mState.equals(ZzbChooseVideoActivity.STATUS_NOT_PASS)) {
			mStatusTV.setText("审核未通过，点击后重新填写");
			mStatusTV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Touches the views, so it must only be called after onCreateView. Both views are hidden first
	 * so nothing from the previous child stays visible.
	 */
	public void setData(String studentID, String state, int position) {
		mState = state;
		mPosition = position;
		mStudentID = studentID;
		mVideoListRV.setVisibility(View.GONE);
		mStatusTV.setVisibility(View.GONE);
		init();
	}

	@Override
	public void onItemClick(final int position) {
		RequestParams rp = new RequestParams();
		// position indexes VideoListBeans, the list behind the adapter now attached.
		rp.add("class_id", VideoListBeans.get(position).class_id);
		showDialog();
		HttpClient.getInstance().postEx(CHECK_URL, rp,
				new HttpClient.OnRefresh() {

					@Override
					public void onSuccessMethod(String obj, int action) {
						hideDialog();
						// Any reply other than "1", including null, is treated as outside the
						// opening hours.
						if (obj != null && obj.equals("1")) {
							Intent i = new Intent(getActivity(),
									ZzbPlayVideoActivity.class);
							i.putExtra("StreamIP",
									VideoListBeans.get(position).streamIP);
							i.putExtra("StreamPort",
									VideoListBeans.get(position).streamPort);
							i.putExtra("DVRName",
									VideoListBeans.get(position).dVRName);
							i.putExtra("ChannelNo",
									VideoListBeans.get(position).channelNo);
							startActivity(i);
						} else {
							Toast.makeText(getActivity(), "不在开放时间内",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailureMethod(String obj, int action) {
						hideDialog();
						Toast.makeText(getActivity(), obj, Toast.LENGTH_SHORT)
								.show();
					}
				}, 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("state", mState);
		outState.putInt("position", mPosition);
		outState.putString("stuId", mStudentID);
	}

	@Override
	public boolean onItemLongClick(int position) {
		// The long press is consumed and does nothing.
		return true;
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if (action == GET_VIDEO_LIST_ACTION) {
			// A fresh list for each reply, so the lists cached for other students are not changed.
			VideoListBeans = new ArrayList<VideoListBean>();
			try {
				JSONArray mJsonArray = new JSONArray(obj);
				VideoListBeans.addAll(VideoListBean.getFromJson(mJsonArray));
				mBeanMap.put(mStudentID, VideoListBeans);

				mVideoListAdapter = new VideoListAdapter(VideoListBeans);
				mVideoListAdapter.setOnRecyclerViewListener(this);
				mVideoListRV.setAdapter(mVideoListAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty reply or a parse failure leaves the list empty, and the maintenance message
			// is shown instead of the channels.
			if (VideoListBeans == null || VideoListBeans.size() <= 0) {
				mStatusTV.setText("学校视频正在建设或维护中");
				mStatusTV.setVisibility(View.VISIBLE);
			} else {
				mVideoListRV.setVisibility(View.VISIBLE);
				mStatusTV.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// Nothing is cached on failure, so the next init for this student sends the request again.
		Toast.makeText(getActivity(), obj, Toast.LENGTH_LONG).show();
	}

}
