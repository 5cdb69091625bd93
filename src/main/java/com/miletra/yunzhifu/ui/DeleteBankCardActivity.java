/*
 * Unbinds a bank card whose number, bank name and logo URL arrive as intent extras. The delete
 * button posts the card number and the user's token to the unbind endpoint and shows a progress
 * dialog. This activity is its own HttpClient.OnRefresh, so the reply lands in onSuccessMethod or
 * onFailureMethod; both hide the dialog and finish. On success, the card is also removed from the
 * shared in-memory list CityBaoApplication.mUserCapitalBean.mBanks, so screens that read that list
 * no longer see it.
 */
package com.miletra.yunzhifu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.DeleteBankCard;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

/**
 * 解绑银行卡
 */
public class DeleteBankCardActivity extends BaseActivity implements
		HttpClient.OnRefresh {
	private ImageButton mBackIB;
	private TextView mTitleTV;
	private Button mDeleteB;
	private ImageView mLogoIV;
	private TextView mBankNameTV;
	private TextView mCardNoTV;

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_deletebankcard);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mDeleteB = (Button) findViewById(R.id.mDeleteB);
		mLogoIV = (ImageView) findViewById(R.id.mLogoIV);
		mBankNameTV = (TextView) findViewById(R.id.mBankNameTV);
		mCardNoTV = (TextView) findViewById(R.id.mCardNoTV);
	}

	@Override
	public void setDate() {
		mTitleTV.setText("银行解绑");
		String cardno = getIntent().getStringExtra("cardNo");
		// The mask keeps the first four and last three characters. For example,
		// 6222021234567890123 displays as "6222 **** **** **** 123". The number needs at least
		// four characters, or substring throws.
		String s = cardno.substring(0, 4) + " **** **** **** "
				+ cardno.substring(cardno.length() - 3, cardno.length());

		mCardNoTV.setText(s);
		mBankNameTV.setText(getIntent().getStringExtra("bankname"));
		ImageLoader.getInstance().displayImage(
				getIntent().getStringExtra("bankLogo"), mLogoIV);
	}

	@Override
	public void viewAddControl() {
		mDeleteB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams rp = new RequestParams();
				DeleteBankCard deleteCard = new DeleteBankCard();
				deleteCard.userToken = Constants.userInfo.getToken();
				deleteCard.cardNo = getIntent().getStringExtra("cardNo");
				rp.add("param", GsonUtil.ObjectToJsonRSACode(deleteCard,
						KeyUtil.getYzfRSAKey()));

				// Action code 0 tags this request; onSuccessMethod updates the card list only for
				// action 0.
				HttpClient.getInstance().postPay(
						Urls.YZF_DOMAIN + "/pay/pay/unbankCardHandleProcess", rp,
						DeleteBankCardActivity.this, 0);
				// The dialog is shown after posting, and whichever callback fires hides it.
				showDialog();
			}
		});
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		System.out.println(obj);
		if (action == 0) {
			ToastUtil.ShowToast("解绑成功！", DeleteBankCardActivity.this);
			// Cards are matched by card number and only the first match is removed; the break ends
			// the loop right after the removal shifts the later indices.
			for(int i=0;i<CityBaoApplication.mUserCapitalBean.mBanks.size();i++){
				if(CityBaoApplication.mUserCapitalBean.mBanks.get(i).getCardNo().equals(getIntent().getStringExtra("cardNo"))){
					CityBaoApplication.mUserCapitalBean.mBanks.remove(i);
					break;
				}
			}
		}
		// finish runs for every action code, not just 0.
		finish();

	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// The failure text from HttpClient is shown as-is and the screen closes, leaving the card
		// list unchanged.
		hideDialog();
		ToastUtil.ShowToast(obj, DeleteBankCardActivity.this);
		finish();
	}

}
