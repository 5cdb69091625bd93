/*
 * Offers another password-change screen with a single submit button. The checks run in a fixed
 * order: non-empty fields, the old password against Constants.userInfo, a 6 to 16
 * letters-or-digits format, then a matching confirmation. After that, the click saves the current
 * password in mOldPwd, writes the new one into Constants.userInfo, and starts an EditePwd task.
 * The task sends the user object through UserManager.getpwd. On success the new password is stored
 * in the "main" preferences and the screen closes. On a failure or null response, mOldPwd is put
 * back.
 */
package com.belretra.citybao.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ImeUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.util.regex.Pattern;

public class EditePwdActivity extends SwipeBackActivity {
	private EditText OldPwdText;
	private EditText NewPwdText;
	private EditText NewPwdTwo;
	private Button mBtn;
	/**
	 * Name of the SharedPreferences file where a successful change stores the new password under
	 * "password".
	 */
	public static final String SHARED_MAIN = "main";
	private ImageButton mBackBtn;
	private TextView mTitle;
	private EditePwd mEditePwd;
	private SharedPreferences mShared;
	/**
	 * Password held in Constants.userInfo before the submit click overwrote it; onPostExecute
	 * restores it when the change does not succeed.
	 */
	private String mOldPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.edite_pwd);
		mContext = this;
		initView();
		initData();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		mShared = getSharedPreferences(SHARED_MAIN, MODE_PRIVATE);
		OldPwdText = (EditText) findViewById(R.id.pwd_old);
		NewPwdText = (EditText) findViewById(R.id.pwd_new);
		NewPwdTwo = (EditText) findViewById(R.id.pwd_new_two);
		mBtn = (Button) findViewById(R.id.submit);
		mTitle = (TextView) findViewById(R.id.title);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
	}

	private void initData() {
		mTitle.setText("修改密码");
		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImeUtil.hideIme(mContext);
				// Each check stops at the first failure with its own toast, so the later format
				// and match checks assume every field is non-empty.
				if (StringUtil.isEmpty(OldPwdText.getText().toString())) {
					ToastUtils.show(mContext, "原密码不能为空");
				} else if (StringUtil.isEmpty(NewPwdText.getText().toString())) {
					ToastUtils.show(mContext, "新密码不能为空");
				} else if (StringUtil.isEmpty(NewPwdTwo.getText().toString())) {
					ToastUtils.show(mContext, "确认密码不能为空");
				} else if (!OldPwdText.getText().toString().equals(Constants.userInfo.getPassword())) {
					ToastUtils.show(mContext, "输入的旧密码有误");
				} else if (Pattern.compile("[0-9a-zA-Z]{6,16}").matcher(NewPwdText.getText().toString()).matches()
						&& !StringUtil.isEmptyAfterTrim(NewPwdText.getText().toString())) {
					if (NewPwdText.getText().toString().equals(NewPwdTwo.getText().toString())) {
						// The new password goes into the shared user info before the request
						// because getpwd receives that object.
						mOldPwd = Constants.userInfo.getPassword();
						Constants.userInfo.setPassword(NewPwdText.getText().toString());
						Editpwd();
					} else {
						ToastUtils.show(mContext, "两次输入的密码不同");
					}
				} else {
					ToastUtils.show(mContext, "请输入字母或数字的6-16位密码");
				}
			}
		});
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void Editpwd() {
		// A new task starts only when none exists or the previous one is not RUNNING.
		if (mEditePwd == null || mEditePwd.getStatus() != AsyncTask.Status.RUNNING) {
			mEditePwd = new EditePwd();
			mEditePwd.execute();
		}
	}

	class EditePwd extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse result = null;
			try {
				UserManager userManager = new UserManager();
				result = userManager.getpwd(Constants.userInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, "密码修改成功");
					// commit writes the preference synchronously, before finish closes the screen.
					SharedPreferences.Editor edit = mShared.edit();
					edit.putString("password", Constants.userInfo.getPassword());
					edit.commit();
					finish();
				} else {
					Constants.userInfo.setPassword(mOldPwd);
					ToastUtils.show(mContext, result.getCause());
				}
			} else {
				Constants.userInfo.setPassword(mOldPwd);
				ToastUtils.show(mContext, "修改密码失败，请检查网络");
			}
			super.onPostExecute(result);
		}

	}

}
