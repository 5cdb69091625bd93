/*
 * Second step of binding a bank card. It shows the card number and phone passed in the intent,
 * looks the card up on the server, and accepts a name and ID number only once that lookup has
 * approved the card. The lookup and the bind request share one callback pair, told apart by the
 * action code passed to HttpClient: 0 for the lookup, 1 for the bind. The isOK flag gates the
 * confirm button, and cardType from the lookup is reused in the bind request.
 */
package com.miletra.yunzhifu.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.BindCard;
import com.miletra.yunzhifu.bean.request.GetCardInfo;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import org.json.JSONObject;

public class BindBankCardStep2 extends BaseActivity implements View.OnClickListener, HttpClient.OnRefresh {

	
	private TextView tvNo;
	private TextView tvBank;
	private TextView tvPhone;
	private EditText etName;
	private EditText etIdcard;
	private View vClearName;
	private View vClearIdCard;
	private TextView mTitleTV;
	
	/**
	 * Both endpoints receive a single "param" field holding the request bean serialized by
	 * GsonUtil.ObjectToJsonRSACode with the key from KeyUtil.
	 */
	private String URL_GETINFO = Urls.YZF_DOMAIN+"/pay/pay/queryCardBinProcess";
	private String URL_BINDCARD = Urls.YZF_DOMAIN+"/pay/pay/bankCardHandleProcess";
	
	
	private String cardNo = "";
	private String phone = "";
	private String bank = "";
	private String name = "";
	private String idcard = "";
	private String orgCode = "";
	private String cardType = "";
	private String cardName = "";
	
	/**
	 * Stays false until the card lookup returns a bank on the supported list with an accepted card
	 * type; onClick refuses to bind while it is false.
	 */
	boolean isOK = false;
	
