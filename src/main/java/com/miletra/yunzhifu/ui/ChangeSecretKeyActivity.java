/*
 * First step of changing the transaction password. The user re-enters the current six-digit
 * password in a hidden field, and six dot images mirror how many digits have been typed. When the
 * sixth digit arrives, the digits are MD5-hashed and sent for verification. On success the hash is
 * passed to SetSecretKeyActivity1 as "mOldSecretKey" and this screen closes; on failure the field
 * and dots are reset for another try.
 */
package com.miletra.yunzhifu.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.utils.MD5Util;
import com.loopj.android.http.RequestParams;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.VerifyPass;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.Timer;
import java.util.TimerTask;

public class ChangeSecretKeyActivity extends BaseActivity {

	private TextView mTitleTV;
	private TextView mInputNameTV;
	private ImageButton mBackIB;
	private ImageView iv11;
	private ImageView iv12;
	private ImageView iv13;
	private ImageView iv14;
	private ImageView iv15;
	private ImageView iv16;
	private LinearLayout ll1; 
	private EditText et1;
	
	private String URL_VERIFYPASS = Urls.YZF_DOMAIN+"/pay/user/verifyTransactionPassword";
	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_setsecretkey1);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mInputNameTV = (TextView) findViewById(R.id.mInputNameTV);
		
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		
		iv11=(ImageView) findViewById(R.id.iv11);
		iv12=(ImageView) findViewById(R.id.iv12);
		iv13=(ImageView) findViewById(R.id.iv13);
		iv14=(ImageView) findViewById(R.id.iv14);
		iv15=(ImageView) findViewById(R.id.iv15);
		iv16=(ImageView) findViewById(R.id.iv16);
		
		et1=(EditText) findViewById(R.id.et1);
		ll1=(LinearLayout) findViewById(R.id.ll1);
		
		// Tapping the dot row puts focus back on the hidden field and asks for the soft keyboard,
		// since that field is what receives the digits.
		ll1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				et1.requestFocus();
				InputMethodManager inputManager = (InputMethodManager)et1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
           	 	inputManager.showSoftInput(et1, 0);
			}
		});
		
		et1.requestFocus();
		et1.setFocusable(true);
		// The keyboard is requested once, after a delay of just under a second, from the Timer's
		// background thread, and the timer cancels itself after that single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
             @Override
             public void run() {
            	 InputMethodManager inputManager = (InputMethodManager)et1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
            	 inputManager.showSoftInput(et1, 0);
            	 timer.cancel();
             } 
        }, 998); 
		// Caps input at six characters, so the dot logic below never handles more than six digits.
		et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		et1.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ImageView[] dots = { iv11, iv12, iv13, iv14, iv15, iv16 };
				// Resets every dot after the one the switch handles, so deleting digits clears the
				// dots to the right; the switch then fills the dot for the last digit and empties
				// the next one. For length 3, the loop empties iv15 and iv16, then iv13 is filled
				// and iv14 emptied.
				for (int i = et1.getText().length() + 1; i < dots.length; i++) {
					dots[i].setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
				}
				switch (et1.getText().toString().length()) {
				case 1:
					
					iv11.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
					iv12.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
					break;
				case 2:
				
					iv12.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
					iv13.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
					break;
				case 3:
					
					iv13.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
					iv14.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
					break;
				case 4:
					
					iv14.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
					iv15.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
					break;
					
				case 5:
					
					iv15.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
					iv16.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
					break;
				case 6:
					
					iv16.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
					break;
				// Length 0 falls here; afterTextChanged empties iv11, the one dot the loop starts
				// past.
				default:
					break;
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if (et1.getText().toString().length() == 0) {
					iv11.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
				} 
				
				// A full six-digit entry triggers verification; only the MD5 hash of the digits is
				// sent, wrapped in the encoded "param" field.
				if (et1.getText().toString().length()==6) {
					showDialog();
					RequestParams rq= new RequestParams();
					final VerifyPass vp= new VerifyPass();
					vp.userToken= Constants.userInfo.getToken();
					vp.txpwd=MD5Util.md5(et1.getText().toString());
					rq.add("param", GsonUtil.ObjectToJsonRSACode(vp,KeyUtil.getYzfRSAKey()));
					HttpClient.getInstance().postPay(URL_VERIFYPASS, rq, new HttpClient.OnRefresh() {
					
						@Override
						public void onSuccessMethod(String obj, int action) {
							hideDialog();
							Intent i = new Intent();
							i.setClass(ChangeSecretKeyActivity.this, SetSecretKeyActivity1.class);
							// The verified hash, not the typed digits, is handed to the next step.
							i.putExtra("mOldSecretKey", vp.txpwd);
							startActivity(i);
							finish();
						}
						
						@Override
						public void onFailureMethod(String obj, int action) {
							hideDialog();
							Toast.makeText(mContext,obj , Toast.LENGTH_SHORT).show();
							// Clearing the text re-runs the watchers with an empty field; the
							// explicit resets below then empty all six dots.
							et1.setText("");
							iv11.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
							iv12.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
							iv13.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
							iv14.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
							iv15.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
							iv16.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
						}
					}, 0);
				}
			

			}
		});
	}

	@Override
	public void setDate() {
		mTitleTV.setText("密码设置");
		mInputNameTV.setText("输入原始密码");
	}

	@Override
	public void viewAddControl() {
		
		// Back closes the screen without verifying anything.
		mBackIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}

	

}
