/*
 * Screen laid out from bike_saoma whose only control is a back button that closes it, set up
 * through BaseActivity's findViewById and viewAddControl hooks.
 */
package com.miletra.bicycle.ui;

import android.view.View;
import android.widget.ImageButton;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;

public class BicycleExplainActivity extends BaseActivity {
	private ImageButton mBackIB;

	@Override
	public void findViewById() {
		setContentView(R.layout.bike_saoma);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
	}

	@Override
	public void setDate() {
	}

	@Override
	public void viewAddControl() {
		this.mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