	/**
	 * Lookup results are matched against these names by exact string equality, so a bank name the
	 * server spells differently counts as unsupported.
	 */
	String[] supportCard = {"中国银行","工商银行","建设银行","中国农业银行","交通银行","中国邮政储蓄银行","招商银行","光大银行","中信银行","平安银行","民生银行","兴业银行"};
	
	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_bindcard_step2);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		tvNo = (TextView) findViewById(R.id.tv_yunzhifu_bindcard_step2_cardno);
		tvBank = (TextView) findViewById(R.id.tv_yunzhifu_bindcard_step2_bank);
		tvPhone = (TextView) findViewById(R.id.tv_yunzhifu_bindcard_step2_phone);
		etName = (EditText) findViewById(R.id.et_yunzhifu_bindcard_step2_name);
		etIdcard = (EditText) findViewById(R.id.et_yunzhifu_bindcard_step2_idcard);
		vClearName = findViewById(R.id.iv_yunzhifu_bindcard_step2_clearname);
		vClearIdCard = findViewById(R.id.iv_yunzhifu_bindcard_step2_clearidcard);
		
	}

	@Override
	public void setDate() {
		mTitleTV.setText("添加银行卡");
		cardNo = getIntent().getStringExtra("cardNo");
		phone = getIntent().getStringExtra("phone");
		tvPhone.setText(phone);
		// Masks all but the first and last four characters, e.g. "6222021234567890" becomes
		// "6222********7890"; with four characters or fewer the label stays as laid out.
		if(cardNo.length()>4){
			tvNo.setText(cardNo.substring(0, 4)+"********"+cardNo.substring(cardNo.length()-4,cardNo.length()));
		}
		etName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()==0){
					vClearName.setVisibility(View.GONE);
				}else{
					vClearName.setVisibility(View.VISIBLE);
				}
			}
		});
		etIdcard.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()==0){
					vClearIdCard.setVisibility(View.GONE);
				}else{
					vClearIdCard.setVisibility(View.VISIBLE);
				}
			}
		});
		// Runs after the watchers are attached, so afterTextChanged fires with an empty field and
		// hides both clear icons at start.
		etName.setText("");
		etIdcard.setText("");
		vClearName.setOnClickListener(this);
		vClearIdCard.setOnClickListener(this);
		
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(this);
		findViewById(R.id.bt_yunzhifu_bindcard_step2_ok).setOnClickListener(this);
		// Starts the card lookup as soon as the controls are wired. It reads cardNo, so setDate
		// must already have run. The result arrives in onSuccessMethod or onFailureMethod with
		// action 0.
		RequestParams rp = new RequestParams();
		GetCardInfo info = new GetCardInfo();
		info.userToken = Constants.userInfo.getToken();
		info.bankCardNo = cardNo;
		rp.add("param", GsonUtil.ObjectToJsonRSACode(info,KeyUtil.getYzfRSAKey()));
		showDialog();
		HttpClient.getInstance().postPay(URL_GETINFO, rp, this,0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBackIB:
			finish();
			break;
		case R.id.iv_yunzhifu_bindcard_step2_clearname:
			etName.setText("");
			name = "";
			break;
			
		case R.id.iv_yunzhifu_bindcard_step2_clearidcard:
			etIdcard.setText("");
			idcard = "";
			break;
		case R.id.bt_yunzhifu_bindcard_step2_ok:
			// A bind is tried only after a lookup has passed; before that, the user gets an error
			// toast.
			if(!isOK){
				Toast.makeText(this, "银行卡信息不正确，请重新录入", Toast.LENGTH_SHORT).show();
				return;
			}
			
			bank = tvBank.getText().toString();
			name = etName.getText().toString();
			idcard = etIdcard.getText().toString();
			// tvBank is filled only when the lookup passes, so an empty label ends the click
			// silently, without a toast.
			if(bank==null||bank.length()==0){
				return;
			}
			if(name==null||name.length()==0){
				ToastUtil.ShowToast("姓名不能为空", this);
				return;
			}
			// Names longer than six characters are refused before any request is sent.
			if(name.length()>6){
				ToastUtil.ShowToast("姓名有点长，暂不支持", this);
				return;
			}
			if(idcard==null||idcard.length()==0){
				ToastUtil.ShowToast("身份证不能为空", this);
				return;
			}
			// Only the length is checked: 15 or 18 characters pass, and anything else, such as 17,
			// is refused.
			if((idcard.length()!=18)&&(idcard.length()!=15)){
				ToastUtil.ShowToast("身份证号码不合法", this);
				return;
			}
			showDialog();
			RequestParams rp = new RequestParams();
			BindCard bindCard = new BindCard();
			bindCard.bankCardNo = cardNo;
			bindCard.bankName = bank;
			// cardType comes from the earlier lookup response, not from user input.
			bindCard.cardType = cardType;
			bindCard.certNo = idcard;
			bindCard.handleType = "0";
			bindCard.mobileNo = phone;
			bindCard.custName = name;
			bindCard.userToken = Constants.userInfo.getToken();
			rp.add("param", GsonUtil.ObjectToJsonRSACode(bindCard,KeyUtil.getYzfRSAKey()));
			HttpClient.getInstance().postEx(URL_BINDCARD, rp, this,1);
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if(action==0){
		// getString throws when any of the four fields is missing, so an incomplete response
		// closes the screen with an error toast.
		try {
			JSONObject o = new JSONObject(obj);
			
			bank = o.getString("bankName");
			orgCode = o.getString("orgCode");
			cardType = o.getString("cardType");
			cardName = o.getString("cardName");
		} catch (Exception e) {
			isOK = false;
			Toast.makeText(mContext,"银行卡信息不正确，请重新录入" , Toast.LENGTH_SHORT).show();
			finish();
			return;
			
		}
		boolean find = false;
		for(String b: supportCard){
			if(b.equals(bank)){
				find = true;
				break;
			}
		}
		if(!find){
			Toast.makeText(mContext,"本卡暂不支持" , Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		// Reached only for a supported bank; a card type of "01" is then refused and the screen
		// closes.
		if(cardType.equals("01")){
			Toast.makeText(mContext,"不支持绑定信用卡" , Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
			// Only here does the lookup enable binding and show the bank name, which onClick later
			// reads back from tvBank.
			isOK = true;
			tvBank.setText(bank);
			if(cardNo.length()>4){
				tvNo.setText(cardNo.substring(0, 4)+"********"+cardNo.substring(cardNo.length()-4,cardNo.length()));
			}
		}else if(action==1){
			ToastUtil.ShowToast("绑定银行卡成功", this);
			finish();
		}
	}
	

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// A failed lookup closes the screen, while a failed bind leaves it open for another try;
		// both show the server's message.
		if(action==0){
			isOK = false;
			finish();
		}
		ToastUtil.ShowToast(obj, this);
		
	}

}
