/*
 * Form for completing a user's service details: name, contact, address and mobile number. On
 * submit, all four fields must be non-empty and the phone must be 11 characters long. The values
 * are then posted with the stored userToken, pos and user type while a progress dialog shows. A
 * response whose "result" is true sets MainActivity.isMatched to 1 and closes the screen. A false
 * result or a network failure shows a retry toast and keeps the form open.
 */
package com.miletra.zhengwuting.work.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.belretra.citybao.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.MainActivity;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkAddUserDataActivity extends BaseActivity implements
		HttpClient.OnRefresh {
	private TextView mTitleTV;
	private TextView mAreaTV;
	private ImageButton mBackIB;
	private EditText mUserNameET;
	private EditText mUserContractET;
	private EditText mUserAddressET;
	private EditText mUserPhoneET;
	private Button mUserSubmitB;
	private static final String USER_ADD_URL = "/yhdl/yhdl_userAdd";
	private static final int USER_ADD_ACTION = 0;

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		try {
			JSONObject mJsonObject = new JSONObject(obj);
			// A body that is not JSON, or lacks "result", throws JSONException. It is only logged,
			// so the user sees no message and the form stays open.
			boolean result = mJsonObject.getBoolean("result");
			if (result) {
				// Shared through a static field on MainActivity, not through an activity result.
				MainActivity.isMatched = 1;
				Toast.makeText(getApplicationContext(), "提交成功", 3000).show();
				finish();
			} else {

				Toast.makeText(this, "提交失败,请重试", 3000).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		Toast.makeText(this, "网络连接失败，请重试", 3000).show();
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.work_add_user_data_activity);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mAreaTV = (TextView) findViewById(R.id.mAreaTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mUserNameET = (EditText) findViewById(R.id.mUserNameET);
		mUserContractET = (EditText) findViewById(R.id.mUserContractET);
		mUserAddressET = (EditText) findViewById(R.id.mUserAddressET);
		mUserPhoneET = (EditText) findViewById(R.id.mUserPhoneET);
		mUserSubmitB = (Button) findViewById(R.id.mUserSubmitB);

	}

	@Override
	public void setDate() {
		mTitleTV.setText("完善办事资料");
		// The area label is not used on this form, so it is hidden. INVISIBLE keeps its space in
		// the layout.
		mAreaTV.setVisibility(View.INVISIBLE);

	}

	@Override
	public void viewAddControl() {
		mUserSubmitB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String mUserName = mUserNameET.getText().toString();
				final String mUserContract = mUserContractET.getText()
						.toString();
				final String mUserAddress = mUserAddressET.getText().toString();
				final String mUserPhone = mUserPhoneET.getText().toString();
				// The fields are not trimmed, so a field of only spaces counts as filled in.
				if (!(mUserName.isEmpty() || mUserContract.isEmpty()
						|| mUserAddress.isEmpty() || mUserPhone.isEmpty())) {
					// Only the length is checked. A 10-digit number gets the phone message, and
					// any 11 characters pass.
					if (mUserPhone.length() == 11) {
						RequestParams mRequestParams = new RequestParams();
						mRequestParams.add("userToken", CommonValue.userToken);
						mRequestParams.add("pos", CommonValue.pos);
						mRequestParams.add("type", CommonValue.userType);
						mRequestParams.add("name", mUserName);
						mRequestParams.add("contract", mUserContract);
						mRequestParams.add("address", mUserAddress);
						mRequestParams.add("mobilephone", mUserPhone);
						// Shown just before the post and closed in both callbacks.
						showDialog();
						HttpClient.getInstance().post(USER_ADD_URL,
								mRequestParams, WorkAddUserDataActivity.this,
								USER_ADD_ACTION);

					} else {
						ToastUtils.show1(mContext, "请填写正确的手机号");
					}
				} else {
					Toast.makeText(WorkAddUserDataActivity.this, "请先完善资料",
							3000).show();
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

}
