/*
 * Shows why an item was sent back: setDate posts the item's GUID as sxid, and onSuccessMethod
 * writes the F_OPINION field of the first returned entry into the detail text.
 */
package com.miletra.zhengwuting.query.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackInfoActivity extends BaseActivity implements HttpClient.OnRefresh {

	private static final String GET_BACKINFO_URL = "/ywcx/ywcx_backItemExplan";
	private static final int GET_BACKINFO_ACTION = 0;
	private TextView mTitleTV, mDetilTV;
	private ImageButton mBackIB;

	@Override
	public void findViewById() {
		setContentView(R.layout.query_backinfo);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mDetilTV = (TextView) findViewById(R.id.mDetilTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
	}

	@Override
	public void setDate() {
		// The request goes out before the dialog and the title are set; its reply is handled in
		// onSuccessMethod or onFailureMethod.
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("sxid", getIntent().getStringExtra("GUID"));
		mRequestParams.add("pos", CommonValue.pos);
		mRequestParams.add("userToken", CommonValue.userToken);
		HttpClient.getInstance().post(GET_BACKINFO_URL, mRequestParams, this,
				GET_BACKINFO_ACTION);
		showDialog();
		mTitleTV.setText("回退原因");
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

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		JSONObject mJsonObject;
		try {
			// Only the first array entry is used; an empty array or a missing field throws
			// JSONException, which is logged and leaves the text unchanged.
			mJsonObject = (JSONObject) new JSONArray(obj).get(0);
			mDetilTV.setText(mJsonObject.getString("F_OPINION"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// A failed request only hides the dialog, so the detail text stays as laid out and no
		// message is shown.
		hideDialog();
	}

}
