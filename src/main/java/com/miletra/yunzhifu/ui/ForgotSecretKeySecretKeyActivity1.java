/*
 * First step of resetting the payment password. It lists only the authenticated cards from
 * CityBaoApplication.mUserCapitalBean.mBanks. On a tap, it passes the chosen card's number, holder
 * name and certificate number to ForgotSecretKeySecretKeyActivity2, where the user's input is
 * matched against them.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.R;
import com.miletra.yunzhifu.adapter.ForgotSecretBankCardListAdapter;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;

import java.util.ArrayList;

/**
 * 忘记支付密码 选择正确的银行卡号
 */
public class ForgotSecretKeySecretKeyActivity1 extends BaseActivity {
	private TextView mTitleTV;
	private ImageButton mBackIB;
	private ListView mYingHangKaLV;
	private ArrayList<YinHangKaBean> beans;

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_forgotsecretkeysecretkey1);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mYingHangKaLV = (ListView) findViewById(R.id.mYingHangKaLV);
		// This filtered copy is what the adapter shows, so list positions index into beans rather
		// than mBanks; the item listener relies on that. If no card is authenticated, the list is
		// empty and nothing can be picked.
		beans=new ArrayList<YinHangKaBean>();
		for(YinHangKaBean bank:CityBaoApplication.mUserCapitalBean.mBanks){
				if(bank.isAuthed()){
					beans.add(bank);
				}
		}
		ForgotSecretBankCardListAdapter adapter=new ForgotSecretBankCardListAdapter(this, beans);
		mYingHangKaLV.setAdapter(adapter);

	}

	@Override
	public void setDate() {
		mTitleTV.setText("忘记支付密码");

	}

	@Override
	public void viewAddControl() {
		mYingHangKaLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(ForgotSecretKeySecretKeyActivity1.this,
						ForgotSecretKeySecretKeyActivity2.class);
				i.putExtra("mBankCardNO", beans.get(position).getCardNo());
				i.putExtra("mName", beans.get(position).getName());
				i.putExtra("mIDCard", beans.get(position).getCertNo());
				// This screen does not finish, so going back from step two returns here to pick
				// another card.
				startActivity(i);
			}
		});
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
