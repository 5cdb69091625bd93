/*
 * Collects the real name, ID card number and bank card number for real-name authentication, checks
 * them, and posts them to the payment server. The form is prefilled from Constants.userInfo, and
 * the confirm button validates the fields in order, showing the first error found as a toast. A
 * valid form is encoded into one "param" value and posted with action 1. On success the name and
 * ID are stored in SharedPreferences and userInfo. Either outcome opens ShimingResultActivity.
 * After a failure, the value that screen returns decides whether this form stays open.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.miletra.zhengwuting.frame.web.HttpClient.OnRefresh;

import java.util.regex.Pattern;

public class ShimingCompleteInfoActivity extends BaseActivity implements
		OnRefresh {

	/**
	 * These views are found in findViewById and read when the confirm button is pressed.
	 */
	EditText etName;
	EditText etIdcard;
	EditText etBankcard;
	/**
	 * These hold the trimmed values taken at submit time. onSuccessMethod stores these values, not
	 * the text in the fields at reply time.
	 */
	String name;
	String idcard;
	String bankcard;

	String URL_AUTH = Urls.YZF_DOMAIN + "/pay/user/realNameAuthentication";  // 实名认证

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_shiming_completeinfo);
		etName = (EditText) findViewById(R.id.name);
		etIdcard = (EditText) findViewById(R.id.idcard);
		etBankcard = (EditText) findViewById(R.id.bankcard);
	}

	@Override
	public void setDate() {
		// The stored value is skipped when it is null, empty, or the literal text "null", so none
		// of these ends up in the field.
		if (Constants.userInfo.getIdcard() != null
				&& Constants.userInfo.getIdcard().length() > 0
				&& !Constants.userInfo.getIdcard().equals("null")) {
			etIdcard.setText(Constants.userInfo.getIdcard());
		}
		if (Constants.userInfo.getTrueName() != null
				&& Constants.userInfo.getTrueName().length() > 0
				&& !Constants.userInfo.getTrueName().equals("null")) {
			etName.setText(Constants.userInfo.getTrueName());
			// Places the cursor after the prefilled name.
			etName.setSelection(etName.getText().length());
		}
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.bt_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查输入完整性
				name = etName.getText().toString().trim();
				idcard = etIdcard.getText().toString().trim();
				bankcard = etBankcard.getText().toString().trim();
				// Checks run in order: name, ID card, bank card. Only the first failing check
				// shows its toast, and nothing is sent.
				if (null != name && name.length() != 0) {
					       // The length counts characters, so a seven-character name is rejected.
					       if (name.length() > 6 ) {
					    	   Toast.makeText(ShimingCompleteInfoActivity.this, "姓名有点长，暂不支持", Toast.LENGTH_SHORT).show();
					       } else {       	   
							  if (null != idcard && idcard.length() != 0) {
							       // With matches(), the whole string must be either 15 digits or
							       // 17 digits followed by a digit, X or x. For example,
							       // "12345678901234567X" passes, while a 16-digit string fails
							       // both forms.
							       Pattern p = Pattern.compile("^[0-9]{15}$|([0-9]{17}([0-9]|X|x))$");
							       if (!p.matcher(idcard).matches()) {
							    	   Toast.makeText(ShimingCompleteInfoActivity.this, "身份证号码不合法", Toast.LENGTH_SHORT).show();
							       } else {
							    	   if (null != bankcard && bankcard.length() != 0) {
							    		     // Only the length is checked, so any 16 to 19
							    		     // characters pass, including ones that are not
							    		     // digits.
							    		     if (bankcard.length() >= 16 && bankcard.length() <= 19) {
											    	RequestParams rp = new RequestParams();
													Shiming sm = new Shiming();
													sm.userToken = Constants.userInfo.getToken();
													sm.realName = name;
													sm.certNo = idcard;
													sm.cardNo = bankcard;
													rp.add("param", GsonUtil.ObjectToJsonRSACode(sm, KeyUtil.getYzfRSAKey()));
													showDialog(); // 仅在这里触发联网才显示对话框
													HttpClient.getInstance().postPay(URL_AUTH, rp, ShimingCompleteInfoActivity.this, 1);
							    		     } else {
							    		    	 Toast.makeText(ShimingCompleteInfoActivity.this, "银行卡位数错误", Toast.LENGTH_SHORT).show();
							    		     }
							    	   } else {
							         	  Toast.makeText(ShimingCompleteInfoActivity.this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
							    	   }
							       }
								} else {
			                	  Toast.makeText(ShimingCompleteInfoActivity.this, "身份证不能为空", Toast.LENGTH_SHORT).show();
								}
					       }				
								 
					 
				} else{ // 姓名为空
					  Toast.makeText(ShimingCompleteInfoActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Opens HtmlViewActivity on the page of supported banks, passing the address and the title
		// as the mURL and mTitle extras.
		findViewById(R.id.bt_suport_bankcard).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ShimingCompleteInfoActivity.this, HtmlViewActivity.class);
				in.putExtra("mURL", "http://portal.example:8085/web/banknew/banklist.html");
				in.putExtra("mTitle", "支持的银行"); 
				ShimingCompleteInfoActivity.this.startActivity(in);				
			}
		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// commit() writes the preferences at once. The flag and the name and ID are saved both
		// here and in the shared userInfo.
		getSharedPreferences("main", MODE_PRIVATE).edit().putBoolean("user_authed", true).putString("truename", name).putString("idcard", idcard).commit();
		Constants.userInfo.setAuthed(true);
		Constants.userInfo.setTrueName(name);
		Constants.userInfo.setIdcard(idcard);
		Intent in = new Intent(this, ShimingResultActivity.class);
		in.putExtra("success", true);
		startActivity(in);
		finish();

	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// A failure clears the stored flag and the userInfo flag, but leaves the stored name and
		// ID as they were.
		getSharedPreferences("main", MODE_PRIVATE).edit().putBoolean("user_authed", false).commit();
		Constants.userInfo.setAuthed(false);
		Intent in = new Intent(this, ShimingResultActivity.class);
		in.putExtra("success", false);
		in.putExtra("reason", obj);
		// Request code 1 links the result screen to onActivityResult below.
		startActivityForResult(in, 1);
	}
    
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
    	super.onActivityResult(reqCode, resultCode, data);
    	// This form closes unless the result screen returns result code 1; that code keeps the
    	// form open so the user can correct it and submit again.
    	if( reqCode == 1 && resultCode != 1 ) {
    		finish();
    	}
    }
}
