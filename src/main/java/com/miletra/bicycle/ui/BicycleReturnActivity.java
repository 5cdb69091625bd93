/*
 * Shows the result of returning a bicycle, built from the JSON string in the "bicycle" extra that
 * BicyclePush supplies. findViewById parses that string through BicycleReturnBean and fills in the
 * tariff, site, bicycle number and both times. The back button closes the screen, and the other
 * button restarts the main screen in a fresh task.
 */
package com.miletra.bicycle.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.MainActivity;
import com.miletra.bicycle.bean.BicycleReturnBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;

public class BicycleReturnActivity extends BaseActivity {



	private TextView mTitleTV;
	private ImageButton mBackIB;
	private TextView mTariffTV;
	private TextView mSiteNameTV;
	private TextView mBicycleNumTV;
	private TextView mRentTimeTV;
	private TextView mReturnTimeTV;
	private Button mBackToMainB;
	
	private String bicycleJson;
	
	
	
	@Override
	public void findViewById() {
		setContentView(R.layout.bicycle_bicyclereturn);
		mTitleTV=(TextView)findViewById(R.id.mTitleTV);
		mBackIB=(ImageButton)findViewById(R.id.mBackIB);
		
		Intent mIntent=getIntent();
		bicycleJson=mIntent.getStringExtra("bicycle");
		BicycleReturnBean mBicycleReturnBean=BicycleReturnBean.getDataFromJson(bicycleJson);
		mTariffTV=(TextView)findViewById(R.id.mTariffTV);
		mSiteNameTV=(TextView)findViewById(R.id.mSiteNameTV);
		mBicycleNumTV=(TextView)findViewById(R.id.mBicycleNumTV);
		mRentTimeTV=(TextView)findViewById(R.id.mRentTimeTV);
		mReturnTimeTV=(TextView)findViewById(R.id.mReturnTimeTV);
		mBackToMainB=(Button)findViewById(R.id.mBackToMainB);
		
		mTariffTV.setText(mBicycleReturnBean.mTariff);
		mSiteNameTV.setText(mBicycleReturnBean.mSiteName);
		mBicycleNumTV.setText(mBicycleReturnBean.mBicycleNum);
		// 时间格式 yyyyMMddHHmm... 显示为 MM-dd   HH:mm
		mRentTimeTV.setText(mBicycleReturnBean.mRentTime.substring(4, 6)+"-"+mBicycleReturnBean.mRentTime.substring(6, 8)+"   "+mBicycleReturnBean.mRentTime.substring(8, 10)+":"+mBicycleReturnBean.mRentTime.substring(10, 12));
		mReturnTimeTV.setText(mBicycleReturnBean.mReturnTime.substring(4, 6)+"-"+mBicycleReturnBean.mReturnTime.substring(6, 8)+"   "+mBicycleReturnBean.mReturnTime.substring(8, 10)+":"+mBicycleReturnBean.mReturnTime.substring(10, 12));
		
		mBackToMainB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent();
				mIntent.setClass(BicycleReturnActivity.this, MainActivity.class);
				// CLEAR_TASK combined with NEW_TASK discards every activity in the current task,
				// so pressing back from MainActivity does not lead to this screen or the rental
				// flow.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void setDate() {
		mTitleTV.setText("自行车");
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
