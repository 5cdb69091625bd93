/*
 * Shows the result screen after a failed balance payment, or after a failed recharge when the
 * "charge" extra is true. The back icon, the back-to-main button and the back key all route by
 * PayFromManagerConfig.mPayWhereFrom. A value of 0 opens YunZhiFu and 1 opens MainActivity with
 * CLEAR_TOP; other values leave the screen as it is. Pay-again returns to ChargeActivity or
 * PayCodeActivity depending on whether a "charge" extra is present.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.MainActivity;
import com.miletra.yunzhifu.PayFromManagerConfig;
import com.miletra.zhengwuting.frame.base.BaseActivity;

public class CodeBalancePayFailedActivity extends BaseActivity{
	private ImageButton mBackIB;
	private Button mBackToPayMainB;
	private Button mPayAgainB;
	private String mSearchResult;
	private RelativeLayout mAccountInfoRL;
	private RelativeLayout mPayCodeRL;
	private RelativeLayout mScanRL;
	private ImageButton mAskIB;
	private TextView mTitleTV;
	private TextView mResoultTV;

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_codebalancepayfailed);
		mBackIB  = (ImageButton) findViewById(R.id.mBackIB);
		mBackToPayMainB  = (Button) findViewById(R.id.mBackToPayMainB);
		mPayAgainB  = (Button) findViewById(R.id.mPayAgainB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mResoultTV = (TextView) findViewById(R.id.mResoultTV);
		// Defaults to false, so without the extra the result text stays as set in the layout.
		if(getIntent().getBooleanExtra("charge", false)){
			mResoultTV.setText("充值失败");
		}
	}

	@Override
	public void setDate() {
		mTitleTV.setText("云支付");
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any value other than 0 or 1 matches neither branch, so the click does nothing.
				if(PayFromManagerConfig.mPayWhereFrom==0){
					Intent i = new Intent(CodeBalancePayFailedActivity.this,YunZhiFu.class);
					startActivity(i);
					finish();
				}else if(PayFromManagerConfig.mPayWhereFrom==1){
					Intent i = new Intent(CodeBalancePayFailedActivity.this,MainActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity
					// instead of stacking a new one on them.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}
		});
		mBackToPayMainB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PayFromManagerConfig.mPayWhereFrom==0){
					Intent i = new Intent(CodeBalancePayFailedActivity.this,YunZhiFu.class);
					startActivity(i);
					finish();
				}else if(PayFromManagerConfig.mPayWhereFrom==1){
					Intent i = new Intent(CodeBalancePayFailedActivity.this,MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}
		});
		mPayAgainB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This tests only that the extra exists. A "charge" extra set to false keeps the
				// layout's result text in findViewById but still routes here to ChargeActivity.
				if(getIntent().hasExtra("charge")){
					Intent i = new Intent(CodeBalancePayFailedActivity.this,ChargeActivity.class);
					// setFlags replaces any flags rather than adding to them. This screen is not
					// finished on pay-again, so it stays below the new one.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}else{
					Intent i = new Intent(CodeBalancePayFailedActivity.this,PayCodeActivity.class);
					startActivity(i);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After routing by mPayWhereFrom, the event still falls through to super.onKeyDown. For
		// values other than 0 and 1 the default back handling runs alone.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(PayFromManagerConfig.mPayWhereFrom==0){
				Intent i = new Intent(this,YunZhiFu.class);
				startActivity(i);
				finish();
			}else if(PayFromManagerConfig.mPayWhereFrom==1){
				Intent i = new Intent(this,MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

}
