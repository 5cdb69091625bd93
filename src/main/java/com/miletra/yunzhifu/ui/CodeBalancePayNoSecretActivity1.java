/*
 * Collects a new six-digit payment password for an order passed in as JSON under the "Order"
 * extra, as the first of two entry steps. findViewById parses the order into fields, fills the
 * company and amount rows, shows the discount rows only when the two amounts differ, and links six
 * dot images to a hidden EditText. Once six characters are entered, it forwards them with the
 * unchanged order string to CodeBalancePayNoSecretActivity2 and finishes. The back key always
 * posts an encoded close request for the order; the back button does the same unless the intent
 * carries "mOldSecretKey", in which case it opens ChangeSecretKeyActivity instead.
 */
package com.miletra.yunzhifu.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.Close;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeBalancePayNoSecretActivity1 extends BaseActivity {

	private TextView mTitleTV;
	private TextView mInputNameTV;
	private TextView mCompanyTV;
	private TextView mMoneyTV;
	private TextView mOrderTV;
	private TextView mDiscountTV;
	private ImageButton mBackIB;
	private LinearLayout LL3;
	private LinearLayout LL2;
	private View mL1TV;
	private View mL2TV;
	private String subBizName;
	private String txAmt;
	/**
	 * Amount to pay, shown in mMoneyTV; txAmt holds the original amount, and both are copied into
	 * close requests.
	 */
	private String discAmt;
	/**
	 * Raw order JSON, kept so it can be forwarded unchanged to the next step.
	 */
	private String orderStr;
	/**
	 * Stays null if parsing fails; the getString calls in the close requests then throw, and the
	 * exception is swallowed.
	 */
	private JSONObject orderObj;
	private String rptUuid;
	private EditText et1;
	private ImageView iv11;
	private ImageView iv12;
	private ImageView iv13;
	private ImageView iv14;
	private ImageView iv15;
	private ImageView iv16;
	private LinearLayout ll1;
	
	@Override
	public void findViewById() {
		this.setContentView(R.layout.yunzhifu_codebalancepaynosecretactivity1);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mInputNameTV = (TextView) findViewById(R.id.mInputNameTV);
		mCompanyTV = (TextView) findViewById(R.id.mCompanyTV);
		mMoneyTV = (TextView) findViewById(R.id.mMoneyTV);
		mOrderTV = (TextView) findViewById(R.id.mOrderTV);
		mDiscountTV = (TextView) findViewById(R.id.mDiscountTV);
		LL3 = (LinearLayout) findViewById(R.id.LL3);
		LL2 = (LinearLayout) findViewById(R.id.LL2);
		mL1TV = (TextView) findViewById(R.id.mL1TV);
		mL2TV = (TextView) findViewById(R.id.mL2TV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		orderStr  = getIntent().getStringExtra("Order");
		try {
			orderObj = new JSONObject(orderStr);
			subBizName = orderObj.getString("subBizName");
			txAmt = orderObj.getString("txAmt");
			discAmt = orderObj.getString("discAmt");
			// Amounts are compared as text, so "10" and "10.00" count as different and would show
			// a 0.00 discount.
			if (!discAmt.equals(txAmt)) {
				mOrderTV.setText(txAmt);
				// Example: txAmt "10.00" and discAmt "8.50" give 1.5, which the "0.00" pattern
				// formats as "1.50".
				double dis = Double.valueOf(txAmt) - Double.valueOf(discAmt);
				DecimalFormat df = new DecimalFormat("0.00"); 
				mDiscountTV.setText(df.format(dis));
				LL2.setVisibility(View.VISIBLE);
				LL3.setVisibility(View.VISIBLE);
				mL1TV.setVisibility(View.VISIBLE);
				mL2TV.setVisibility(View.VISIBLE);
			}
			rptUuid = orderObj.getString("rptUuid");
			mCompanyTV.setText(subBizName);//公司名称
			mMoneyTV.setText(discAmt);//需支付金额
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		iv11 = (ImageView) findViewById(R.id.iv11);
		iv12 = (ImageView) findViewById(R.id.iv12);
		iv13 = (ImageView) findViewById(R.id.iv13);
		iv14 = (ImageView) findViewById(R.id.iv14);
		iv15 = (ImageView) findViewById(R.id.iv15);
		iv16 = (ImageView) findViewById(R.id.iv16);
		et1 = (EditText) findViewById(R.id.et1);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		// The row of boxes is not itself editable, so a tap moves focus back to the hidden field
		// and asks for the soft keyboard.
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 弹出输入法
				et1.requestFocus();
				 System.out.println("yunzhifu_secret1" + "yunzhifu_secret1yunzhifu_secret1yunzhifu_secret1a");
				InputMethodManager inputManager = (InputMethodManager)et1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et1, 0);
			}
		});
		et1.requestFocus();
		et1.setFocusable(true);
		 // Shows the keyboard once, 998 ms after setup, on the timer's own thread; the cancel
		 // inside run stops the timer after that single run.
		 final Timer timer = new Timer(); // 设置定时器
		 timer.schedule(new TimerTask(){
			 
	            public void run()
	            {
	            	InputMethodManager inputManager = (InputMethodManager)et1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et1, 0);
					timer.cancel();
	            }
	        }, 998);
		
		// The filter caps the text at six characters, so the switch below never sees a longer
		// length and length 6 is the hand-off point.
		et1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		et1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Length n marks box n with yunzhifu_secret1 and box n+1 with yunzhifu_secret2.
				// Boxes past n+1 are reset to yunzhifu_secret2.
				ImageView[] dots = { iv11, iv12, iv13, iv14, iv15, iv16 };
				// Example, length 3: i runs from 4 to 5, resetting iv15 and iv16, then the switch
				// fills iv13 and empties iv14. Boxes before the current length are left as earlier
				// calls set them.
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
				// Length 0 lands here; the loop has already emptied iv12 to iv16, and
				// afterTextChanged empties iv11.
				default:
					break;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et1.getText().toString().length() == 0) {
					iv11.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
				}
				if (et1.getText().toString().length() == 6) {
					// 跳转
					Intent i = new Intent();
					i.setClass(CodeBalancePayNoSecretActivity1.this, CodeBalancePayNoSecretActivity2.class);
					// The digits travel as plain text under "SecretKey"; finish removes this
					// screen, so going back from step two cannot return here.
					i.putExtra("SecretKey", et1.getText().toString());
					i.putExtra("Order", orderStr);
					startActivity(i);
					finish();
					
				}
			}
		});
	}

	@Override
	public void setDate() {

		// Relies on mTitleTV and mInputNameTV having been assigned in findViewById; before that
		// they are null.
		mTitleTV.setText("密码设置");
		mInputNameTV.setText("输入新密码");
	}
	
	/**
	 * The back key sends a close request for this order before the normal key handling runs.
	 * The reply is ignored and errors are swallowed, so super.onKeyDown always runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		try {
			RequestParams rp = new RequestParams();
			Close c = new Close();
			c.discAmt = discAmt;
			// merOrderId is read at key-press time; a missing key or an unparsed order throws
			// here, and the catch below skips the request.
			c.merOrderId = orderObj.getString("merOrderId");
			c.txAmt = txAmt;
			// The Close fields go through GsonUtil.ObjectToJsonRSACode with the key from
			// KeyUtil.getYzfRSAKey() and are sent as the single "param" field.
			rp.add("param", GsonUtil.ObjectToJsonRSACode(c, KeyUtil.getYzfRSAKey()));
			HttpClient.getInstance().postPay(CodeBalancePayActivity.URL_CLOSE, rp, new HttpClient.OnRefresh() {
				
				@Override
				public void onSuccessMethod(String obj, int action) {
					
				}
				
				@Override
				public void onFailureMethod(String obj, int action) {
					
				}
			}, 100);
		} catch (Exception e) {
			
		}
		}
			
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void viewAddControl() {

		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 判断来自哪里

				if (getIntent().hasExtra("mOldSecretKey")) {
					// 来自修改密码步骤
					Intent i = new Intent();
					i.setClass(CodeBalancePayNoSecretActivity1.this,
							ChangeSecretKeyActivity.class);
					startActivity(i);
					finish();
				} else {
					// 来自无密码支付
					try {
						RequestParams rp = new RequestParams();
						Close c = new Close();
						c.discAmt = discAmt;
						c.merOrderId = orderObj.getString("merOrderId");
						c.txAmt = txAmt;
						rp.add("param", GsonUtil.ObjectToJsonRSACode(c, KeyUtil.getYzfRSAKey()));
						HttpClient.getInstance().postPay(CodeBalancePayActivity.URL_CLOSE, rp, new HttpClient.OnRefresh() {
							
							@Override
							public void onSuccessMethod(String obj, int action) {
								
							}
							
							@Override
							public void onFailureMethod(String obj, int action) {
								
							}
						}, 100);
					} catch (Exception e) {
				
					}
					
					// Runs whether or not building the request threw, and does not wait for a
					// reply, since both callbacks are empty.
					finish();
				}

			}
		});
	}

}
