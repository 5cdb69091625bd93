/*
 * Second step of the payment-password reset. It compares what the user types against the card
 * number, name and certificate number passed from ForgotSecretKeySecretKeyActivity1. Only when all
 * three match exactly does it open SetSecretKeyActivity1.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.ToastUtil;

/**
 * 忘记支付密码 填写银行卡人名和id（验证）
 */
public class ForgotSecretKeySecretKeyActivity2 extends BaseActivity {
	private TextView mTitleTV;
	private EditText mBankCardNOET;
	private EditText mNameET;
	private EditText mIDCardET;
	private ImageButton mBackIB;
	private Button mNestB;

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_forgotsecretkeysecretkey2);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBankCardNOET = (EditText) findViewById(R.id.mBankCardNOET);
		mNameET = (EditText) findViewById(R.id.mNameET);
		mIDCardET = (EditText) findViewById(R.id.mIDCardET);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mNestB=(Button) findViewById(R.id.mNestB);
	}

	@Override
	public void setDate() {
		mTitleTV.setText("忘记支付密码");

	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 与所选银行卡的信息比对验证
		mNestB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The comparison is exact and case-sensitive with no trimming, so a trailing space
				// fails. A missing extra makes equals return false, so that field can never match.
				if(mBankCardNOET.getText().toString().equals(getIntent().getStringExtra("mBankCardNO"))&&
						mNameET.getText().toString().equals(getIntent().getStringExtra("mName"))&&
						mIDCardET.getText().toString().equals(getIntent().getStringExtra("mIDCard"))){
					Intent intent=new Intent();
					intent.setClass(ForgotSecretKeySecretKeyActivity2.this, SetSecretKeyActivity1.class);
					startActivity(intent);
					// Finishing here removes this check from the back stack once it has passed.
					finish();
				}else{
					ToastUtil.ShowToast("请填写正确的信息", ForgotSecretKeySecretKeyActivity2.this);
				}
			}
		});

	}

}
