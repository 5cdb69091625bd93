/*
 * Handles balance withdrawal to a bank card chosen from the user's verified cards. Setup keeps
 * only the authed cards from the application-wide capital bean. It shows the first one and lets a
 * dialog list replace it. The submit button validates the amount (0.01 to 5000) and then asks for
 * a password in InputPassword. The request is built only when that screen returns result 1. At
 * that point it reads the amount field again and the selected card, hashes the password with MD5,
 * and posts an RSA-encoded "param". On success the server's order id is passed to
 * TixianProcessActivity.
 */
package com.miletra.yunzhifu.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.utils.MD5Util;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.key.KeyUtil;
import com.miletra.utils.WVAlertDialog;
import com.miletra.yunzhifu.adapter.ChooseBankAdapter;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.yunzhifu.bean.request.Tixian;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TixianActivity extends BaseActivity implements HttpClient.OnRefresh {
	String URL = Urls.YZF_DOMAIN + "/pay/pay/balanceWithDrawl";

	private ImageView ivBankLogo;
	private TextView tvName;
	private TextView tvNum;
	private EditText etMoney;
	/**
	 * The card that will receive the withdrawal; set to the first authed card in setDate and
	 * replaced by each dialog selection.
	 */
	private YinHangKaBean mDefaultBank;

	// 选择银行
	private AlertDialog adBankcards;
	/**
	 * Authed cards only; positions in the dialog list map directly to indexes here.
	 */
	private ArrayList<YinHangKaBean> beans;
	private ChooseBankAdapter mChooseA;
	private ListView mChooseLV;
	private View vAdBankcards;

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_tixian);
		tvName = (TextView) findViewById(R.id.tv_yunzhifu_tixian_bankname);
		tvNum = (TextView) findViewById(R.id.tv_yunzhifu_tixian_banknum);
		ivBankLogo = (ImageView) findViewById(R.id.iv_yunzhifu_tixian_bankicon);
		vAdBankcards = View.inflate(this, R.layout.yunzhifu_choosepay_ad, null);
		mChooseLV = (ListView) vAdBankcards.findViewById(R.id.mChooseLV);
		etMoney = (EditText) findViewById(R.id.et_yunzhifu_tixian_money);
		
		
		beans = new ArrayList<YinHangKaBean>();
		// Cards whose isAuthed() is false are dropped, so they can neither be shown nor selected.
		for(YinHangKaBean b : CityBaoApplication.mUserCapitalBean.mBanks){
			if(b.isAuthed())
				beans.add(b);
		}
		// With no authed card, finish() is requested but the method carries on. The dialog and
		// adapter are then never created, which is why setDate guards on an empty list too.
		if(beans.size() == 0)
			finish();
		else{
			adBankcards = new AlertDialog.Builder(this, 4).setView(vAdBankcards).create();
			mChooseA = new ChooseBankAdapter(this, beans);
			mChooseLV.setAdapter(mChooseA);
		}
	}

	@Override
	public void setDate() {
		((TextView) findViewById(R.id.mTitleTV)).setText("提现");

		// Returns early when no card qualified, leaving mDefaultBank unset.
		if (beans.size() == 0)
			return;
		mDefaultBank = beans.get(0);
		tvName.setText(mDefaultBank.getBankname());
		String cardNum = "尾号";
		// Only the last four characters are shown: for example, "6222021234567890" becomes
		// "尾号7890". A number of four characters or fewer is appended whole.
		if (mDefaultBank.getCardNo() == null || mDefaultBank.getCardNo().length() <= 4)
			cardNum += mDefaultBank.getCardNo();
		else
			cardNum += mDefaultBank.getCardNo().substring(mDefaultBank.getCardNo().length() - 4,
					mDefaultBank.getCardNo().length());
		tvNum.setText(cardNum);
		ImageLoader.getInstance().displayImage(mDefaultBank.getBankLogo(), ivBankLogo);
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.ll_yunzhifu_tixian_bankcard).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adBankcards.show();

			}
		});

		mChooseLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Replaces the selected card and refreshes its name, tail and logo the same way
				// setDate does, then closes the dialog.
				mDefaultBank = beans.get(position);
				String cardNum = mDefaultBank.getCardNo();
				String cardName = mDefaultBank.getBankname();
				tvName.setText(cardName);
				String n = "尾号";
				if (cardNum == null || cardNum.length() <= 4)
					n += cardNum;
				else
					n += cardNum.substring(cardNum.length() - 4, cardNum.length());
				tvNum.setText(n);
				adBankcards.dismiss();
				ImageLoader.getInstance().displayImage(mDefaultBank.getBankLogo(), ivBankLogo);
			}
		});

		vAdBankcards.findViewById(R.id.mChooseAdBackIV).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adBankcards.dismiss();
			}
		});

		findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 跳转至提现记录
		findViewById(R.id.iv_tixian_records).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(TixianActivity.this, TixianRecordActivity.class);
				startActivity(in);
			}
		});

		findViewById(R.id.bt_yunzhifu_tixian_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (etMoney.getText().toString().equals(""))
					ToastUtil.ShowToast("请先输入金额", TixianActivity.this);
				else {
					try {
						String money = etMoney.getText().toString().trim();
						// BigDecimal rejects text that is not a plain number, which the catch
						// below reports. Comparing as decimals avoids floating-point rounding:
						// "5000.00" equals the limit and passes, "5000.01" fails, and "0.001" is
						// below the minimum.
						BigDecimal d = new BigDecimal(money);
						if (d.compareTo(new BigDecimal("5000")) > 0) {
							ToastUtil.ShowToast("本次最多提現5000元", TixianActivity.this);
							return;
						}
						if(d.compareTo(new BigDecimal("0.01")) < 0){
							ToastUtil.ShowToast("请输入不小于0.01的金额", TixianActivity.this);
							return;
						}
							
					} catch (Exception e) {
						ToastUtil.ShowToast("请输入正确的金额", TixianActivity.this);
						return;
					}
					
					// No request is sent here; it is built in onActivityResult only after the
					// password screen returns result 1.
					Intent in = new Intent(TixianActivity.this, InputPassword.class);
					startActivityForResult(in, 1);

				}
			}
		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// 提现成功,跳转至提现结果确认页面,根据返回的订单号查询
		Intent in = new Intent(TixianActivity.this, TixianProcessActivity.class);
		// The server response is treated as the order id for the follow-up status query.
		in.putExtra("merOrderId", obj);
		startActivity(in);
		finish();
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		// 提现失败,需要用户重新申请提现
		WVAlertDialog a = new WVAlertDialog(TixianActivity.this, "提现失败", "对不起，您的提现申请失败，是否重新提交申请", "确定", "取消",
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
		// Any other result, such as backing out of the password screen, sends nothing.
		if (requestCode == 1 && resultCode == 1) {

			// The amount is read again from the field rather than kept from the click, so it is
			// the text present when the password screen returns.
			String money = etMoney.getText().toString().trim();
			String pass = data.getStringExtra("pass");
			Tixian tixian = new Tixian();
			tixian.userToken = Constants.userInfo.getToken();
			tixian.txAmt = money;
			// Only the MD5 hash of the entered password goes into the request, together with the
			// selected card's full number.
			tixian.txpwd = MD5Util.md5(pass);
			tixian.cardNo = mDefaultBank.getCardNo();

			RequestParams rq = new RequestParams();
			showDialog();
			rq.add("param", GsonUtil.ObjectToJsonRSACode(tixian, KeyUtil.getYzfRSAKey()));
			HttpClient.getInstance().postPay(URL, rq, TixianActivity.this, 1);
		}
	}
}
