/*
 * Menu screen for the account balance that sends taps on to other screens: charge, withdrawal and
 * withdrawal records, plus a back button that finishes it. It holds no data of its own. It only
 * checks a shared application field before charging and passes on the balance string it was
 * started with.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;

public class BalanceManagementActivity extends BaseActivity{
	private  RelativeLayout mChargeRL;
	private  RelativeLayout mTixianRL;
	private  TextView mTitleTV;
	private  ImageButton mBackIB;
	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_balancemanagement);
		mTitleTV=(TextView)findViewById(R.id.tv_title);
		mBackIB=(ImageButton)findViewById(R.id.bt_back);
		mChargeRL=(RelativeLayout)findViewById(R.id.mChargeRL);
		mTixianRL=(RelativeLayout)findViewById(R.id.mWithdrawalRL);
	}

	@Override
	public void setDate() {
		mTitleTV.setText("账户余额");
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mChargeRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ChargeActivity opens only when the application-wide capital bean is set.
				// Otherwise the user is asked to log in again and nothing starts.
				if(CityBaoApplication.mUserCapitalBean!=null){
					Intent intent=new Intent();
					intent.setClass(BalanceManagementActivity.this,ChargeActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(mContext, "请重新登录",Toast.LENGTH_SHORT).show();
				}
			}
		});
		mTixianRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(BalanceManagementActivity.this,
						TixianCheckActivity.class);
				// The balance string comes from this screen's own launching Intent and is passed
				// on unchanged. If that extra was absent, null is passed.
				in.putExtra("balance", getIntent()
						.getStringExtra("balance"));
				startActivity(in);
			}
		});
		
		findViewById(R.id.iv_tixian_records).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(BalanceManagementActivity.this,TixianRecordActivity.class);
				startActivity(in);
				
			}
		});
	}
	
	
}
