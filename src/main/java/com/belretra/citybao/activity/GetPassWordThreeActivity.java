/*
 * Last step of a password reset. It collects the new password twice, checks both fields in a fixed
 * order, and sends the reset through UserManager.getpwd using Constants.userInfo, which the
 * earlier steps filled with the phone and the verification code. The first failing check puts an
 * error on its field and stops, so one error shows at a time. Success shows a toast and closes the
 * screen, while a refused or null response shows a toast and keeps the fields for another try.
 */
package com.belretra.citybao.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.util.regex.Pattern;

public class GetPassWordThreeActivity extends SwipeBackActivity implements View.OnClickListener{	
	
	String code;	
	private ImageButton mBackBtn;
	private TextView mTitleText,mNextText;
	private EditText mPasswordOne,mPasswordTwo;
	private Button mYanZM;
	private SharedPreferences sp;
	
	private String mPageName = "重置密码";
	/**
	 * Kept so that tapping the finish action again while a reset request is running does not start
	 * a second request.
	 */
	private GetPasswordAsyncTask mGetPasswordAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_password_two);
		initView();
		initData();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void initData() {
		mNextText.setVisibility(View.VISIBLE);
		mTitleText.setText("重置密码");
		mNextText.setText("完成");
		
	}

	private void initView() {
		mBackBtn = (ImageButton)findViewById(R.id.back_btn);
		mTitleText = (TextView)findViewById(R.id.title);
		mNextText = (TextView)findViewById(R.id.detils);
		
		mYanZM = (Button)findViewById(R.id.yanzheng_btn);
		mPasswordOne = (EditText)findViewById(R.id.password1);
		mPasswordTwo = (EditText)findViewById(R.id.password2);
		
		mBackBtn.setOnClickListener(this);
		mNextText.setOnClickListener(this);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the right-slide animation, and the event is still
		// passed to the base class afterwards.
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_btn){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.detils){
			if(StringUtil.isEmpty(mPasswordOne.getText().toString())){
				mPasswordOne.setError("新密码不能为空");
			}else if(StringUtil.isEmpty(mPasswordTwo.getText().toString())){
				mPasswordTwo.setError("确认密码不能为空");
			}else if(!Pattern.compile("[0-9a-zA-Z]{6,16}").matcher(mPasswordOne.getText().toString()).matches() || StringUtil.isEmptyAfterTrim(mPasswordOne.getText().toString())){
				mPasswordOne.setError("密码只能为6-16位数字和字母！");
			}else if(!Pattern.compile("[0-9a-zA-Z]{6,16}").matcher(mPasswordTwo.getText().toString()).matches() || StringUtil.isEmptyAfterTrim(mPasswordTwo.getText().toString())){
				mPasswordTwo.setError("密码只能为6-16位数字和字母！！");
			}else if(!mPasswordOne.getText().toString().equals(mPasswordTwo.getText().toString())){
				mPasswordTwo.setError("密码不一致");
			}else{
				// The password goes into the shared user object before the request, because the
				// task reads that object and not the fields.
				Constants.userInfo.setPassword(mPasswordOne.getText().toString());
				if(mGetPasswordAsyncTask==null || mGetPasswordAsyncTask.getStatus() != AsyncTask.Status.RUNNING){
					mGetPasswordAsyncTask = new GetPasswordAsyncTask();
					mGetPasswordAsyncTask.execute();
				}
			}
			
		}
	}

	
	
	class GetPasswordAsyncTask extends AsyncTask<Void, Void, NetResponse>{

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				 response = new UserManager().getpwd(Constants.userInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if(result!=null){
				if(result.isSuccess()){
					ToastUtils.show(mContext, "重置成功");					
					// Only this screen closes, since each earlier step already finished itself
					// when moving forward.
					finish();
				}else{
					ToastUtils.show(mContext, result.getCause());
				}
			}else{
				ToastUtils.show(mContext, "网络异常，重置失败，请稍后重试");
			}
			super.onPostExecute(result);
		}
		
	}
	
}
