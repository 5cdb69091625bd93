/*
 * Second step of phone binding: it runs a resend countdown, requests a verification code for the
 * phone passed in the "phone" extra, checks the typed code against the code stored by that
 * request, and then asks the server to bind the phone. The Handler drives the countdown,
 * getcodeTask stores the server's code in Constants.userInfo, and YanPhoneTask makes the first
 * bind attempt. When that attempt is refused, a choice dialog either returns to BindingActivity or
 * starts BindingTask with the chosen option. On any successful bind the phone is written to
 * Constants.userInfo and to the "main" preferences, and the screen closes.
 */
package com.belretra.citybao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;

/** 绑定手机-填写验证码界面 **/
public class BindingTwoActivity extends Activity {

	private ImageButton mBackBtn;
	private TextView register;
	private TextView title;

	/** 重发验证码 **/
	private TextView mYanZM;
	private EditText mCode;
	private TextView mPhone;

	/**
	 * Kept so Verifit can tell whether a code request is still in flight and avoid starting a
	 * second one.
	 */
	private getcodeTask mGetTask;

	/**
	 * Seconds left in the resend countdown; each handler tick lowers it, the handler resets it to
	 * 60 when it runs out, and getcodeTask sets it to 1 to end the countdown early.
	 */
	long mReSendTime = 60;
	/**
	 * Carries the intent's phone and is the argument passed to every code request.
	 */
	private UserInfo userInfo = new UserInfo();
	private Context mContext;
	String phone;
	String pwd;
	String code;
	public static final String SHARED_MAIN_XML = "main.xml";
	public static final String SHARED_MAIN = "main";
	private SharedPreferences mShared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_second);
		mContext = this;
		initView();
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
		// Drops pending ticks so the self-rescheduling handler stops touching this activity's
		// views once it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		mShared = getSharedPreferences(SHARED_MAIN, MODE_PRIVATE);
		// Starts the countdown on entry, so resending is disabled for the first minute; the
		// message is handled only after onCreate returns, by which point mYanZM has been found.
		handler.sendEmptyMessage(0);
		title = (TextView) findViewById(R.id.title);
		register = (TextView) findViewById(R.id.detils);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mYanZM = (TextView) findViewById(R.id.get_yanzhengma);
		mPhone = (TextView) findViewById(R.id.phone);
		mCode = (EditText) findViewById(R.id.verification);
		phone = getIntent().getStringExtra("phone");
		userInfo.setPhone(phone);
		mPhone.setText(phone);
		title.setText("绑定手机");
		register.setText("绑定");
		register.setVisibility(View.VISIBLE);
		mYanZM.setOnClickListener(click);
		register.setOnClickListener(click);
		mBackBtn.setOnClickListener(click);

	}

	public void back(View view) {
		finish();
	}

	// 获取验证码方法
	private void Verifit(View v) {
		// A new request is made only when none exists or the last one is no longer RUNNING, so
		// repeated taps during a request send nothing.
		if (mGetTask == null || mGetTask.getStatus() != AsyncTask.Status.RUNNING) {
			mGetTask = new getcodeTask();
			mGetTask.execute(userInfo);
		}

	}

	/**
	 * Each message is one countdown tick: starting from 60, the first tick shows 59 and re-posts
	 * itself every second, and the tick that finds the value at 1 resets it to 60, re-enables the
	 * text and installs a listener that restarts the countdown and requests a new code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mReSendTime > 1) {
				mReSendTime = mReSendTime - 1;
				mYanZM.setEnabled(false);
				mYanZM.setText("重发验证码 (" + mReSendTime + ")");
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mReSendTime = 60;
				mYanZM.setEnabled(true);
				mYanZM.setText("重发验证码");
				// This replaces the click listener, so after the first reset, taps on the resend
				// text come here instead of the mYanZM branch of click.
				mYanZM.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(0);
						Verifit(v);
					}
				});
			}

		};
	};

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mBackBtn) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else if (v == mYanZM) {
				phone = mPhone.getText().toString();
				handler.sendEmptyMessage(0);
				Verifit(v);
			} else if (v == register) {
				// Only an exact match with the code saved by getcodeTask starts the bind request;
				// otherwise the toast tells wrong input apart from empty input.
				String remark = mCode.getText().toString().trim();
				if (remark.equals(Constants.userInfo.getRemark())) {

					new YanPhoneTask().execute();

				} else {
					if (remark.length() > 0) {
						ToastUtils.show(mContext, "输入的验证码有误！");
					} else {
						ToastUtils.show(mContext, "验证码不能为空");
					}
				}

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

			// Success stores the server's code for the comparison in click; a server refusal only
			// shows its cause and leaves the countdown running.
			if (response != null && response.isSuccess()) {
				if (response.isSuccess()) {
					Constants.userInfo.setRemark(response.getRemake());
					ToastUtils.show(mContext, response.getCause());

				}
			} else if (response != null) {
				String cause = response.getCause();
				ToastUtils.show(mContext, cause);
			} else {
				// With no response at all, removing the queued tick and posting one with the count
				// at 1 makes the handler take its reset branch at once, so the user can retry
				// without waiting.
				handler.removeMessages(0);
				mReSendTime = 1;
				handler.sendEmptyMessage(0);
				ToastUtils.show(mContext, "网络连接失败");
			}

		}
	}

	/**
	 * First bind attempt for the intent's phone; a refusal is what offers the rebinding choices.
	 */
	class YanPhoneTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				response = new UserManager().YanPhone(getIntent()
						.getStringExtra("phone"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {

			if (result != null) {
				if (result.isSuccess()) {
					Constants.userInfo.setPhone(getIntent().getStringExtra(
							"phone"));
					SharedPreferences.Editor editor = mShared.edit();
					editor.putString("phone",
							getIntent().getStringExtra("phone"));
					editor.commit();
					ToastUtils.show(mContext, "绑定手机号成功");
					finish();
				} else {

					// Login type "2" gets a third option; the clicked index, 1 or 2, is passed as
					// text to BindingTask as the bind type, while index 0 goes back to
					// BindingActivity to enter another number.
					if ("2".equals(Constants.userInfo.getLogintype())) {
						String[] str = { "换个手机号", "绑定当前账号，原账号自动解绑",
								"舍弃新账号，绑定老账号" };
						Dialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
								.setItems(str, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											Intent intent = new Intent(
													BindingTwoActivity.this,
													BindingActivity.class);
											startActivity(intent);
											finish();
										} else {
											new BindingTask(
													String.valueOf(which))
													.execute();
										}
									}
								}).create();
						dialog.show();
					} else {
						// Other login types see only two choices, so BindingTask can receive only
						// "1" from here.
						String[] str = { "换个手机号", "绑定当前账号，原账号自动解绑" };
						Dialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setItems(str,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											Intent intent = new Intent(
													BindingTwoActivity.this,
													BindingActivity.class);
											startActivity(intent);
											finish();
										} else {
											new BindingTask(
													String.valueOf(which))
													.execute();
										}
									}
								}).create();
						dialog.show();
					}

				}
			} else {
				ToastUtils.show(mContext, "网络连接失败");
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Sends the option chosen in the rebinding dialog together with the intent's phone; success is
	 * stored just as in YanPhoneTask.
	 */
	class BindingTask extends AsyncTask<Void, Void, NetResponse> {
		String type = "";

		public BindingTask(String type) {
			this.type = type;
		}

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				response = new UserManager().BindingPhone(getIntent()
						.getStringExtra("phone"), type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {

			if (result != null) {
				if (result.isSuccess()) {
					Constants.userInfo.setPhone(getIntent().getStringExtra(
							"phone"));
					ToastUtils.show(mContext, "绑定手机号成功");
					SharedPreferences.Editor editor = mShared.edit();
					editor.putString("phone",
							getIntent().getStringExtra("phone"));
					editor.commit();
					finish();
				} else {
					// A refusal keeps the screen open and shows the server's cause.
					ToastUtils.show(mContext, result.getCause());

				}
			} else {
				ToastUtils.show(mContext, "网络连接失败");
			}
			super.onPostExecute(result);
		}

	}

}
