/*
 * Runs the balance payment for an order passed in the "Order" intent extra as JSON. It shows the
 * merchant name and amount, and adds order and discount rows when discAmt differs from txAmt. A
 * six-digit password is typed into a field drawn as six dot images. When the sixth digit arrives,
 * the password is MD5-hashed, packed with the order fields into an RSA-encoded BalancePay request
 * and posted. The activity receives the reply itself: success opens the success screen, while
 * failure opens the failed screen and posts a close-order request. The back key and the back
 * button send the same close-order request.
 */
package com.miletra.yunzhifu.ui;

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
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.utils.MD5Util;
import com.loopj.android.http.RequestParams;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.BalancePay;
import com.miletra.yunzhifu.bean.request.Close;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpClient.OnRefresh so the pay request posted with action 0 reports back to
 * onSuccessMethod and onFailureMethod below.
 */
public class CodeBalancePayActivity extends BaseActivity implements HttpClient.OnRefresh{
	private String order;
	private TextView mTitleTV;
	private ImageButton mBackIB;
	private ImageView iv11;
	private ImageView iv12;
	private ImageView iv13;
	private ImageView iv14;
	private ImageView iv15;
	private ImageView iv16;
	private EditText et1;
	private LinearLayout ll1;
	private String clientId;
	private String userPayCode;
	private String acceptBizNo;
	private String subBizNo;
	private String cashierId;
	private String channelType;
	private String busCode;
	private String ccy;
	private String txAmt;
	private String discAmt;
	private String posOrderId;
	private String prdNo;
	private String prdName;
	private String prdDesc;
	private String actType;
	private String merOrderId;
	private String rptUuid;
	private String acceptBizJrnNo;
	private String cardNum;
	private JSONObject orderJson;
	private LinearLayout mOrderLL;
	private LinearLayout mDiscountLL;
	private TextView mL1TV;
	private TextView mL2TV;
	private TextView mOrderTV;
	private TextView mCompanyTV;
	private TextView mInputNameTV;
	private TextView mDiscountTV;
	private TextView mMoneyTV;
	private String subBizName;
	/**
	 * Close-order endpoint, posted to by the back key, the back button and the payment-failure
	 * callback.
	 */
	public static final String URL_CLOSE = Urls.YZF_DOMAIN + "/pay/pay/closeOrderProcess";
	boolean isPay = false;
	
	
	
	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_codebalancepay);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mInputNameTV = (TextView) findViewById(R.id.mInputNameTV);
		mOrderTV = (TextView) findViewById(R.id.mOrderTV);
		mDiscountTV = (TextView) findViewById(R.id.mDiscountTV);
		mOrderLL = (LinearLayout) findViewById(R.id.mOrderLL);
		mDiscountLL = (LinearLayout) findViewById(R.id.mDiscountLL);
		mL1TV = (TextView) findViewById(R.id.mL1TV);
		mL2TV = (TextView) findViewById(R.id.mL2TV);
		mCompanyTV = (TextView) findViewById(R.id.mCompanyTV);
		mMoneyTV = (TextView) findViewById(R.id.mMoneyTV);
		order = this.getIntent().getStringExtra("Order");
		try {
			// If any key below is missing, getString throws and the catch finishes the activity.
			// Fields read before the missing key stay set and later ones stay null. finish() does
			// not return from this method, so the view setup after the catch still runs.
			orderJson = new JSONObject(order);
			clientId = orderJson.getString("clientId");
			userPayCode = orderJson.getString("userPayCode");
			acceptBizNo = orderJson.getString("acceptBizNo");
			subBizNo = orderJson.getString("subBizNo");
			subBizName = orderJson.getString("subBizName");
			cashierId = orderJson.getString("cashierId");
			channelType = orderJson.getString("channelType");
			busCode = orderJson.getString("busCode");
			txAmt = orderJson.getString("txAmt");
			discAmt = orderJson.getString("discAmt");
			posOrderId = orderJson.getString("posOrderId");
			rptUuid = orderJson.getString("rptUuid");
			merOrderId = orderJson.getString("merOrderId");
			acceptBizJrnNo = orderJson.getString("acceptBizJrnNo");
			cardNum = orderJson.getString("cardNum");
			prdNo = orderJson.getString("prdNo");
			prdName = orderJson.getString("prdName");
			prdDesc = orderJson.getString("prdDesc");
			actType = orderJson.getString("actType");
			ccy = orderJson.getString("ccy");
			mCompanyTV.setText(subBizName);
			mMoneyTV.setText(txAmt);
			// The check compares the strings, not numbers. With txAmt "10.00" and discAmt "8.50"
			// the discount shown is 10.00 - 8.50 = 1.5, formatted as "1.50". "10" against "10.00"
			// would also count as different and show "0.00".
			if(!discAmt.equals(txAmt)){
				mOrderTV.setText(txAmt);
				double dis = Double.valueOf(txAmt) - Double.valueOf(discAmt);
				DecimalFormat df = new DecimalFormat("0.00");
				mDiscountTV.setText(df.format(dis));
				mOrderLL.setVisibility(View.VISIBLE);
				mDiscountLL.setVisibility(View.VISIBLE);
				mL1TV.setVisibility(View.VISIBLE);
				mL2TV.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
		}
		
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		iv11 = (ImageView) findViewById(R.id.iv11);
		iv12 = (ImageView) findViewById(R.id.iv12);
		iv13 = (ImageView) findViewById(R.id.iv13);
		iv14 = (ImageView) findViewById(R.id.iv14);
		iv15 = (ImageView) findViewById(R.id.iv15);
		iv16 = (ImageView) findViewById(R.id.iv16);
		et1 = (EditText) findViewById(R.id.et1);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		// Tapping the dot row puts focus back on the password field and reopens the soft keyboard.
		ll1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et1.requestFocus();
				System.out.println("yunzhifu_secret1yunzhifu_secret1yunzhifu_secret1yunzhifu_secret1a");
	            InputMethodManager inputManager = (InputMethodManager) et1.getContext().getSystemService(INPUT_METHOD_SERVICE); 
	            inputManager.showSoftInput(et1, 0);
				
			}
		});
		et1.requestFocus();
		et1.setFocusable(true);
		// Shows the keyboard once after a 998 ms delay, then cancels the timer. The task runs on
		// the Timer's own thread, not the UI thread.
		final Timer timer = new Timer();
	    timer.schedule(new TimerTask(){
			public void run() {
	            InputMethodManager inputManager = (InputMethodManager) et1.getContext().getSystemService(INPUT_METHOD_SERVICE); 
	            inputManager.showSoftInput(et1, 0);
	            timer.cancel();
			 }},998);
		 
		// Caps input at six characters, matching the six dots and the length-6 check that sends
		// the payment.
		et1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		et1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The loop empties every dot from index length+1 onward, then the switch fills the
				// dot at length-1 and empties the one after it. Deleting from 3 digits to 2: the
				// loop clears iv14 to iv16, and case 2 fills iv12 and clears iv13. At length 0 no
				// case matches, so afterTextChanged clears iv11.
				ImageView[] dots = { iv11, iv12, iv13, iv14, iv15, iv16 };
				for (int i = et1.getText().length() + 1; i < dots.length; i++) {
					dots[i].setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
				}
				switch(et1.getText().toString().length())
				{
				case 1:iv11.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));iv12.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));break;
				case 2:iv12.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));iv13.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));break;
				case 3:iv13.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));iv14.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));break;
				case 4:iv14.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));iv15.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));break;
				case 5:iv15.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));iv16.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));break;
				case 6:iv16.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret1));break;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(et1.getText().toString().length() == 0)
				{
					iv11.setBackground(getResources().getDrawable(R.drawable.yunzhifu_secret2));
				}
				// Fires each time the text reaches exactly six characters, so deleting a digit and
				// retyping it posts the payment again.
				if(et1.getText().toString().length() == 6)
				{
					RequestParams rp = new RequestParams();
					try {
						BalancePay b = new BalancePay();
						b.acceptBizNo = acceptBizNo;
						b.actType = actType;
						b.busCode = busCode;
						b.cashierId = cashierId;
						b.ccy = ccy;
						b.channelType = channelType;
						b.discAmt = discAmt;
						// posOrderId from the order JSON is sent under the name outOrderId.
						b.outOrderId = posOrderId;
						// Only the MD5 hash of the six digits goes into the request, not the typed
						// text.
						b.password = MD5Util.md5(et1.getText().toString());
						b.prdDesc = prdDesc;
						b.prdName = prdName;
						b.prdNo = prdNo;
						b.subBizNo = subBizNo;
						b.txAmt = txAmt;
						b.merOrderId = merOrderId;
						b.userToken = Constants.userInfo.getToken();
						b.acceptBizJrnNo = acceptBizJrnNo;
						// The whole BalancePay object goes as one "param" field, JSON-encoded with
						// the RSA key from KeyUtil.
						rp.add("param",GsonUtil.ObjectToJsonRSACode(b,KeyUtil.getYzfRSAKey()));
						// Action 0 with this activity as callback, so the result lands in
						// onSuccessMethod or onFailureMethod. Both of these hide the dialog shown
						// next.
						HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/pay/payOfBalanceProcess", rp, CodeBalancePayActivity.this, 0);
						showDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		
	}

	@Override
	public void setDate() {
		mTitleTV.setText("密码设置");
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // closes the pending order when leaving with the back key
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	// Both callbacks are empty and action 100 is unused, so the close result is ignored.
        	// The call does not wait, and super.onKeyDown still handles the back press.
        	RequestParams rp = new RequestParams();
			Close c = new Close();
			c.discAmt = discAmt;
			c.merOrderId = merOrderId;
			c.txAmt = txAmt;
			rp.add("param",GsonUtil.ObjectToJsonRSACode(c,KeyUtil.getYzfRSAKey()));
			HttpClient.getInstance().postPay(URL_CLOSE, rp, new HttpClient.OnRefresh() {

				@Override
				public void onSuccessMethod(String obj, int action) {
				}

				@Override
				public void onFailureMethod(String obj, int action) {
				}
			}, 100);
        }


        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void viewAddControl() {
		
		// Posts the same close-order request, then finishes at once without waiting for its reply.
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				RequestParams rp = new RequestParams();
				Close c = new Close();
				c.discAmt = discAmt;
				c.merOrderId = merOrderId;
				c.txAmt = txAmt;
				rp.add("param",GsonUtil.ObjectToJsonRSACode(c,KeyUtil.getYzfRSAKey()));
				HttpClient.getInstance().postPay(URL_CLOSE, rp, new HttpClient.OnRefresh() {

					@Override
					public void onSuccessMethod(String obj, int action) {
					}

					@Override
					public void onFailureMethod(String obj, int action) {
					}
				}, 100);
				
				finish();
			}
		});

	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		// Opens the success screen without finishing this activity, so it stays in the back stack.
		hideDialog();
		ToastUtil.ShowToast("支付成功", this);
		Intent i = new Intent(this,CodeBalancePaySuccessActivity.class);
		startActivity(i);
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// Shows the server text as a toast and opens the failed screen. It then posts a
		// close-order request whose reply is ignored, and this activity stays in the back stack.
		hideDialog();
		Toast.makeText(this, obj, Toast.LENGTH_SHORT).show();
		Intent i = new Intent(this,CodeBalancePayFailedActivity.class);
		startActivity(i);
		RequestParams rp = new RequestParams();
		Close c = new Close();
		c.discAmt = discAmt;
		c.merOrderId = merOrderId;
		c.txAmt = txAmt;
		rp.add("param",GsonUtil.ObjectToJsonRSACode(c,KeyUtil.getYzfRSAKey()));
		HttpClient.getInstance().postPay(URL_CLOSE, rp, new HttpClient.OnRefresh() {

			@Override
			public void onSuccessMethod(String obj, int action) {
			}

			@Override
			public void onFailureMethod(String obj, int action) {
			}
		}, 100);
	}

}
