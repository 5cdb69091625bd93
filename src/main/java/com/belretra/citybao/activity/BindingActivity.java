/*
 * First step of binding a phone number. Once the typed number is either exactly eleven digits or a
 * plus sign followed by three or more digits, a background task asks UserManager for a
 * verification code for it. On success the response's remark is stored in the shared
 * Constants.userInfo, and BindingTwoActivity is started with the number while this screen
 * finishes. On failure the server's cause, or a network message, is toasted. Page start and end
 * are reported to MobclickAgent in onResume and onPause.
 */
package com.belretra.citybao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindingActivity extends SwipeBackActivity implements View.OnClickListener {

	private TextView mTitleText;
	private ImageButton mBackBtn;
	private TextView mNextText;
    private EditText mEditText;
	/**
	 * This activity's own dialog, separate from BaseActivity's static one; it is created once and
	 * reused.
	 */
	private ProgressDialog mProgressDialog;
	private getcodeTask mGetTask;
	long mReSendTime = 120;
	private SharedPreferences sp;
	/**
	 * One request object reused for every task; Verifit overwrites its phone each time.
	 */
	private UserInfo userInfo = new UserInfo();
	String phone ;
	private String mPageName = "绑定手机号";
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
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
	private void initData() {
		mTitleText.setText("绑定手机");
		mNextText.setText("下一步");
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mNextText = (TextView) findViewById(R.id.detils);
		mEditText = (EditText) findViewById(R.id.edit);
		mBackBtn.setOnClickListener(this);
		mNextText.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {
			 @Override
			 public void onTextChanged( CharSequence s, int start, int before, int count ) {
			 }
			 
			 @Override
			 public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
			 	}
				
			 @Override
			 public void afterTextChanged( Editable s ) {
					// The next button appears once any text exists; clearing the field afterwards
					// does not hide it again.
					if(s.length()>0){
						mNextText.setVisibility(View.VISIBLE);
					}
			}
		});
	}


	/**
	 * Back finishes with a slide-out animation and then still passes the event on to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
	/**
	 * Keeps one dialog: if it already exists it is dismissed first, then shown again with the same
	 * message.
	 */
	private void showProgressDialog(){
		if (mProgressDialog == null){
			mProgressDialog = new ProgressDialog(mContext, 5);
		}else{
			mProgressDialog.dismiss();
		}
		mProgressDialog.setMessage("发送验证码中..");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.detils) {
			phone = mEditText.getText().toString();
			// matches() needs the whole string to fit, so either exactly 11 digits or a plus sign
			// with at least three digits passes. For example, "13800000000" passes, while "+86"
			// (two digits) and any number with spaces fail.
			String STR = "(\\d{11})|(\\+\\d{3,})";
			Pattern p = Pattern.compile(STR);
			Matcher m = p.matcher(phone);
			if (!m.matches() || StringUtil.isEmptyAfterTrim(phone)) {
				ToastUtils.show(mContext, "输入的手机号码有误！");
				return;
			}
			showProgressDialog();
			Verifit(v);
		}else if (v.getId() == R.id.yanzheng_btn) {
			phone = mEditText.getText().toString();
			String STR = "(\\d{11})|(\\+\\d{3,})";
			Pattern p = Pattern.compile(STR);
			Matcher m = p.matcher(phone);
			if (!m.matches() || StringUtil.isEmptyAfterTrim(phone)) {
				ToastUtils.show(mContext, "输入的手机号码有误！");
				return;
			}
			Constants.userInfo.setPhone(phone);
			Verifit(v);
		}
	}
	/**
	 * Rereads the field, so the request carries what the field holds now. A new task starts only
	 * when none is running, so repeated taps while waiting are ignored.
	 */
	private void Verifit(View v) {
		
		phone = mEditText.getText().toString();
		userInfo.setPhone(phone);
		if (mGetTask == null || mGetTask.getStatus() != AsyncTask.Status.RUNNING){
			mGetTask = new getcodeTask();
			mGetTask.execute(userInfo);	
		}
	}
	class getcodeTask extends AsyncTask<UserInfo, Void, Void> {

		NetResponse response = null;
		UserInfo info = null;
		/**
		 * Captured when the task object is created, so the number passed on stays the one
		 * requested even if phone changes later.
		 */
		String sentPhone = phone;

		@Override
		protected Void doInBackground(UserInfo... params) {
			info = params[0];
			try {
				response = new UserManager().VerificationCode(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The progress dialog is dismissed before the result is reported.
			mProgressDialog.dismiss();
			if (response != null && response.isSuccess()) {
				if (response.isSuccess()) {
					// The response's remark is kept in the shared user info for the next step.
					Constants.userInfo.setRemark(response.getRemake());
					ToastUtils.show(mContext, "验证码已发送");
					Intent intent = new Intent(BindingActivity.this,BindingTwoActivity.class);
					// The phone is the number the code was requested for.
					intent.putExtra("phone", sentPhone);
					startActivity(intent);
					finish();
				}
			} else {

				// A null response, after an exception in the background, shows a generic message.
				if (response != null) {
					String cause = response.getCause();
					ToastUtils.show(mContext, cause);
				} else {
					ToastUtils.show(mContext, "验证码发送失败，请检查网络");
				}
			}
		}

	}

}
