/*
 * Lets the signed-in user fill in or edit their service-application profile (name, contact,
 * address, mobile) stored on a server. setDate loads the saved profile, and onSuccessMethod fills
 * the fields from it or, when nothing is saved, marks the record as new. The submit button
 * validates the fields and, after confirmation, posts them to the add endpoint for a new record or
 * to the update endpoint otherwise. Every request carries the user token, city id and user type,
 * and each reply comes back through onSuccessMethod or onFailureMethod tagged with its action
 * constant.
 */
package com.belretra.citybao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class EditApplyDataActivity extends com.miletra.zhengwuting.frame.base.BaseActivity
		implements HttpClient.OnRefresh{
	private TextView mTitleTV;
	private ImageButton mBackIB;
	
	private EditText mUserNameET;
	private EditText mUserContractET;
	private EditText mUserAddressET;
	private EditText mUserPhoneET;
	private Button mUserSubmitB;
	/**
	 * Unmasked number from the server, sent in place of the masked text when the phone field is
	 * left untouched.
	 */
	private String mRealPhone;
	private String mMaskedPhone;
	
	/**
	 * Set when the load returns nothing or "{}"; it makes submit use USER_ADD_URL instead of
	 * USER_UPDATE_URL.
	 */
	private Boolean isFirstTime = false;
	
	private static final int USER_GETDATE_ACTION = 0;
	private static final String USER_GETDATE_URL = "/yhdl/yhdl_user";
	private static final int USER_UPDATE_ACTION = 1;
	private static final String USER_UPDATE_URL = "/yhdl/yhdl_userUpdate";
	private static final int USER_ADD_ACTION = 2;
	private static final String USER_ADD_URL = "/yhdl/yhdl_userAdd";
	
	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if(action == USER_GETDATE_ACTION){
			if(obj != null && !obj.isEmpty() && !obj.equals("{}")){
				try {
					JSONObject mJsonObject =  new JSONObject(obj);
					// getString throws when a key is missing, so fields after a missing key stay
					// blank while earlier ones keep their values.
					mUserNameET.setText(mJsonObject.getString("name"));
					mUserContractET.setText(mJsonObject.getString("contract"));
					mUserAddressET.setText(mJsonObject.getString("address"));
					
					String phone = mJsonObject.getString("mobilephone");
					// An 11-character number is shown masked, keeping its first 3 and last 4
					// characters: "12345678901" becomes "123****8901"; any other length is shown
					// as is and mRealPhone stays unset.
					if(phone.length()==11){
					
					mRealPhone = phone;
					mMaskedPhone = phone.substring(0, 3)+"****"
							+ phone.substring(7, phone.length());
					mUserPhoneET.setText(mMaskedPhone);
					}else{
						mUserPhoneET.setText(phone);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				isFirstTime = true;
			}
		}else if(action == USER_UPDATE_ACTION 
				|| action == USER_ADD_ACTION){
			try {
				// The reply must be JSON with a boolean "result"; an unparsable reply is only
				// logged and the screen stays open.
				Boolean b = new JSONObject(obj).getBoolean("result");
				if(b){
					com.miletra.zhengwuting.MainActivity.isMatched = 1;//标记已完善资料
					ToastUtils.show1(mContext, "提交成功");
					finish();
				}else{
					ToastUtils.show(mContext, "提交失败,请重试");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// A failed load or submit ends the same way, leaving the form as it is for a retry.
		hideDialog();
		ToastUtils.show(mContext, "网络连接失败，请重试");
	}

	@Override
	public void findViewById() {
		// The layout is set here, so this must run before setDate and viewAddControl, which use
		// the views found here.
		setContentView(R.layout.edit_apply_data_activity);
		mTitleTV = (TextView) findViewById(R.id.title);
		mBackIB = (ImageButton) findViewById(R.id.back_btn);
		
		mUserNameET = (EditText) findViewById(R.id.mUserNameET);
		mUserContractET = (EditText) findViewById(R.id.mUserContractET);
		mUserAddressET = (EditText) findViewById(R.id.mUserAddressET);
		mUserPhoneET = (EditText) findViewById(R.id.mUserPhoneET);
		mUserSubmitB = (Button) findViewById(R.id.mUserSubmitB);
		
	}

	@Override
	public void setDate() {
		mTitleTV.setText("完善办事资料");
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("userToken", Constants.userInfo.getToken());
		mRequestParams.add("pos", Constants.userInfo.getCityid());
		mRequestParams.add("type", CommonValue.userType);
		showDialog();
		HttpClient.getInstance().post(USER_GETDATE_URL,
				mRequestParams, this, USER_GETDATE_ACTION);
		
	}

	@Override
	public void viewAddControl() {
	mUserSubmitB.setOnClickListener(new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
				final String mUserName = mUserNameET.getText().toString();
				final String mUserContract = mUserContractET.getText().toString();
				final String mUserAddress = mUserAddressET.getText().toString();
				// If the field still shows the masked text, the stored real number is sent; any
				// edit sends the typed text, and with no mask made the comparison against a null
				// mMaskedPhone is false.
				final String mUserPhone = mUserPhoneET.getText().toString().equals(mMaskedPhone)
						? mRealPhone : mUserPhoneET.getText().toString();
				if(!mUserName.isEmpty() && !mUserContract.isEmpty() && !mUserAddress.isEmpty()
						&& !mUserPhone.isEmpty()){
					// The length check applies to the number that will be sent, so an untouched
					// masked field passes with its unmasked 11-character value.
					if(mUserPhone.length()==11){
						AlertDialog ad = new AlertDialog.Builder(EditApplyDataActivity.this)
						.setTitle("确认提交修改？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								RequestParams mRequestParams = new RequestParams();
								mRequestParams.add("userToken",
										Constants.userInfo.getToken());
								mRequestParams.add("pos",
										Constants.userInfo.getCityid());
								mRequestParams.add("type",
										CommonValue.userType);
								mRequestParams.add("name", mUserName);
								mRequestParams.add("contract", mUserContract);
								mRequestParams.add("address", mUserAddress);
								mRequestParams.add("mobilephone", mUserPhone);
								
								showDialog();
								// Both endpoints get the same parameters; only the URL and the
								// action tag differ, and the tag decides how onSuccessMethod reads
								// the reply.
								if(isFirstTime){
									HttpClient.getInstance().post(USER_ADD_URL,
											mRequestParams, EditApplyDataActivity.this, USER_ADD_ACTION);
								}else{
									HttpClient.getInstance().post(USER_UPDATE_URL,
											mRequestParams, EditApplyDataActivity.this, USER_UPDATE_ACTION);
								}
								
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								
							}
						}).create();
						ad.show();
					}else{
						ToastUtils.show1(mContext, "请填写正确的手机号");
					}
				}else{
					ToastUtils.show1(mContext, "请先完善资料");
				}
			}
		});
		
		
	mBackIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving always asks first; confirming closes without sending anything.
				AlertDialog ad = new AlertDialog.Builder(EditApplyDataActivity.this)
				.setTitle("是否取消修改？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						

					}
				}).create();
				ad.show();
				
			}
		});
		
	}

}
