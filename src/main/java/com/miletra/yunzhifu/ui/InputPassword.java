/*
 * Collects a six-character payment password and hands it back to the calling activity.
 * findViewById inflates the layout, caps the field at six characters, pops the soft keyboard after
 * a short delay, and attaches a watcher that repaints six dot images as the length changes. Once
 * the text reaches six characters, the watcher puts it in the result under "pass" with result code
 * 1 and finishes. setDate fills in the title and prompt, and viewAddControl lets the back button
 * finish without a result.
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

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class InputPassword extends BaseActivity {
	
	private TextView mInputNameTV;
	private TextView mTitleTV;
	
	private ImageButton mBackIB;
	
	/**
	 * The six dot images, left to right, one per entered character; secret1 marks a filled slot
	 * and secret2 an empty one.
	 */
	private ImageView iv11;
	private ImageView iv12;
	private ImageView iv13;
	
	private ImageView iv14;
	private ImageView iv15;
	private ImageView iv16;
	
	private EditText et1;
	private LinearLayout ll1;


	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_setsecretkey1);

		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mInputNameTV = (TextView) findViewById(R.id.mInputNameTV);
		
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		
		
		iv11 = (ImageView) findViewById(R.id.iv11);
		iv12 = (ImageView) findViewById(R.id.iv12);
		iv13 = (ImageView) findViewById(R.id.iv13);
		iv14 = (ImageView) findViewById(R.id.iv14);
		iv15 = (ImageView) findViewById(R.id.iv15);
		iv16 = (ImageView) findViewById(R.id.iv16);
		
		et1 = (EditText) findViewById(R.id.et1);
		
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		// Tapping the dot row re-focuses the field and shows the keyboard again, so typing can
		// resume after the keyboard was dismissed.
		ll1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				et1.requestFocus();
				
				InputMethodManager inputManager = (InputMethodManager) et1.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				
				
				inputManager.showSoftInput(et1, 0);
			}});
			
		
		
		
		et1.requestFocus();
		et1.setFocusable(true);
		
		// 延迟弹出软键盘
		final Timer timer = new Timer();
		// The keyboard is requested after 998 ms on the Timer's own thread; cancelling inside run
		// ends that timer after its single use.
		timer.schedule(new TimerTask(){

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et1.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				
				
				inputManager.showSoftInput(et1, 0);
				timer.cancel();
			}
			
			
		}, 998);
		
		// LengthFilter stops input at six characters, so the watcher never sees a longer text and
		// the switch needs no case above 6.
		et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		
		et1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 ImageView[] dots = { iv11, iv12, iv13, iv14, iv15, iv16 };
				 // Clears every dot from two past the current length onward; e.g. deleting from 4
				 // to 3 clears dots[4] and dots[5], and the switch clears dots[3]. For length 0
				 // this starts at dots[1], leaving iv11 to afterTextChanged.
				 for (int i = et1.getText().length() + 1; i < dots.length; i++) {
					 dots[i].setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
				 }
				 // Fills the dot for the last character and clears the one after it; earlier dots
				 // keep the state they got as the text grew.
				 switch(et1.getText().toString().length())
				 {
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
				 }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 String pass = et1.getText().toString();
				 
				 // With no text, neither the loop nor the switch touches the first dot, so it is
				 // cleared here.
				 if(pass.length() == 0)
				 {
					 iv11.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
				 }
				 
				 if(pass.length() == 6)
				 {
					 Intent intent = new Intent();
					 intent.putExtra("pass", pass);
					 
					 InputPassword.this.setResult(1, intent);
					 
					 InputPassword.this.finish();
				 }
			}
		});
	}
	

	@Override
	public void setDate() {
		
		
		// Reads views looked up in findViewById, so that method must have run first.
		mTitleTV.setText("支付密码");
		mInputNameTV.setText("请输入支付密码");
		
	}

	@Override
	public void viewAddControl() {
		
		mBackIB.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				InputPassword.this.finish();
			}});
		
	}

}
