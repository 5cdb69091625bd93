/*
 * Runs the second, confirming entry of a six-digit transaction password and sends it to the
 * payment server once both entries match. Typing goes into the field et1, capped at six
 * characters, and the six dot images track how many characters have been typed. When the sixth
 * character arrives, the entry is compared with the "SecretKey" extra from the first step. A match
 * posts a set request (action 0), or a modify request (action 1) when an "mOldSecretKey" extra is
 * present. The HttpClient reports the outcome back through onSuccessMethod or onFailureMethod
 * using the same action code.
 */
package com.miletra.yunzhifu.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.utils.MD5Util;
import com.loopj.android.http.RequestParams;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.ModifyTxPasswordProcess;
import com.miletra.yunzhifu.bean.request.SetTxPasswordProcess;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.web.HttpClient.OnRefresh;

import java.util.Timer;
import java.util.TimerTask;

public class SetSecretKeyActivity2 extends BaseActivity implements OnRefresh{

	private TextView mTitleTV;
	private TextView mInputNameTV;
	private ImageButton mBackIB;
	private EditText et1;
	private LinearLayout ll1;
	private ImageView iv11;
	private ImageView iv12;
	private ImageView iv13;
	private ImageView iv14;
	private ImageView iv15;
	private ImageView iv16;
	/**
	 * The password typed on the previous step, read from the "SecretKey" extra. It is compared
	 * with the second entry, so the extra must be present: a null here throws NullPointerException
	 * when the sixth character is typed.
	 */
	String mSecretKeyS;
	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_setsecretkey1);
		mTitleTV = (TextView)findViewById(R.id.mTitleTV);
		mInputNameTV = (TextView)findViewById(R.id.mInputNameTV);
		mBackIB = (ImageButton)findViewById(R.id.mBackIB);
		mSecretKeyS = getIntent().getStringExtra("SecretKey");
		iv11 = (ImageView)findViewById(R.id.iv11);
		iv12 = (ImageView)findViewById(R.id.iv12);
		iv13 = (ImageView)findViewById(R.id.iv13);
		iv14 = (ImageView)findViewById(R.id.iv14);
		iv15 = (ImageView)findViewById(R.id.iv15);
		iv16 = (ImageView)findViewById(R.id.iv16);
		et1 = (EditText)findViewById(R.id.et1);
		ll1 = (LinearLayout)findViewById(R.id.ll1);
		// The dot row cannot take input itself, so tapping it moves focus back to et1 and asks for
		// the soft keyboard again.
		ll1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et1.requestFocus();
		       	   System.out.println("yunzhifu_secret1yunzhifu_secret1yunzhifu_secret1yunzhifu_secret1a");

				InputMethodManager inputManager = 
	    		        (InputMethodManager)et1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    		    inputManager.showSoftInput(et1, 0);
			}
		});
		   et1.requestFocus();
	   	   et1.setFocusable(true);
	   	   
	   	   // show the soft keyboard once the layout has settled
	   	   final Timer timer = new Timer();
	   	// Runs once after 998 ms on the Timer's own thread and then cancels the Timer, so the
	   	// Timer's thread does not keep running.
	   	timer.schedule(new TimerTask() {      
	   	        @Override      
	   	        public void run() {         
	   		   	        InputMethodManager inputManager = 
	   		   		        (InputMethodManager)et1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	   		   		    inputManager.showSoftInput(et1, 0);
	   		   		    timer.cancel();
	   	        }      
	   	}, 998);
		
		
		   // Caps the text at six characters, so the watcher below only sees lengths from 0 to 6.
		   InputFilter[] filters = {new  LengthFilter(6)};
		   et1.setFilters(filters);
		   et1.addTextChangedListener(new TextWatcher(){
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			        // Every dot after the one following the last typed character is reset to
			        // yunzhifu_secret2. For example, length 3 resets iv15 and iv16; the switch
			        // then sets iv13 to secret1 and iv14 to secret2.
			        ImageView[] dots = { iv11, iv12, iv13, iv14, iv15, iv16 };
			        for (int i = et1.getText().length() + 1; i < dots.length; i++) {
			            dots[i].setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
			        }
			        // Only the last typed position and the one after it change here. Earlier dots
			        // keep the secret1 they got when they were typed, which makes both typing and
			        // deleting one character at a time come out right.
			        switch(et1.getText().toString().length()){
			            case 1: 
			                iv11.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
			                iv12.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
			                break;
			            case 2:iv12.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
			            iv13.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
			            break;
			            case 3:iv13.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
			            iv14.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
			            break;
			            case 4:iv14.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
			            iv15.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
			            break;
			            case 5:iv15.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
			            iv16.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
			            break;
			            case 6:iv16.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));
			            break;
			            default:break;
			        }
			    }
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    }
			 
			    @Override
			    public void afterTextChanged(Editable s) {
			        // At length 0 the switch takes the default branch and the loop above starts at
			        // index 1, so the first dot would never be reset without this step.
			        if(et1.getText().toString().length()==0){
			            iv11.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
			        }
			        // The check runs only at exactly six characters, and the LengthFilter makes
			        // that the top length. Shorter input waits for more typing.
			        if (et1.getText().toString().length() == 6) {
						if (mSecretKeyS.equals(et1.getText().toString())) {
								//输入两次正确
								if (getIntent().hasExtra("mOldSecretKey")) {//修改
									RequestParams rp = new RequestParams();
									ModifyTxPasswordProcess mtpp = new ModifyTxPasswordProcess();
									mtpp.userToken = Constants.userInfo.getToken();
									mtpp.oldPassword = getIntent().getStringExtra("mOldSecretKey");
									mtpp.newPassword = MD5Util.md5(et1.getText().toString());
									// The request bean becomes one encoded "param" value built
									// with GsonUtil and the RSA key from KeyUtil.
									rp.add("param", GsonUtil.ObjectToJsonRSACode(mtpp, KeyUtil.getYzfRSAKey()));
									HttpClient.getInstance().postPay(Urls.YZF_DOMAIN +"/pay/user/modifyTxPasswordProcess", rp, SetSecretKeyActivity2.this, 1);
									// The dialog is shown after the post is queued. Both callbacks
									// hide it.
									showDialog();
								
								}else{//设置
									RequestParams rp = new RequestParams();
									SetTxPasswordProcess stpp = new SetTxPasswordProcess();
									stpp.userToken = Constants.userInfo.getToken();
									stpp.password = MD5Util.md5(et1.getText().toString());
									rp.add("param", GsonUtil.ObjectToJsonRSACode(stpp, KeyUtil.getYzfRSAKey()));
									HttpClient.getInstance().postPay(Urls.YZF_DOMAIN +"/pay/user/setTxPasswordProcess", rp, SetSecretKeyActivity2.this, 0);
									showDialog();
								}
						}else{
							// On a mismatch, FLAG_ACTIVITY_CLEAR_TOP returns to an existing
							// SetActivity and finishes the activities above it, this screen
							// included, so the user starts over.
							ToastUtil.ShowToast("两次输入的密码不一致",SetSecretKeyActivity2.this);
							Intent i = new Intent();
							i.setClass(SetSecretKeyActivity2.this,SetActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					}
			    	
			    }
			});
	}

	/**
	 * Writes to views found in findViewById, so that method must run first.
	 */
	@Override
	public void setDate() {
		mTitleTV.setText("密码设置");
		mInputNameTV.setText("确认密码");
	}
 
	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back to the first step and passes on mOldSecretKey, so that step stays in
				// modify mode, then closes this screen.
				Intent i = new Intent();
				i.setClass(SetSecretKeyActivity2.this, SetSecretKeyActivity1.class);
				if (getIntent().hasExtra("mOldSecretKey"))
					i.putExtra("mOldSecretKey", getIntent().getStringExtra("mOldSecretKey"));
				startActivity(i);
				SetSecretKeyActivity2.this.finish();

			}
		});
	}
	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if(action == 0){
			ToastUtil.ShowToast(obj, this);
			finish();
		}
		if(action == 1){
			ToastUtil.ShowToast(obj, this);
			finish();
		}
		
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		ToastUtil.ShowToast(obj, this);
		if(action == 1){
			Intent i = new Intent();
			i.setClass(this,SetActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}


}
