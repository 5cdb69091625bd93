/*
 * Starts payment straight from findViewById, with no confirmation screen: it builds an order from
 * the "Order" extra and calls QrCodePaymentActivity.startPay with an empty user string, so no card
 * details are supplied. onActivityResult then maps the SDK's return code to the success page, the
 * failure page, or closing this screen.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.selbelix.pay.sdk.QrCodePaymentActivity;
import com.miletra.zhengwuting.frame.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeNewBankCadrdActivity extends BaseActivity {
	private ImageButton mBackIB;
	private TextView mTitleTV;
	private JSONObject orderJson;


	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_codenewbankcadrdactivity);
		mTitleTV=(TextView) findViewById(R.id.mTitleTV);
		mBackIB=(ImageButton) findViewById(R.id.mBackIB);
		try {
			// The extra keys merOrderId and discAmt are renamed to orderId and orderAmount for the
			// SDK. A missing key or bad JSON only prints the trace, so the screen stays open with
			// no payment started.
			orderJson=new JSONObject(getIntent().getStringExtra("Order"));
			String order = "{\"rptUuid\":\""+orderJson.getString("rptUuid")+"\",\"orderId\":\""+orderJson.getString("merOrderId")+"\",\"orderAmount\":\""+orderJson.getString("discAmt")+"\"}";
			String userId="";
			System.out.println(order);
			QrCodePaymentActivity.startPay(CodeNewBankCadrdActivity.this, order, userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void setDate() {
		mTitleTV.setText("云支付");
		
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == QrCodePaymentActivity.QrCodePaymentActivity_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String returnCode = data.getExtras().getString("returnCode");
                // Unlike the success branch in CodeBankPayActivity, this one does not call finish,
                // so this screen stays beneath the success page.
                if (returnCode.equalsIgnoreCase("00")) { // 成功
                	Toast.makeText(CodeNewBankCadrdActivity.this,"交易成功!",Toast.LENGTH_LONG).show();
                	Intent i=new Intent(CodeNewBankCadrdActivity.this,CodeBalancePaySuccessActivity.class);
                	startActivity(i);
                } else if (returnCode.equalsIgnoreCase("01")) { // 失败
                	String errMsg = data.getExtras().getString("errorMsg");
                	Toast.makeText(CodeNewBankCadrdActivity.this,errMsg,Toast.LENGTH_LONG).show();
                	Intent i=new Intent(CodeNewBankCadrdActivity.this,CodeBalancePayFailedActivity.class);
                	startActivity(i);
                } else { // 其他返回码
                	String errMsg = data.getExtras().getString("errorMsg");
                	Toast.makeText(CodeNewBankCadrdActivity.this,errMsg,Toast.LENGTH_LONG).show();
                	finish();
                }
            } else if (resultCode == RESULT_CANCELED) { // 取消
            	Toast.makeText(CodeNewBankCadrdActivity.this,"用户取消",Toast.LENGTH_LONG).show();
            	finish();
            }
        }
	}

}
