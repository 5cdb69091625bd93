/*
 * Collects a name and ID-card number for a bicycle rental and shows the logged-in phone. On Next
 * it opens an in-app web page whose query string carries these values together with a scanned
 * code. findViewById finds the fields, setDate prefills them from the launching intent, and
 * viewAddControl attaches the listeners. setDate and viewAddControl use views that findViewById
 * must already have assigned. Once the web page starts, this screen finishes.
 */
package com.miletra.bicycle.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.miletra.bicycle.util.MyRsaCodeUtil;
import com.miletra.htmlviews.HtmlViewWithoutHistoryActivity;
import com.miletra.key.KeyUtil;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.ToastUtil;

import java.net.URLEncoder;

public class BicycleCompleteInfoActivity extends BaseActivity {

	private TextView mTitleTV;
	private ImageButton mBackIB;
	private EditText mNameET;
	private EditText mIDCardET;
	private TextView mPhoneTV;
	private Button mNextB;

	@Override
	public void findViewById() {
		setContentView(R.layout.bicycle_completebicycleinfo);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mNameET = (EditText) findViewById(R.id.mNameET);
		mIDCardET = (EditText) findViewById(R.id.mIDCardET);
		mPhoneTV = (TextView) findViewById(R.id.mPhoneTV);
		// The phone cannot be edited here; it comes from the shared user info, and an empty value
		// blocks Next.
		mPhoneTV.setText(Constants.userInfo.getPhone());
		mNextB = (Button) findViewById(R.id.mNextB);


	}

	@Override
	public void setDate() {
		mTitleTV.setText("自行车");
		Intent mIntent=getIntent();
		//从输入的数据传输过来
		String name =mIntent.getStringExtra("name");
		String idcard =mIntent.getStringExtra("idcard");
		// Only non-null extras overwrite the fields, so a screen opened without name or idcard
		// extras starts empty.
		if(name!=null)
			mNameET.setText(name);
		if(idcard!=null)
			mIDCardET.setText(idcard);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		mNextB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three values must be non-empty; input made only of spaces passes this check.
				if (mNameET.getText().toString().isEmpty()
						|| mIDCardET.getText().toString().isEmpty()
						|| mPhoneTV.getText().toString().isEmpty()) {
					ToastUtil.ShowToast("请先完善信息",
							BicycleCompleteInfoActivity.this);
				} else {
					// Each value is passed through MyRsaCodeUtil.RSAJiaMi with
					// KeyUtil.getBikeRSAKey(), including the mCodeString extra read from this
					// activity's intent at click time. The ID card is upper-cased first, so any
					// letters in it are sent in one case.
					Intent mIntent = new Intent();
					mIntent.setClass(BicycleCompleteInfoActivity.this,
							HtmlViewWithoutHistoryActivity.class);
					// 各参数经 RSA 加密后再做 URL 编码
					mIntent.putExtra(
									"mURL",
									"http://bikeshare.example/weifang/Home/Index?"
											+ "name="
											+ URLEncoder.encode(
													MyRsaCodeUtil.RSAJiaMi(
															mNameET.getText()
																	.toString(),
															KeyUtil.getBikeRSAKey()))
												+ "&certno="
												+ URLEncoder.encode(
														MyRsaCodeUtil.RSAJiaMi(
																mIDCardET.getText()
																		.toString()
																		.toUpperCase(),
																KeyUtil.getBikeRSAKey()))
												+ "&mobile="
												+ URLEncoder.encode(
														MyRsaCodeUtil.RSAJiaMi(
																mPhoneTV.getText()
																		.toString(),
																KeyUtil.getBikeRSAKey()))
												+ "&qrcode="
												+ URLEncoder.encode(
														MyRsaCodeUtil
																.RSAJiaMi(
																		getIntent()
																				.getStringExtra(
																						"mCodeString"),
																		KeyUtil.getBikeRSAKey()))
									);
					mIntent.putExtra("mTitle", "自行车");
					startActivity(mIntent);
					// Finishing removes this form from the back stack, so leaving the web page
					// does not return to it.
					finish();
				}
			}

		});
	}

}
