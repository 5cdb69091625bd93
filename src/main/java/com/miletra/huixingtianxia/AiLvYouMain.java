/*
 * Entry screen whose handlers open the scenic-area web view, passing it a start URL and title, and
 * close this screen from the back button.
 */
package com.miletra.huixingtianxia;

import android.content.Intent;
import android.view.View;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.miletra.htmlviews.JingQuHtmlViewActivity;
import com.miletra.zhengwuting.frame.base.BaseActivity;

public class AiLvYouMain extends BaseActivity {

	@Override
	public void findViewById() {
		setContentView(R.layout.ailvyou_main);
	}

	@Override
	public void setDate() {
	}

	@Override
	public void viewAddControl() {
		// 景区
		findViewById(R.id.rl_ailvyou_main_jingqu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(AiLvYouMain.this,
								JingQuHtmlViewActivity.class);
						// The token and phone go in as query parameters. This URL becomes the web
						// view's mURL, so its host decides which links stay inside that view.
						intent.putExtra("mURL", Urls.JQ_DOMAIN
								+ "/index.php?" + "userToken="
								+ Constants.userInfo.getToken() + "&phone="
								+ Constants.userInfo.getPhone());

						// The title shows until the page replaces it through setLocalTitle.
						intent.putExtra("mTitle", "景区");
						startActivity(intent);
					}
				});

		findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
