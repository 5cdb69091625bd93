/*
 * Changes the account password using three fields: old, new and confirmation. Focus-loss listeners
 * give early inline feedback. The done click repeats the decisive checks: the old password must
 * equal the one in Constants.userInfo, the new one must be 6 to 8 non-whitespace characters, and
 * the confirmation must match. It then runs editPwdAsyncTask, which puts the new password into the
 * shared Constants.userInfo, sends it through UserManager.editPwd, and restores the old one unless
 * the response reports success. onPostExecute either shows the failure cause or returns RESULT_OK
 * and closes the screen.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.CommonUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.util.regex.Pattern;

public class EditPasswordActivity extends SwipeBackActivity implements View.OnClickListener {
	String editString;
	private TextView mTitleText;
	private TextView mNextText;
	private String mPageName = "修改密码页面";
	private ImageButton mBackBtn;
	private EditText mOldPwd;
	private EditText mNewPwdOne;
	private EditText mNewPwdTwo;
	/**
	 * Holds the last started task so onClick can refuse to start another while it is still
	 * running.
	 */
	private editPwdAsyncTask mEPwdAsyncTask;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password);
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
		mTitleText.setText("修改密码");
		mNextText.setText("完成");
	}

	private void initView() {

		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mNextText = (TextView) findViewById(R.id.detils);
		mOldPwd = (EditText) findViewById(R.id.old_pwd);
		mNewPwdOne = (EditText) findViewById(R.id.new_pwd);
		mNewPwdTwo = (EditText) findViewById(R.id.new_pwd_two);
		
		mOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {			
				// When focus leaves the old-password field, an empty value gets a toast and a
				// value different from the password held in Constants.userInfo gets an inline
				// error.
				if (!hasFocus) {					
					// 失去焦点时检测原密码
					if (StringUtil.isEmpty(mOldPwd.getText().toString())) {
						ToastUtils.show(mContext, "密码不能为空");
					}else if(!mOldPwd.getText().toString().equals(Constants.userInfo.getPassword())){
						mOldPwd.setError("密码错误，请重新输入");
					}
				}
			}
		});

		mNewPwdOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {			
				if (!hasFocus) {					
					//密码正则表达式
					Pattern pwdPat = Pattern.compile("^[^\\s]{6,8}$");
					if (!pwdPat.matcher(mNewPwdOne.getText().toString()).matches()
							|| StringUtil.isEmptyAfterTrim(mNewPwdOne.getText().toString())) {
						mNewPwdOne.setError("请输入6-8位密码！");
						return;
					}
				}
			}
		});
		
		
		//两次密码输入
		mNewPwdTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {			
				if (!hasFocus) {					
					//密码正则表达式
					Pattern pwdPat = Pattern.compile("^[^\\s]{6,8}$");
					if (!pwdPat.matcher(mNewPwdTwo.getText().toString()).matches()
							|| StringUtil.isEmptyAfterTrim(mNewPwdTwo.getText().toString())) {
						mNewPwdTwo.setError("请输入6-8位密码！");
						return;
					}
					
					//再次验证两次密码是否一致
					if(!(mNewPwdOne.getText().toString().equals(mNewPwdTwo.getText().toString())))
					{
						mNewPwdTwo.setError("密码不一致");
						return;
					}
				}
			}
		});
		
		mBackBtn.setOnClickListener(this);
		mNextText.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.detils) {			
			// 只允许执行一次，在前一个AsyncTask未执行完毕时，直接return，不进行执行
			if (mEPwdAsyncTask != null && mEPwdAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			}
			// The click repeats the focus checks because done can be pressed without leaving a
			// field, in which case its listener never fired.
			if (!mOldPwd.getText().toString().equals(Constants.userInfo.getPassword())) {
				mOldPwd.setError("密码错误，请重新输入");
				return;
			}
			if (!Pattern.compile("^[^\\s]{6,8}$").matcher(mNewPwdOne.getText().toString()).matches()) {
				mNewPwdOne.setError("请输入6-8位密码！");
				return;
			}
			if (!mNewPwdOne.getText().toString().equals(mNewPwdTwo.getText().toString())) {
				mNewPwdTwo.setError("密码不一致");
				return;
			}
			mEPwdAsyncTask = new editPwdAsyncTask();
			mEPwdAsyncTask.execute();	
		}

	}

	private class editPwdAsyncTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse result = null;
			// editPwd receives the shared user object, so the new password is written into it
			// before the request; oldPwd keeps the previous value for rollback.
			String oldPwd = Constants.userInfo.getPassword();
			Constants.userInfo.setPassword(mNewPwdTwo.getText().toString());
			try {
				UserManager userManager = new UserManager();
				result = userManager.editPwd(Constants.userInfo);
				// If editPwd returns null, toString throws, the catch absorbs it and result stays
				// null, which leads into the rollback below.
				Log.i("TAG",result.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Rollback means Constants.userInfo keeps the new password only after a response that
			// reports success.
			if (result == null || !result.isSuccess()) {
				Constants.userInfo.setPassword(oldPwd);
			}
			return result;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			super.onPostExecute(result);
			// A response that reports failure shows the server's cause, and success returns
			// RESULT_OK with an empty Intent. When CommonUtil.isNotEmpty rejects the result, the
			// network-error toast is shown instead.
			if (CommonUtil.isNotEmpty(result)) {
				// 提示是否成功
				if (!result.isSuccess()) {
					ToastUtils.show(mContext, result.getCause());
				} else {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);// RESULT_OK为Activityc系统常量，状态码为-1
					finish();
				}
			} else {
				ToastUtils.show(mContext, "修改密码失败，请检查网络");
			}
		}
	}
}
