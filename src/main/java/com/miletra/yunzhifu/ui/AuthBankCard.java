/*
 * Screen that confirms a bank card holder's details and passes them, with an order, to
 * QrCodePaymentActivity. setDate fills the views from Intent extras: card number, bank, name, ID
 * number, phone, card type and an order JSON string. The user edits the name, ID and phone, and
 * each field shows its clear button only while it has text. Confirm re-reads the views, validates
 * them, builds an order JSON and a user JSON, and calls startPay. onActivityResult shows the
 * outcome and closes the screen on success. The HttpClient callbacks only hide the dialog.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.selbelix.pay.sdk.QrCodePaymentActivity;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import org.json.JSONObject;

public class AuthBankCard extends BaseActivity implements View.OnClickListener,HttpClient.OnRefresh{
	private TextView mTitleTV;
	private TextView tvNo;
	private TextView tvBank;
	private TextView tvOrder;
	private EditText etPhone;
	private EditText etName;
	private EditText etIdcard;
	private View vClearName;
	private View vClearIdCard;
	private View vClearPhone;
	private String cardNo="";
	private String phone="";
	private String bank="";
	private String name="";
	private String idcard="";
	private String orgCode="";
	private String cardType="";
	private String cardName="";
	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_authcard);
		mTitleTV=(TextView)findViewById(R.id.mTitleTV);
		tvNo=(TextView)findViewById(R.id.tv_yunzhifu_authcard_cardno);
		tvBank=(TextView)findViewById(R.id.tv_yunzhifu_authcard_bank);
		etPhone=(EditText)findViewById(R.id.tv_yunzhifu_authcard_phone);
		tvOrder=(TextView)findViewById(R.id.tv_yunzhifu_authcard_order);
		etName=(EditText)findViewById(R.id.et_yunzhifu_authcard_name);
		etIdcard=(EditText)findViewById(R.id.et_yunzhifu_authcard_idcard);
		vClearName=findViewById(R.id.iv_yunzhifu_authcard_clearname);
		vClearIdCard=findViewById(R.id.iv_yunzhifu_authcard_clearidcard);
		vClearPhone=findViewById(R.id.iv_yunzhifu_authcard_clearphone);
	}
	@Override
	public void setDate() {
		mTitleTV.setText("银行卡认证");
		Intent in=getIntent();
		cardNo=in.getStringExtra("cardNo");
		phone=in.getStringExtra("phone");
		bank=in.getStringExtra("bank");
		cardNo=in.getStringExtra("cardNo");
		cardType=in.getStringExtra("cardType");
		name=in.getStringExtra("name");
		idcard=in.getStringExtra("idcard");
		orderString=in.getStringExtra("order");
		// Masks the card number to its first and last four digits: "1234567890123456" becomes
		// "1234********3456". A number of four or fewer characters leaves the view unchanged. For
		// five to seven characters the two ends overlap, so "1234567" becomes "1234********4567".
		if(cardNo.length()>4)
			tvNo.setText(cardNo.substring(0,4)+"********"+cardNo.substring(cardNo.length()-4,cardNo.length()));
		// The watchers are added before the prefilled text is set below. Setting text fires
		// afterTextChanged, so each clear button starts visible when its field arrives filled.
		etName.addTextChangedListener(new TextWatcher() {

			@Override public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()==0)
					vClearName.setVisibility(View.GONE);
				else
					vClearName.setVisibility(View.VISIBLE);
				
			}
		});
		etIdcard.addTextChangedListener(new TextWatcher() {
		@Override public void onTextChanged(CharSequence s, int start, int before,int count) {}
		
		@Override public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length()==0)
				vClearIdCard.setVisibility(View.GONE);
			else
				vClearIdCard.setVisibility(View.VISIBLE);
		}
		});
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
			if(s.length()==0)
				vClearPhone.setVisibility(View.GONE);
			else
				vClearPhone.setVisibility(View.VISIBLE);
			}
			});
		
		tvBank.setText(bank);
		etName.setText(name);
		// Moves the cursor to the end of the prefilled name.
		etName.setSelection(etName.length());
		etIdcard.setText(idcard);
		etPhone.setText(phone);
		
		vClearName.setOnClickListener(this);
		vClearIdCard.setOnClickListener(this);
		vClearPhone.setOnClickListener(this);
		// Shows the order's merOrderId. If the order string is not JSON or lacks the key, the
		// error is only logged and tvOrder keeps its layout text.
		try{
			JSONObject j=new JSONObject(orderString);
			tvOrder.setText(j.getString("merOrderId"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(this);
		findViewById(R.id.bt_yunzhifu_authcard_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBackIB:
			AuthBankCard.this.finish();
			break;
		case R.id.iv_yunzhifu_authcard_clearname:
			etName.setText("");
			name="";
			break;
		case R.id.iv_yunzhifu_authcard_clearidcard:
			etIdcard.setText("");
			idcard="";
			break;
		case R.id.iv_yunzhifu_authcard_clearphone:
			etPhone.setText("");
			phone="";
			break;
		// Checks run in order, and the first failure shows its message and stops. An empty bank
		// stops silently, with no toast.
		case R.id.bt_yunzhifu_authcard_ok:
			bank=tvBank.getText().toString();
			name=etName.getText().toString();
			idcard=etIdcard.getText().toString();
			phone=etPhone.getText().toString();
			if(bank==null||bank.length()==0){
				break;
			}
			if(name==null||name.length()==0){
				ToastUtil.ShowToast("姓名不能为空", AuthBankCard.this);
				break;
			}
			// Names longer than six characters are rejected: a seven-character name shows the "too
			// long" toast.
			if(name.length()>6){
				ToastUtil.ShowToast("姓名有点长，暂不支持", AuthBankCard.this);
				break;
			}
			if(idcard==null||idcard.length()==0){
				ToastUtil.ShowToast("身份证不能为空", AuthBankCard.this);
				break;
			}
			// Only lengths are checked here: 15 or 18 characters pass, and a 17-character ID
			// fails.
			if(idcard.length()!=18&&idcard.length()!=15){
				ToastUtil.ShowToast("身份证号码不合法", AuthBankCard.this);
				break;
			}
			// The phone must be exactly 11 characters. An empty field shows the "enter a phone
			// number" prompt, and any other wrong length shows the "invalid number" message.
			if(phone.length()!=11){
				ToastUtil.ShowToast(phone.length()==0?"请输入手机号":"手机号码不合法", AuthBankCard.this);
				break;
			}
			// orderInfo renames keys from the order extra: rptUuid is kept, txAmt becomes
			// orderAmount and merOrderId becomes orderId. Any missing key throws, and the
			// exception is only logged, so payment never starts.
			try{
				JSONObject j=new JSONObject(orderString);
				JSONObject o1=new JSONObject();
				o1.put("rptUuid",j.getString("rptUuid"));
				o1.put("orderAmount",j.getString("txAmt"));
				o1.put("orderId", j.getString("merOrderId"));
				String orderInfo = o1.toString();
				JSONObject o2=new JSONObject();
				o2.put("cardNo", cardNo);
				o2.put("certNo", idcard);
				o2.put("bankName", bank);
				o2.put("cardType", cardType);
				o2.put("custName", name);
				// The card goes out flagged as unauthenticated, with a fixed card name whatever
				// cardType holds.
				o2.put("authFlag", "0");
				o2.put("cardName","储蓄卡");
				o2.put("mobileNo",phone);
				String userInfo = o2.toString();
				// The payment result comes back through onActivityResult, which matches the
				// request code QrCodePaymentActivity exposes.
				QrCodePaymentActivity.startPay(AuthBankCard.this, orderInfo, userInfo);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;	
		}
	}
	/**
	 * Raw order JSON from the "order" extra. It is parsed once to show the order id and again on
	 * confirm to build orderInfo.
	 */
	String orderString;

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		ToastUtil.ShowToast(obj, this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results with other request codes are ignored.
		if (requestCode ==QrCodePaymentActivity.QrCodePaymentActivity_REQUEST_CODE) {
			// With result code -1, a returnCode of "00" (in any letter case) shows success and
			// finishes the screen. Any other code shows the errorMsg extra and keeps the screen
			// open. A cancelled result shows a cancel toast. Any other result code does nothing.
			if (resultCode == -1) {
				if (data.getExtras().getString("returnCode")
						.equalsIgnoreCase("00")) {
					Toast.makeText(this, "认证成功!", Toast.LENGTH_LONG).show();
					finish();
				} else {
					String errMsg = data.getExtras().getString("errorMsg");
					Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
					
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "用户取消", Toast.LENGTH_LONG).show();
				
			}
			
		}
	}
}
