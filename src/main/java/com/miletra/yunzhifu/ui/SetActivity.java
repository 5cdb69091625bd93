/*
 * Password settings screen: the set-password row opens ChangeSecretKeyActivity when
 * CityBaoApplication.mUserCapitalBean.type is 1 and SetSecretKeyActivity1 otherwise, the
 * forgot-password row opens ChangeSecretMSGCheckActivity, and the back button closes the screen.
 * The views are bound in findViewById, which therefore has to run before setDate and
 * viewAddControl use them.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;

public class SetActivity extends BaseActivity{
	private RelativeLayout mSetSecretKeyRL; //设置密码
	private RelativeLayout mForgotSecretKeyRL; //忘记密码
	private TextView mTitleTV; //头部文字
	private ImageButton mBackIB;
	@Override
	public void setDate() {
		mTitleTV.setText("密码设置");
		
	}

	@Override
	public void viewAddControl() {
		mSetSecretKeyRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only type 1 goes to the change flow; every other value, including 0, starts
				// setting a new password from the first entry step.
				if(CityBaoApplication.mUserCapitalBean.type==1){
					Intent intent = new Intent();
					intent.setClass(SetActivity.this, ChangeSecretKeyActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(SetActivity.this, SetSecretKeyActivity1.class);

					startActivity(intent);
				}
			}
		});
		
		mForgotSecretKeyRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SetActivity.this, ChangeSecretMSGCheckActivity.class);

				startActivity(intent);
				
			}
		});
		
		// Back only closes this screen and starts no other activity.
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_set);
		mSetSecretKeyRL = (RelativeLayout)findViewById(R.id.mSetSecretKeyRL);
		mForgotSecretKeyRL = (RelativeLayout)findViewById(R.id.mForgotSecretKeyRL);
		mTitleTV = (TextView)findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton)findViewById(R.id.mBackIB);
	}

}
