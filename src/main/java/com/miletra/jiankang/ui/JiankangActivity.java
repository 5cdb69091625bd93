/*
 * Shows a screen whose title text and background image come from the "type" string extra of the
 * launching intent. A tap on the back button or on the background container closes it.
 */
package com.miletra.jiankang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belretra.citybao.R;

public class JiankangActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiankang_main);
		
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		View vBack = findViewById(R.id.ll_jk);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		// A missing or unknown type keeps the layout's own title and background, and "xiaoqu"
		// changes only the title.
		if(type != null){
			if(type.equals("jiankang")){
				tv.setText("我的健康");
				vBack.setBackgroundResource(R.drawable.temp_jk);
			}else if(type.equals("xiaoqu")){
				tv.setText("我的小区");
			}else if(type.equals("yiyuan")){
				tv.setText("掌上医院");
				vBack.setBackgroundResource(R.drawable.temp_yy);
			}else if(type.equals("wangluoketang")){
				tv.setText("网络课堂");
				vBack.setBackgroundResource(R.drawable.temp_wlkt);
			}else if(type.equals("tijian")){
				tv.setText("掌上体检");
				vBack.setBackgroundResource(R.drawable.temp_tj);
			}
		}
		
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		
		// The background container is also a close target, so a tap anywhere on it ends the
		// activity just like the back button.
		findViewById(R.id.ll_jk).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
	}
	
	
	
}
