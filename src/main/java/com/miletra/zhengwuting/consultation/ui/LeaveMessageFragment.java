/*
 * Lets the user write a consultation message addressed to a department and submit it. Tapping the
 * department row starts GetDepartmentActivity for a result, and onActivityResult stores the
 * returned Intent and sets IS_CHOSE_DEPARTMENT to 1. The submit button posts the department fields
 * from that Intent, plus the title, the content and two checkbox flags. A "true" result resets the
 * form through setData.
 */
package com.miletra.zhengwuting.consultation.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LeaveMessageFragment extends BaseFragment implements HttpClient.OnRefresh {
	private static final String SUBMIT_URL = "/wyzx/wyzx_consultAdd";
	private RelativeLayout mChoseDepartmentRL;
	private Button mSubmitB;
	private EditText mTitleET, mContentET;
	private CheckBox mTelCB, mConsultationCB;
	private TextView mChoseDepartmentTV;
	/**
	 * Is 0 until a department has been picked and 1 afterwards. Submit reads mDepartmentIntent
	 * only when this is 1, and setData puts it back to 0.
	 */
	private int IS_CHOSE_DEPARTMENT;
	private Intent mDepartmentIntent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.consultation_leavemessage, container, false);
		findView(rootView);
		setData();
		viewAddControl();
		return rootView;
	}

	/**
	 * Runs on every onCreateView and after each successful submit, so a second message needs the
	 * department picked again.
	 */
	private void setData() {
		IS_CHOSE_DEPARTMENT = 0;
		mChoseDepartmentTV.setText("");
		mTitleET.setText("");
		mContentET.setText("");
	}

	private void viewAddControl() {
		mChoseDepartmentRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), GetDepartmentActivity.class);
				// Request code 1 is never checked in onActivityResult; only the result code
				// decides.
				startActivityForResult(mIntent, 1);
			}
		});
		mSubmitB.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String mTitle = mTitleET.getText().toString();
				String mContent = mContentET.getText().toString();
				// All three must hold: a department has been picked, and neither the title nor the
				// content is empty. Whitespace-only text still passes. Otherwise a toast asks the
				// user to complete the message, and nothing is sent.
				if (IS_CHOSE_DEPARTMENT == 1 && !mTitle.isEmpty() && !mContent.isEmpty()) {
					RequestParams rp = new RequestParams();
					rp.add("F_ANSWERID", mDepartmentIntent.getStringExtra("departmentId"));
					rp.add("F_ANSWERORG", mDepartmentIntent.getStringExtra("departmentFullName"));
					rp.add("F_ZRRPHONE", mDepartmentIntent.getStringExtra("departmentTel"));
					rp.add("F_FZRNAME", mDepartmentIntent.getStringExtra("departmentFZR"));
					rp.add("userToken", CommonValue.userToken);
					rp.add("pos", CommonValue.pos);
					rp.add("F_TITLE", mTitle);
					rp.add("F_CONTEXT", mContent);
					// The phone flag runs opposite to the box: checked sends "0" and unchecked
					// sends "1".
					if (mTelCB.isChecked()) {
						rp.add("F_TELGK", "0");
					} else {
						rp.add("F_TELGK", "1");
					}
					// The publicity field is sent as the Chinese words for public or not public,
					// not as a code.
					if (mConsultationCB.isChecked()) {
						rp.add("F_SFGK", "公开");
					} else {
						rp.add("F_SFGK", "不公开");
					}
					showDialog();
					HttpClient.getInstance().post(SUBMIT_URL, rp, LeaveMessageFragment.this, 0);
				} else {
					Toast.makeText(getActivity(), "请先完善留言信息", 3000).show();
				}
			}
		});
	}

	private void findView(View rootView) {
		mChoseDepartmentRL = (RelativeLayout) rootView.findViewById(R.id.mChoseDepartmentRL);
		mSubmitB = (Button) rootView.findViewById(R.id.mSubmitB);
		mTitleET = (EditText) rootView.findViewById(R.id.mTitleET);
		mContentET = (EditText) rootView.findViewById(R.id.mContentET);
		mTelCB = (CheckBox) rootView.findViewById(R.id.mTelCB);
		mConsultationCB = (CheckBox) rootView.findViewById(R.id.mConsultationCB);
		mChoseDepartmentTV = (TextView) rootView.findViewById(R.id.mChoseDepartmentTV);
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		try {
			JSONObject mJsonObject = new JSONObject(obj);
			// A result other than "true" or "false" shows no message. A reply with no "result" key
			// throws, and the catch only logs it.
			if (mJsonObject.getString("result").equals("true")) {
				setData();
				Toast.makeText(getActivity(), "提交成功", 3000).show();
			}
			if (mJsonObject.getString("result").equals("false")) {
				Toast.makeText(getActivity(), "提交失败，请重试", 3000).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		Toast.makeText(getActivity(), "网络连接失败，请重试", 3000).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Leaving GetDepartmentActivity by its back button gives RESULT_CANCELED, so any earlier
		// choice and its Intent stay in place.
		if (resultCode == 1) {
			IS_CHOSE_DEPARTMENT = 1;
			mDepartmentIntent = data;
			mChoseDepartmentTV.setText(data.getStringExtra("departmentName"));
		}
	}
}
