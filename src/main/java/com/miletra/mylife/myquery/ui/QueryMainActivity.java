/*
 * Main query screen. findViewById sets the myquery_main layout, and setDate reads the "gjj" flag
 * from the launching intent. viewAddControl wires three click handlers: back closes the screen,
 * the first entry opens a web page in HtmlViewActivity, and the second hands the user's phone to
 * QXUtil.gotoWZ.
 */
package com.miletra.mylife.myquery.ui;

import android.content.Intent;
import android.view.View;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.mylife.util.QXUtil;
import com.miletra.zhengwuting.frame.base.BaseActivity;

/**
 *
 * @Description 我的查询主界面
 */
public class QueryMainActivity extends BaseActivity{
	boolean selectGJJ = true;

	@Override
	public void findViewById() {
		setContentView(R.layout.myquery_main);
	}

	@Override
	public void setDate() {
		// Falls back to true when the launching intent carries no "gjj" extra.
		selectGJJ = getIntent().getBooleanExtra("gjj",true);
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.ll_myquery_main_gjj).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(QueryMainActivity.this, HtmlViewActivity.class);
				// Constants.userInfo is read at click time, so it must already be populated. The
				// code and phone are joined into the query string as they are, for example code
				// "A1" and phone "138" give "...?userAccount=A1&userPhone=138".
				i.putExtra("mURL",
								"http://app.example:8085/web/myquery/index.html?userAccount="+Constants.userInfo.getCode()+
										"&userPhone=" + Constants.userInfo.getPhone());
				i.putExtra("mTitle", "我的查询");
				startActivity(i);
			}
		});

		findViewById(R.id.ll_myquery_main_wz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QXUtil.gotoWZ(mContext,Constants.userInfo.getPhone());
			}
		});
	}
}
