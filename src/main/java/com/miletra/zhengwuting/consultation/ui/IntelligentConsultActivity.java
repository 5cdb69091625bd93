/*
 * Fetches a consultation page address from the server and shows it in a full-size cached web view.
 * setDate posts the user token to the absolute CONSULT_PHOTO_URL through postEx. onSuccessMethod
 * reads the "url" field and, when it is not empty, builds a CacheWebView whose cache lives under
 * the app's files directory. It then clears that cache and adds the view to show_container.
 */
package com.miletra.zhengwuting.consultation.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.widget.CacheWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentConsultActivity extends BaseActivity implements
		HttpClient.OnRefresh {
	private static final int CONSULT_PHOTO_ACTION = 0;
	private static final String CONSULT_PHOTO_URL = Urls.ZWT_DOMAIN + "/wyzx/wyzx_consultPhoto";
	private ImageButton mBackIB;
	private TextView mTitleTV;
	private CacheWebView cacheWebView;
	private RelativeLayout show_container;

	@Override
	public void onSuccessMethod(String obj, int action) {
			try {
				JSONObject mJsonObject = new JSONObject(obj);
				// A reply missing "url" makes getString throw, so the catch below logs it and no
				// web view is added.
				if (!mJsonObject.getString("url").isEmpty()) {
					cacheWebView = new CacheWebView(this, getFilesDir()
							.getAbsolutePath() + "/webcache",
							true, mJsonObject.getString("url"));
					cacheWebView.setAll(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					cacheWebView.setLayoutParams(params);
					cacheWebView.clearWebViewCache();
					show_container.addView(cacheWebView);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Failures are ignored: setDate showed no dialog, so there is nothing to hide, and the
	 * container simply stays empty.
	 */
	@Override
	public void onFailureMethod(String obj, int action) {

	}

	@Override
	public void findViewById() {
		setContentView(R.layout.intelligentconsult_activity);
		show_container = (RelativeLayout)findViewById(R.id.show_containerRL);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
	}

	@Override
	public void setDate() {
		// The title comes from the "mTitle" extra supplied by the Intent that started this
		// activity.
		mTitleTV.setText(getIntent().getStringExtra("mTitle"));
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("userToken", Constants.userInfo.getToken());
		HttpClient.getInstance().postEx(CONSULT_PHOTO_URL, mRequestParams,
				this, CONSULT_PHOTO_ACTION);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
