/*
 * Collects a real-name verification form (name, ID number, bank card) and sends it to the payment
 * server. The bank-card list opens in a web view. On submit, the input is checked in a fixed
 * order. Only the first failed check is reported, as a toast. If every check passes, the fields go
 * into a Shiming object, which is serialized and RSA-encoded into one "param" value and posted.
 * The callbacks then record the outcome in shared preferences and Constants.userInfo, and open
 * ShimingResultActivity. The failure path waits for that screen's result to decide whether this
 * form stays open.
 */
package com.miletra.yunzhifu.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.Shiming;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.regex.Pattern;

/**
 * 实名认证，输入信息界面
 */
public class ShimingCompleteInfoActivity2 extends BaseActivity implements HttpClient.OnRefresh {

	/**
	 * Filled from the inputs on each submit click; onSuccessMethod persists these values, so they
	 * hold what was sent with the latest request.
	 */
	String name;
	String idcard;
	String bankcard;
	
	/**
	 * Endpoint for the verification request; the response comes back through onSuccessMethod or
	 * onFailureMethod with action 1.
	 */
	String URL_AUTH = Urls.YZF_DOMAIN + "/pay/user/realNameAuthentication";

	EditText etName;
	EditText etIdcard;
	EditText etBankcard;

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_shiming_completeinfo2);
		etName = (EditText) findViewById(R.id.name);
		etIdcard = (EditText) findViewById(R.id.idcard);
		etBankcard = (EditText) findViewById(R.id.bankcard);
	}

	/**
	 * Prefills the ID and name from Constants.userInfo when they are non-empty; this needs
	 * findViewById to have assigned the EditText fields first.
	 */
	@Override
	public void setDate() {
		if (Constants.userInfo.getIdcard() != null && Constants.userInfo.getIdcard().length() > 0)
			etIdcard.setText(Constants.userInfo.getIdcard());
		if (Constants.userInfo.getTrueName() != null && Constants.userInfo.getTrueName().length() > 0) {
			etName.setText(Constants.userInfo.getTrueName());
			// Puts the cursor after the prefilled name so typing continues at the end.
			etName.setSelection(etName.getText().length());
		}
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The input is trimmed, so an entry made only of spaces counts as empty in the
				// next check.
				name = etName.getText().toString().trim();
				idcard = etIdcard.getText().toString().trim();
				bankcard = etBankcard.getText().toString().trim();

				if (name == null || name.length() == 0)
					Toast.makeText(ShimingCompleteInfoActivity2.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				else {

					// The limit counts characters, so a seven-character name is rejected before
					// the ID is checked.
					if (name.length() > 6) {
						Toast.makeText(ShimingCompleteInfoActivity2.this, "姓名有点长，暂不支持", Toast.LENGTH_SHORT).show();
					} else if (idcard == null || idcard.length() == 0) {
						Toast.makeText(ShimingCompleteInfoActivity2.this, "身份证不能为空", Toast.LENGTH_SHORT).show();
					} else {
						// With matches(), the whole string must be either exactly 15 digits or 17
						// digits followed by a digit, X or x. For example, an 18-character number
						// ending in "x" passes, while 16 digits fail.
						Pattern p = Pattern.compile("^[0-9]{15}$|([0-9]{17}([0-9]|X|x))$");
						if (!p.matcher(idcard).matches()) {
							Toast.makeText(ShimingCompleteInfoActivity2.this, "身份证号码不合法", Toast.LENGTH_SHORT).show();
						} else {

							if (bankcard == null || bankcard.length() == 0) {
								Toast.makeText(ShimingCompleteInfoActivity2.this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
							} else {
								// Only the length is checked: 16 to 19 characters pass, so a 15-
								// or 20-character entry is rejected.
								if (bankcard.length() < 16 || bankcard.length() > 19) {
									Toast.makeText(ShimingCompleteInfoActivity2.this, "银行卡位数错误", Toast.LENGTH_SHORT).show();
								} else {
									RequestParams rp = new RequestParams();
									Shiming sm = new Shiming();
									sm.userToken = Constants.userInfo.getToken();
									sm.realName = name;
									sm.certNo = idcard;
									sm.cardNo = bankcard;
									
									// The whole Shiming object, including the user token, is
									// serialized and encoded with the payment RSA key into one
									// "param" field.
									rp.add("param", GsonUtil.ObjectToJsonRSACode(sm, KeyUtil.getYzfRSAKey()));
									// The progress dialog opened here is closed by whichever
									// callback runs.
									showDialog();
									HttpClient.getInstance().postPay(URL_AUTH, rp, ShimingCompleteInfoActivity2.this, 1);

								}
							}

						}
					}
				}

			}
		});

		findViewById(R.id.bt_suport_bankcard).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ShimingCompleteInfoActivity2.this, HtmlViewActivity.class);
				in.putExtra("mURL", "http://banks.example:8085/web/banknew/banklist.html");
				in.putExtra("mTitle", "支持的银行");
				startActivity(in);
			}
		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// commit() writes the preferences synchronously, before the activity finishes, so later
		// screens reading "main" see the authed flag, name and ID.
		getSharedPreferences("main", Context.MODE_PRIVATE).edit()
		.putBoolean("user_authed", true).putString("truename", name).putString("idcard", idcard).commit();
		Constants.userInfo.setAuthed(true);
		Constants.userInfo.setTrueName(name);
		Constants.userInfo.setIdcard(idcard);
		Intent in = new Intent(ShimingCompleteInfoActivity2.this, ShimingResultActivity.class);
		in.putExtra("success", true);
		startActivity(in);
		// Result 1 tells the caller that verification succeeded; the result screen is started but
		// not awaited.
		setResult(1);
		finish();
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// A failure also clears any earlier authed state, both in preferences and in memory.
		getSharedPreferences("main", Context.MODE_PRIVATE).edit().putBoolean("user_authed", false).commit();
		Constants.userInfo.setAuthed(false);
		Intent in = new Intent(ShimingCompleteInfoActivity2.this, ShimingResultActivity.class);
		in.putExtra("success", false);
		in.putExtra("reason", obj);
		// Request code 1 makes onActivityResult handle the result screen's answer. The server's
		// message is passed on as the reason to display.
		startActivityForResult(in, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 comes from the result screen's re-verify button and keeps this form open for
		// another attempt. Any other result, including the default cancel from the back or cancel
		// buttons, closes the form.
		if(requestCode == 1){
			if(resultCode == 1){
				
			}else{
				finish();
			}
		}
	}

}
