/*
 * Second step of a password reset. It shows the phone held in Constants.userInfo, takes the
 * verification code, and runs a resend countdown. The handler ticks once per second and keeps the
 * resend button disabled until the count runs out, while the static mReSendTime and lastTime carry
 * the countdown across closing and reopening the screen. The finish action compares the typed code
 * with the one saved from the server and, on a match, opens GetPassWordThreeActivity. Resends go
 * through Verifit, and a network failure ends the countdown early.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;

public class GetPassWordTwoActivity extends Activity{
	String phone;
	String pwd;
	String code;
	private TextView register;
	private TextView title;
	private TextView mPhone;
	private TextView  mYanZM;
	private EditText mCode;
	private Context mContext;
	private UserInfo userInfo =null;
	
	/**
	 * Seconds left before a resend is allowed. The value 180 also marks the idle state, meaning no
	 * countdown is in progress.
	 */
	public static int mReSendTime = 180;
	public static long lastTime = 0;											//变换界面时时间戳
	
	private ImageButton mBackBtn;
	private getcodeTask mGetTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_second);
		mContext = this;
		initView();
		// A countdown was interrupted when this screen last closed, so the seconds elapsed since
		// then are subtracted. For example, 100 left and a reopen 30 s later gives 70, which the
		// first tick shows as 69. If the full wait has already passed, the count resets to 180 and
		// no countdown starts.
		if(lastTime!=0 && mReSendTime!=180){
			int spend = (int) ((System.currentTimeMillis()-lastTime)/1000);
			if(spend-mReSendTime<0){
				mReSendTime = mReSendTime-spend;
				handler.sendEmptyMessage(0);
				mYanZM.setEnabled(false);
				mYanZM.setBackgroundResource(R.drawable.yzm_kuang_two);
			}else{
				mReSendTime =180;
			}
		}else{
			// A first visit or an idle count starts a fresh countdown without requesting a code,
			// because the previous step already sent one.
			handler.sendEmptyMessage(0);
			mYanZM.setEnabled(false);
			mYanZM.setBackgroundResource(R.drawable.yzm_kuang_two);
		}

	}
	
	/**
	 * 每秒调用一次handleMessage，倒计时结束前禁用重发验证码按钮
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each tick decrements the count and schedules the next tick one second later. When
			// the count reaches 1, it resets to 180, the button is re-enabled, and its listener is
			// replaced by one that restarts the countdown and requests a new code.
			if(mReSendTime>1){
				mReSendTime--;
				mYanZM.setEnabled(false);
				mYanZM.setBackgroundResource(R.drawable.yzm_kuang_two);
				mYanZM.setText("重发验证码 ("+mReSendTime+")");
				handler.sendEmptyMessageDelayed(0, 1000);
			}else{
				mReSendTime  = 180;
				mYanZM.setEnabled(true);
				mYanZM.setBackgroundResource(R.drawable.yzm_kuang);
				mYanZM.setText("重发验证码");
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
		// Records the closing time so the next onCreate can deduct the elapsed seconds. Pending
		// ticks are removed so the handler stops updating this screen's views.
		lastTime = System.currentTimeMillis();
		handler.removeMessages(0);
	}
	
	private void initView() {
		userInfo  = Constants.userInfo;
		title = (TextView)findViewById(R.id.title);
		register = (TextView)findViewById(R.id.detils);
		mBackBtn = (ImageButton)findViewById(R.id.back_btn);
		mYanZM = (TextView)findViewById(R.id.get_yanzhengma);
		mPhone=(TextView) findViewById(R.id.phone);
		mCode = (EditText)findViewById(R.id.verification);
		
		mCode.setFocusable(true);
		mCode.requestFocus();
		mPhone.setText(userInfo.getPhone());
		title.setText("重置密码");
		register.setVisibility(View.VISIBLE);
		
		mYanZM.setOnClickListener(click);
		register.setOnClickListener(click);
		mBackBtn.setOnClickListener(click);
		
	}
	
	private View.OnClickListener click = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v==mBackBtn){
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else if(v==mYanZM){
				phone=mPhone.getText().toString();
				handler.sendEmptyMessage(0);
				Verifit(v);
			} else if(v==register){
				String remark  = mCode.getText().toString().trim();
				// The trimmed input must equal the code saved from the last successful request. A
				// non-empty mismatch and an empty field get different toasts.
				if(remark .equals(Constants.userInfo.getRemark())){
					Intent intent =new Intent(GetPassWordTwoActivity.this,GetPassWordThreeActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				}else if(remark.length()>0){
					ToastUtils.show(mContext, "验证码输入有误");
				}else{
					ToastUtils.show(mContext, "请输入验证码");
				}
				
					
			}
		}
		
	};
	
	public void back(View view){
		finish();
	}
	
	private void Verifit(View v) {
		// Only one code request runs at a time. A tap during a running request still restarts the
		// countdown but sends nothing.
		if(mGetTask==null || mGetTask.getStatus() != AsyncTask.Status.RUNNING){
			mGetTask =new getcodeTask();
			mGetTask.execute(userInfo);
		}
	}
	
class getcodeTask extends AsyncTask<UserInfo, Void, Void>{
	NetResponse response=null;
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
		if(response!=null && response.isSuccess()){
			if(response.isSuccess()){
				Constants.userInfo.setRemark(response.getRemake());
				ToastUtils.show(mContext, response.getCause());
			}
		}else{
			if(response!=null){
			String cause = response.getCause();
			ToastUtils.show(mContext, cause);
			}else{
				// On a network failure the count is set to 1, so the next tick takes the reset
				// branch at once and re-enables the button instead of making the user wait.
				handler.removeMessages(0);
				mReSendTime = 1;
				handler.sendEmptyMessage(0);
				ToastUtils.show(mContext, "网络异常，请重试");
			}
		}	
	}
	}


}
