/*
 * Shows a single layout that closes itself when its background is tapped.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;

public class VdianActivity extends BaseActivity {
	private Context mContext;
	private LinearLayout bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vdianactivity);
		mContext=this;
		bg=(LinearLayout) findViewById(R.id.bg);
		bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Set right after finish, so the screen slides out to the right instead of using
				// the default exit animation.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
}
