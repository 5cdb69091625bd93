/*
 * Shows a fixed notice screen with two ways out. The back button finishes this activity, while the
 * Next button starts MainActivity with the current task cleared, so no earlier screen of the flow
 * remains beneath it.
 */
package com.miletra.bicycle.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.MainActivity;
import com.miletra.zhengwuting.frame.base.BaseActivity;

public class BicycleTimesOutActivity extends BaseActivity {

	private Button mNextB;
	private TextView mTitleTV;
	private ImageButton mBackIB;
	@Override
	public void findViewById() {
		setContentView(R.layout.bicycle_timesout);
		mTitleTV=(TextView)findViewById(R.id.mTitleTV);
		mBackIB=(ImageButton)findViewById(R.id.mBackIB);
		mNextB=(Button)findViewById(R.id.mNextB);
		mNextB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent();
				mIntent.setClass(BicycleTimesOutActivity.this, MainActivity.class);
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
