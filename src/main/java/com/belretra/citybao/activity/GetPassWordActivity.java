/*
 * First step of a password reset. It checks the typed phone number against a format pattern, then
 * asks the server whether the number is unique before any verification code is requested. The
 * isunique task runs first behind a progress dialog, and its answer decides whether getcodeTask
 * starts. When the code request succeeds, Constants.userInfo takes the phone and the returned code
 * for the next screen to read, and this screen opens GetPassWordTwoActivity and finishes.
 */
package com.belretra.citybao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class GetPassWordActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton mBackBtn;
	private TextView mTitleText,mNextText;
	private EditText mEditText;
	
	/**
	 * Holds the phone number for the code request. After a successful request, this same object
	 * becomes Constants.userInfo.
	 */
	private UserInfo userInfo =null;
	private ProgressDialog mProgressDialog;
	
	String phone;
	/**
	 * Page name reported to Umeng analytics in onResume and onPause, so time spent on this screen
	 * is tracked under it.
	 */
	private String mPageName = "重置密码";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_password);
		mContext = this;
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); 
		MobclickAgent.onPause(mContext);
	}
	
	private void initData() {
		mTitleText.setText("重置密码");
		mNextText.setText("下一步");
		
	}

	private void initView() {
		userInfo= new UserInfo();
		
		mBackBtn = (ImageButton)findViewById(R.id.back_btn);
		mTitleText = (TextView)findViewById(R.id.title);
		mNextText = (TextView)findViewById(R.id.detils);
		mEditText = (EditText)findViewById(R.id.edit);		
		
		mBackBtn.setOnClickListener(this);
		mNextText.setOnClickListener(this);
		mNextText.setVisibility(View.VISIBLE);
		
		mEditText.requestFocus();
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This only ever shows the next action, which initView already made visible.
				// Nothing hides it when the field is emptied.
				if(s.length()>0){
					mNextText.setVisibility(View.VISIBLE);
				}
			}
		});

	}
	private void showProgressDialog(){
		// The dialog is created once and reused. If one is already showing, it is dismissed before
		// the message is set and it is shown again.
		if(mProgressDialog==null){
			mProgressDialog=new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}else{
			mProgressDialog.dismiss();
		}
		mProgressDialog.setMessage("验证手机中..");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_btn){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.detils){
			phone = mEditText.getText().toString();
			// A blank or whitespace-only entry is rejected first. The pattern then needs an
			// optional 0, 86 or 17951 prefix, a 13, 14, 15, 17 or 18 head with one more digit, and
			// exactly eight further digits. For example, 8613812345678 matches as 86, 138 and
			// 12345678, while a ten-digit number fails.
			if(StringUtil.isEmptyAfterTrim(phone)){
				ToastUtils.show(mContext, "手机号码不能为空");
			}else if(!Pattern.compile("^(0|86|17951)?(13[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$").matcher(phone)
					.matches()){
				ToastUtils.show(mContext, "您输入的是一个无效手机号码");
			}else{	
				userInfo.setPhone(phone);
				showProgressDialog();
				// phone was read from the field just above, and isunique sends that field rather
				// than userInfo.
				new isunique().execute();
			}
		}

	}
	
	class getcodeTask extends AsyncTask<UserInfo, Void, Void>{
		NetResponse response =null;
		UserInfo info=null;
		@Override
		protected Void doInBackground(UserInfo... params) {
			info=params[0];
			try {
				response  = new UserManager().VerificationCode(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// The filled userInfo is stored globally together with the code returned by the
			// server. GetPassWordTwoActivity later shows its phone and checks the typed code
			// against it.
			if(response !=null && response.isSuccess()){
				if(response.isSuccess()){
					Constants.userInfo=userInfo;
					Constants.userInfo.setRemark(response.getRemake());
					ToastUtils.show(mContext, response.getCause());
					Intent intent = new Intent(mContext,GetPassWordTwoActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				}
			}else{
				// A server refusal shows the server's own cause text. A null response means the
				// request threw, so a generic network message is shown.
				if(response!=null){
				String cause = response.getCause();
				ToastUtils.show(mContext, cause);
				}else{
				ToastUtils.show(mContext, "网络异常，请稍后重试");
				}
			}
		
		}
		
	}
	
	class isunique extends AsyncTask<Void, Void, NetResponse> {
		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				response = new UserManager().isunique(phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}
	
		@Override
		protected void onPostExecute(NetResponse result) {
			// The dialog is closed here for every outcome, so the follow-up code request runs
			// without it.
			mProgressDialog.dismiss();
			if (result != null) {
				// Success here means the number is not registered, so only a toast is shown and no
				// code is sent. Any other server answer starts getcodeTask with userInfo.
				if (result.isSuccess()) {					
					ToastUtils.show(mContext, "该手机号未注册");
				} else {
					getcodeTask mGetTask =new getcodeTask();
					mGetTask.execute(userInfo);
				}
			} else {
				ToastUtils.show(mContext, "网络异常，请稍后重试");
			}
			super.onPostExecute(result);
		}
	

}
	
}
