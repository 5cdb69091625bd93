/*
 * Collects a matter number, a matter name and an applicant name, and routes the query. A non-empty
 * number opens EventQueryByNumberActivity. Otherwise a non-empty name or applicant opens
 * EventQueryByNameActivity. With all three fields empty the button does nothing. onCreateView
 * inflates the layout and then looks up and wires the views, so the fields exist before the click
 * listener reads them. The HttpClient callbacks only hide the dialog, because the fragment itself
 * sends no request.
 */
package com.miletra.zhengwuting.query.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.web.HttpClient;

@SuppressLint("ValidFragment")
public class EventQueryFragment extends BaseFragment implements HttpClient.OnRefresh {
	private View rootView;
	/* 事项编号 */
	private EditText mEventNoET;
	/* 事项名称 */
	private EditText mEventNameET;
	/* 办事人 */
	private EditText mEventApplicantET;
	/* 查询 */
	private Button mQueryB;

	/*
	 * 事项编号标题
	 */
	private String eventNo = "";
	/*
	 * 事项名称
	 */
	private String eventName = "";
	/*
	 * 办事人名字
	 */
	private String eventApplicant = "";

	/*
	 * 填写事项编号
	 */
	public void getEventNo(String eventNo) {
		// mEventNoET is assigned in onCreateView, so this method must only be called after the
		// view has been created.
		mEventNoET.setText(eventNo);
		this.eventNo = eventNo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findView must run before viewAddControl, which dereferences the views it looks up.
		rootView = inflater.inflate(R.layout.query_eventquery, container, false);
		findView();
		setData();
		viewAddControl();
		return rootView;
	}

	/**
	 * 视图添加交互
	 */
	private void viewAddControl() {
		/* 点击事件 */
		mQueryB.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// All three fields are read again at click time, which overwrites any value stored
				// earlier through getEventNo.
				eventNo = mEventNoET.getText().toString();
				eventName = mEventNameET.getText().toString();
				eventApplicant = mEventApplicantET.getText().toString();
				// The number takes priority over the names. For example, with "A1" in the number
				// field, the name and applicant fields are ignored.
				if (!eventNo.isEmpty()) {
					Intent mIntent = new Intent();
					mIntent.putExtra("code", eventNo);
					mIntent.setClass(getActivity(),
							EventQueryByNumberActivity.class);
					startActivity(mIntent);
				} else if (!eventName.isEmpty() || !eventApplicant.isEmpty()) {
					Intent mIntent = new Intent();
					// Both extras are sent even when one of them is empty. The receiving activity
					// posts them as ywname and sqrname.
					mIntent.putExtra("ywname", eventName);
					mIntent.putExtra("sqrname", eventApplicant);
					mIntent.setClass(getActivity(),
							EventQueryByNameActivity.class);
					startActivity(mIntent);
				}
			}
		});

	}

	private void setData() {

	}

	/**
	 * 查找ID
	 */
	private void findView() {
		mEventNoET = (EditText) rootView.findViewById(R.id.mEventNoET);
		mEventNameET = (EditText) rootView.findViewById(R.id.mEventNameET);
		mEventApplicantET = (EditText) rootView
				.findViewById(R.id.mEventApplicantET);
		mQueryB = (Button) rootView.findViewById(R.id.mQueryB);
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
	}
}
