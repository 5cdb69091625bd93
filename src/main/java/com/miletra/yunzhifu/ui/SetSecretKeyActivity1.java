/*
 * First step of entering a six-digit password: an EditText limited to six characters takes the
 * input while six ImageViews act as dots, their original backgrounds kept in their tags so
 * resetDotsAfter can restore them. Each text change redraws the dots, and on the sixth character
 * the password, plus any mOldSecretKey extra, is passed to SetSecretKeyActivity2 and this screen
 * closes. The keyboard is opened after a delay and again whenever the dot row ll1 is tapped.
 */
package com.miletra.yunzhifu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

public class SetSecretKeyActivity1 extends BaseActivity {
	private TextView mTitleTV; // 头部文字

	private TextView mInputNameTV; // 对输入密码进行提醒
	private ImageButton mBackIB;
	private ImageView iv11, iv12, iv13, iv14, iv15, iv16;
	private EditText et1;
	private LinearLayout ll1;
	@Override
	public void setDate() {
		mTitleTV.setText("密码设置");
		mInputNameTV.setText("输入新密码");
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When an old password was passed in, this screen belongs to the change flow, so
				// back returns to ChangeSecretKeyActivity instead of just closing.
				if(getIntent().hasExtra("mOldSecretKey")){
					Intent intent = new Intent();
					intent.setClass(SetSecretKeyActivity1.this, ChangeSecretKeyActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
			}
		});

	}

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
		// Stores each dot's layout background in its tag; resetDotsAfter restores from these tags,
		// so this must run before any text is typed.
		for (ImageView iv : new ImageView[] { iv11, iv12, iv13, iv14, iv15, iv16 }) {
			iv.setTag(iv.getBackground());
		}
		
		et1 = (EditText)findViewById(R.id.et1);
		ll1 = (LinearLayout)findViewById(R.id.ll1);
		
		ll1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				et1.requestFocus();
				System.out.println("yunzhifu_secret1yunzhifu_secret1yunzhifu_secret1yunzhifu_secret1a");
				InputMethodManager inputManager =
			            (InputMethodManager)et1.getContext().
			                getSystemService(Context.INPUT_METHOD_SERVICE);
			            inputManager.showSoftInput(et1, 0);
				
			}
		});
		et1.requestFocus();
		et1.setFocusable(true);
		// Shows the keyboard once after 998 ms and then cancels the timer; the task runs on the
		// Timer's own thread, not the UI thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager =
			            (InputMethodManager)et1.getContext().
			                getSystemService(Context.INPUT_METHOD_SERVICE);
			            inputManager.showSoftInput(et1, 0);
			            timer.cancel();
			}
			
		}, 998);
		// Six characters is the password length, and afterTextChanged moves on exactly at six.
		et1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		et1.addTextChangedListener(new TextWatcher() {
			// 输入之前
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// 输入中
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Restores the dots past the next one, then the switch marks dot n with
				// yunzhifu_secret1 and dot n+1 with yunzhifu_secret2. Deleting from 4 to 3
				// characters restores iv15 and iv16, marks iv13 and sets iv14 as the next dot.
				resetDotsAfter(et1.getText().toString().length());
				switch (et1.getText().toString().length()) {
				case 1:
					iv11.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret1));
					iv12.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret2));
					break;
				case 2:
					iv12.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret1));
					iv13.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret2));
					break;
				case 3:
					iv13.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret1));
					iv14.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret2));
					break;
				case 4:
					iv14.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret1));
					iv15.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret2));
					break;
				case 5:
					iv15.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret1));
					iv16.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret2));
					break;
				case 6:
					iv16.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret1));

					break;
				}

			}

			// 输入之后
			@Override
			public void afterTextChanged(Editable s) {
				// Length 0 has no switch case, so the first dot is set to yunzhifu_secret2 here.
				if(et1.getText().toString().length()==0){
					iv11.setBackground(getResources().getDrawable(
							R.drawable.yunzhifu_secret2));
				}
				if(et1.getText().toString().length()==6){
					Intent intent = new Intent();
					intent.setClass(SetSecretKeyActivity1.this, SetSecretKeyActivity2.class);
					intent.putExtra("SecretKey", et1.getText().toString());
					// Forwarding mOldSecretKey keeps the change flow's old password for the next
					// step.
					if(getIntent().hasExtra("mOldSecretKey")){
						intent.putExtra("mOldSecretKey", getIntent().getStringExtra("mOldSecretKey"));
					}
					startActivity(intent);
					finish();
				}
			}
			
			
		});

	}

	/**
	 * Restores the saved background of every dot from index length + 1 onward: for length 3 that
	 * is indices 4 and 5, and for length 5 or 6 nothing, since the loop starts past the end.
	 */
	private void resetDotsAfter(int length) {
		ImageView[] dots = { iv11, iv12, iv13, iv14, iv15, iv16 };
		for (int i = length + 1; i < dots.length; i++) {
			dots[i].setBackground((Drawable) dots[i].getTag());
		}
	}
}
