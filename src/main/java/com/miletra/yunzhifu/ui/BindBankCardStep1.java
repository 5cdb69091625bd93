/*
 * First step of adding a bank card: it checks the typed card number and reserved phone number,
 * then hands both to the second step. Two other taps open in-app web pages, one listing the
 * supported banks and one showing the payment agreement.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.ToastUtil;

/**
 * 绑定银行卡第一步
 * 
 * 
 */
public class BindBankCardStep1 extends BaseActivity implements
		View.OnClickListener {

	private TextView mTitleTV;

	private String cardNo;
	private String phone;

	/**
	 * Both fields start empty rather than null, so they hold valid strings before the first Next
	 * tap.
	 */
	public BindBankCardStep1() {
		cardNo = "";
		phone = "";
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_bindcard_step1);

		mTitleTV = (TextView) findViewById(R.id.mTitleTV);

	}

	@Override
	public void setDate() {
		mTitleTV.setText("添加银行卡");

	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(this);
		findViewById(R.id.tv_yunzhifu_bindcard_step1_banklist)
				.setOnClickListener(this);
		findViewById(R.id.ll_yunzhifu_bindcard_step1_xieyi)
				.setOnClickListener(this);
		findViewById(R.id.bt_yunzhifu_bindcard_step1_next)
				.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBackIB:
			finish();
			break;
		case R.id.tv_yunzhifu_bindcard_step1_banklist:
			Intent in = new Intent(BindBankCardStep1.this,
					HtmlViewActivity.class);
			in.putExtra("mURL", "http://pay.example:8085/web/bank/banklist.html");
			in.putExtra("mTitle", "支持的银行");
			startActivity(in);
			break;
		case R.id.bt_yunzhifu_bindcard_step1_next:
			// The fields are read only when Next is tapped, so the latest typed text is checked.
			cardNo = ((EditText) findViewById(R.id.et_yunzhifu_bindcard_step1_bank))
					.getText().toString();

			phone = ((EditText) findViewById(R.id.et_yunzhifu_bindcard_step1_phone))
					.getText().toString();

			// The checks run in a fixed order and each stops at the first failure with its own
			// toast; for example, a 15-digit card number fails the length check before the phone
			// is examined.
			if (cardNo == null || cardNo.length() == 0) {
				ToastUtil.ShowToast("请输入银行卡号", BindBankCardStep1.this);
				break;
			}
			// Only lengths 16 to 19 pass; the number's digits and checksum are not tested here.
			if (!(cardNo.length() >= 16 && cardNo.length() <= 19)) {
				ToastUtil.ShowToast("银行卡位数错误", BindBankCardStep1.this);
				break;
			}
			if (phone == null || phone.length() == 0) {
				ToastUtil.ShowToast("请输入银行预留手机号", BindBankCardStep1.this);
				break;
			}
			// The phone must be exactly 11 characters; its content is not checked.
			if ((phone.length() != 11)) {
				ToastUtil.ShowToast("请输入正确的手机号", BindBankCardStep1.this);
				break;
			}

			Intent in2 = new Intent(BindBankCardStep1.this,
					BindBankCardStep2.class);
			in2.putExtra("cardNo", cardNo);
			in2.putExtra("phone", phone);
			startActivity(in2);
			// This step finishes after starting step two, so Back from step two does not come back
			// here.
			finish();
			break;
		case R.id.ll_yunzhifu_bindcard_step1_xieyi:
			Intent in3 = new Intent(BindBankCardStep1.this,
					HtmlViewActivity.class);
			in3.putExtra("mURL", "http://pay.example:8085/web/pay/agreement.html");
			in3.putExtra("mTitle", "潍V快捷支付协议");
			startActivity(in3);
			break;

		default:
			break;
		}

	}

}
