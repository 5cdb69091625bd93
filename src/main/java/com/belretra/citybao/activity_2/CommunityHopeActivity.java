/*
 * Shows a static page for a community entry: the title comes from the intent's "title" extra, and
 * the image depends on that title. back(View) finishes the screen and has the signature of an XML
 * onClick handler.
 */
package com.belretra.citybao.activity_2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;

/**
 * 我的邻居和物业页面
 * 
 */
public class CommunityHopeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_hope);

		initView();
	}

	private void initView() {

		String title = getIntent().getStringExtra("title");

		((TextView) findViewById(R.id.title)).setText(title);

		// The neighbour icon appears only for an exact match; any other title, including a missing
		// one, gets the payment icon.
		if ("我的邻居".equals(title)) {
			((ImageView) findViewById(R.id.iv_community_img)).setImageDrawable(getResources().getDrawable(R.drawable.icon_community_neighber));
		} else {
			((ImageView) findViewById(R.id.iv_community_img)).setImageDrawable(getResources().getDrawable(R.drawable.icon_community_pay));
		}
	}

	public void back(View v) {
		finish();
	}

}
