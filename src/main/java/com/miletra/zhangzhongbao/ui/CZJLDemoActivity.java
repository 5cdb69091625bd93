package com.miletra.zhangzhongbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhangzhongbao.xiepei.XpUtil;
import com.miletra.zhengwuting.frame.base.BaseActivity;

/**
 * The growth record (成长记录) when the user has no account of it: shows why (extra "user", the
 * server's answer) and offers the demo account, returned as result 1 with extra "user".
 */
public class CZJLDemoActivity extends BaseActivity {

	private TextView mMessageTV;

	@Override
	public void findViewById() {
		setContentView(R.layout.zzb_czjl_demo);
		mMessageTV = (TextView) findViewById(R.id.tv_czjl_message);
	}

	@Override
	public void setDate() {
		((TextView) findViewById(R.id.mTitleTV)).setText("成长记录");
		mMessageTV.setText(getIntent().getStringExtra("user"));
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.bt_czjl_demo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("user", XpUtil.defaultUser);
				setResult(1, data);
				finish();
			}
		});
	}
}
