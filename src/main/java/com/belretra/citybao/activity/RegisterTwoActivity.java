/*
 * Handles the second sign-up step: it shows the phone number from the shared Constants.userInfo,
 * requests a verification code through getcodeTask, and checks the typed code. A 180-second
 * countdown keeps the resend button disabled, driven by a Handler that posts itself once a second.
 * The countdown value and the time of the last onDestroy are static, so reopening the screen
 * resumes the countdown. On "register", the trimmed input is compared with the remark stored from
 * the server reply, and a match opens RegisterThreeActivity_2.
 */
package com.belretra.citybao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;

public class RegisterTwoActivity extends Activity {
	private ImageButton mBackBtn;
	private TextView mYanZM, title, mPhone;
	private EditText mCode;
	private getcodeTask mGetTask;
	private TextView register;
	String code, phone, pwd;
	private Context mContext;
	private UserInfo userInfo = Constants.userInfo;

	/**
	 * Seconds left before a resend is allowed; 180 means no countdown is running. Being static, it
	 * outlives the activity.
	 */
	public static int mReSendTime = 180;
	public static long lastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_second);
		mContext = this;
		initView();

		// Resumes a countdown left running; example: 100 s left and the screen reopened 30 s later
		// gives spendLastTime 30, and 30 - 100 < 0, so 70 s remain. After 120 s it simply resets
		// to 180.
		if (lastTime != 0 && mReSendTime != 180) {
			int spendLastTime = (int) ((System.currentTimeMillis() - lastTime) / 1000);

			if (spendLastTime - mReSendTime < 0) {
				mReSendTime = mReSendTime - spendLastTime;
				handler.sendEmptyMessage(0);
				mYanZM.setEnabled(false);
				mYanZM.setBackgroundResource(R.drawable.yzm_kuang_two);
			} else {
				mReSendTime = 180;
			}
		} else {
			// On a fresh start the countdown begins at once; no code request is sent from here.
			handler.sendEmptyMessage(0);
			mYanZM.setEnabled(false);
			mYanZM.setBackgroundResource(R.drawable.yzm_kuang_two);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Records when the screen went away so the next onCreate can subtract the elapsed seconds.
		lastTime = System.currentTimeMillis();
		// Drops the pending tick so the handler stops updating this activity's views after it is
		// destroyed.
		handler.removeMessages(0);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		register = (TextView) findViewById(R.id.detils);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mYanZM = (TextView) findViewById(R.id.get_yanzhengma);
		mPhone = (TextView) findViewById(R.id.phone);
		mCode = (EditText) findViewById(R.id.verification);
		mCode.requestFocus();
		mPhone.setText(userInfo.getPhone());
		title.setText("注册");
		mYanZM.setOnClickListener(click);
		register.setOnClickListener(click);
		mBackBtn.setOnClickListener(click);
		register.setVisibility(View.VISIBLE);
	}

	public void back(View view) {
		finish();
	}

	private void Verifit(View v) {
		// Allows only one code request at a time; clicks while one is running only restart the
		// tick.
		if (mGetTask == null || mGetTask.getStatus() != AsyncTask.Status.RUNNING) {
			mGetTask = new getcodeTask();
			mGetTask.execute(userInfo);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Each tick counts down and schedules the next one second later; when the count
			// reaches 1 it resets to 180, re-enables the button and gives it a listener that
			// restarts the countdown and requests a new code.
			if (mReSendTime > 1) {
				mReSendTime--;
				mYanZM.setEnabled(false);
				mYanZM.setBackgroundResource(R.drawable.yzm_kuang_two);
				mYanZM.setText("重发验证码 (" + mReSendTime + ")");
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mReSendTime = 180;
				mYanZM.setEnabled(true);
				mYanZM.setBackgroundResource(R.drawable.yzm_kuang);
				mYanZM.setText("发送验证码");
				mYanZM.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(0);
						Verifit(v);
					}
				});
			}
		}
	};

	class getcodeTask extends AsyncTask<UserInfo, Void, Void> {

		NetResponse response = null;
		UserInfo info = null;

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
			// A server refusal shows its cause and leaves the countdown running. With no response,
			// the count is set to 1, so the next tick at once re-enables the button.
			if (response == null || !response.isSuccess()) {
				if (response != null) {
					String cause = response.getCause();
					ToastUtils.show(mContext, cause);
				} else {
					ToastUtils.show(mContext, "获取验证码失败，请重试");
					handler.removeMessages(0);
					mReSendTime = 1;
					handler.sendEmptyMessage(0);
				}

			} else {
				if(response.isSuccess()){
					// The code returned by the server is kept in remark, and the register click
					// compares the input against it.
					Constants.userInfo.setRemark(response.getRemake());
					ToastUtils.show(mContext, response.getCause());
				}
			}

		}

	}

	private OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mBackBtn) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else if (v == mYanZM) {
				phone = mPhone.getText().toString();
				handler.sendEmptyMessage(0);
				Verifit(v);
			} else if (v == register) {
				String remark = mCode.getText().toString().trim();
				// An empty or wrong input fails the comparison, and the two toasts tell these
				// cases apart.
				if (remark.equals(Constants.userInfo.getRemark())) {
					Intent intent = new Intent(RegisterTwoActivity.this, RegisterThreeActivity_2.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					if (remark.length() > 0) {
						ToastUtils.show(mContext, "验证码输入有误");
					} else {
						ToastUtils.show(mContext, "请输入验证码");
					}
				}
			}
		}
	};

}
