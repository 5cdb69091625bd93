/*
 * Withdraws balance to a card given by the caller, without a card picker. The "card" and "balance"
 * extras fix the target card and lower the 5000 cap to the balance when needed. Amount checks and
 * the password step match the card-picking withdrawal screen. The request is sent from
 * onActivityResult after InputPassword returns result 1.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.utils.MD5Util;
import com.loopj.android.http.RequestParams;
import com.miletra.key.KeyUtil;
import com.miletra.utils.WVAlertDialog;
import com.miletra.yunzhifu.bean.request.Tixian;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.math.BigDecimal;

public class TixianActivityV2 extends BaseActivity implements HttpClient.OnRefresh {

	String URL = Urls.YZF_DOMAIN + "/pay/pay/balanceWithDrawl";

	private EditText etMoney;
	/**
	 * Taken unchanged from the "card" extra and sent as the card number.
	 */
	String cardNum;
	String balance;
	/**
	 * Starts at 5000 and can only go down, to the balance, in setDate.
	 */
	BigDecimal limitMoney = new BigDecimal("5000");

	@Override
	public void findViewById() {

		setContentView(R.layout.yunzhifu_tixian_v2);
		etMoney = (EditText) findViewById(R.id.et_yunzhifu_tixian_money);

	}

	@Override
	public void setDate() {
		((TextView) findViewById(R.id.mTitleTV)).setText("提现");

		cardNum = getIntent().getStringExtra("card");
		balance = getIntent().getStringExtra("balance");
		// The cap becomes the smaller of 5000 and the balance. For example, a balance of "1200.50"
		// makes the hint read "最多可提现1200.50元", while a balance of "8000" keeps 5000. Without a
		// balance extra, the cap stays 5000.
		if(balance != null){
			BigDecimal d = new BigDecimal(balance);
			if(limitMoney.compareTo(d) > 0)
				limitMoney = d;
		}
		
		etMoney.setHint("最多可提现" + limitMoney.toPlainString() + "元");

	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.bt_yunzhifu_tixian_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (etMoney.getText().toString().equals(""))
					ToastUtil.ShowToast("请先输入金额", TixianActivityV2.this);
				else {
					try {
						String money = etMoney.getText().toString().trim();
						BigDecimal d = new BigDecimal(money);
						// An amount equal to the cap is allowed; anything above it is rejected
						// with the cap shown in the message.
						if (d.compareTo(limitMoney) > 0) {
							ToastUtil.ShowToast("提现金额不能大于" 
									+ limitMoney.toPlainString(), TixianActivityV2.this);
							return;
						}
						// The minimum is 0.01, so "0.00" or "0.005" is rejected even when the cap
						// allows it.
						if(d.compareTo(new BigDecimal("0.01")) < 0){
							ToastUtil.ShowToast("请输入不小于0.01的金额", TixianActivityV2.this);
							return;
						}
							
					} catch (Exception e) {
						ToastUtil.ShowToast("请输入正确的金额", TixianActivityV2.this);
						return;
					}
					
					// Request code 1 and result code 1 pair with the check in onActivityResult,
					// which builds the request.
					Intent in = new Intent(TixianActivityV2.this, InputPassword.class);
					startActivityForResult(in, 1);

				}
			}
		});

	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// 提现成功,跳转至提现结果确认页面,根据返回的订单号查询
		Intent in = new Intent(TixianActivityV2.this, TixianProcessActivity.class);
		// The response text is passed on as the order id for TixianProcessActivity.
		in.putExtra("merOrderId", obj);
		startActivity(in);
		finish();
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// 提现失败,需要用户重新申请提现
		WVAlertDialog a = new WVAlertDialog(TixianActivityV2.this, "提现失败", "对不起，您的提现申请失败，是否重新提交申请", "确定", "取消",
				new WVAlertDialog.OnSelectListener() {

					@Override
					public void onSelectRight(View v) {
						finish();

					}

					@Override
					public void onSelectLeft(View v) {

					}
				});
		a.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The amount is read again here, and the password arrives as the "pass" extra; only its
		// MD5 hash is sent.
		if (requestCode == 1 && resultCode == 1) {

			String money = etMoney.getText().toString().trim();
			String pass = data.getStringExtra("pass");
			Tixian tixian = new Tixian();
			tixian.userToken = Constants.userInfo.getToken();
			tixian.txAmt = money;
			tixian.txpwd = MD5Util.md5(pass);
			tixian.cardNo = cardNum;

			RequestParams rq = new RequestParams();
			showDialog();
			rq.add("param", GsonUtil.ObjectToJsonRSACode(tixian, KeyUtil.getYzfRSAKey()));
			HttpClient.getInstance().postPay(URL, rq, TixianActivityV2.this, 1);
		}

	}
}
