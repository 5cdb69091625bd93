/*
 * Shows a bank-card payment summary for an order that arrives as a JSON string in the "Order"
 * extra, then hands payment to QrCodePaymentActivity.startPay and routes the result to the success
 * or failure screen. findViewById parses the order into fields that the pay button, both back
 * handlers and onActivityResult reuse later, so it must run before any of them. The card is looked
 * up by cardNum in the static PayCodeActivity.beans list, and if none matches, the SDK gets an
 * empty user string. Leaving by the back button or the back key posts a close request for the
 * order to CodeBalancePayActivity.URL_CLOSE and ignores the reply.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.selbelix.pay.sdk.QrCodePaymentActivity;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.yunzhifu.bean.request.Close;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeBankPayActivity extends BaseActivity {
	private ImageButton mBackIB;
	private TextView mTitleTV;
	private TextView mOrderTV;
	private TextView mDiscountTV;
	private View mOrderLL;
	private View mDiscountLL;
	private TextView mL1TV;
	private TextView mL2TV;
	private TextView mCompanyTV;
	private TextView mMoneyTV;
	private Button mPayB;
	private JSONObject orderJson;
	private String subBizName;
	private String txAmt;
	private String rptUuid;
	private String orderId;
	private String orderAmount;
	private String cardNum;
	/**
	 * Card whose getCardOrder equals the order's cardNum; stays null when no entry in
	 * PayCodeActivity.beans matches.
	 */
	private YinHangKaBean mDefaultBank;

	@Override
	public void findViewById() {
		String order=getIntent().getStringExtra("Order");
		setContentView(R.layout.yunzhifu_codebankpay);
		mTitleTV=(TextView) findViewById(R.id.mTitleTV);
		mOrderTV=(TextView) findViewById(R.id.mOrderTV);
		mDiscountTV=(TextView) findViewById(R.id.mDiscountTV);
		mOrderLL=findViewById(R.id.mOrderLL);
		mDiscountLL=findViewById(R.id.mDiscountLL);
		mL1TV=(TextView) findViewById(R.id.mL1TV);
		mL2TV=(TextView) findViewById(R.id.mL2TV);
		mBackIB=(ImageButton) findViewById(R.id.mBackIB);
		mPayB=(Button) findViewById(R.id.mPayB);
		mCompanyTV=(TextView) findViewById(R.id.mCompanyTV);
		mMoneyTV=(TextView) findViewById(R.id.mMoneyTV);
		System.out.println(order);
		try {
			orderJson = new JSONObject(order);
			System.out.println("===========>"+order);
			subBizName=orderJson.getString("subBizName");
			txAmt=orderJson.getString("txAmt");
			cardNum=orderJson.getString("cardNum");
			// The scan has no break, so if several cards share the cardNum, the last one in the
			// list wins.
			for(int i=0;i<PayCodeActivity.beans.size();i++){
				if(PayCodeActivity.beans.get(i).getCardOrder().equals(cardNum)){
					mDefaultBank=PayCodeActivity.beans.get(i);
				}
			}
			rptUuid=orderJson.getString("rptUuid");
			orderId=orderJson.getString("merOrderId");
			orderAmount=orderJson.getString("discAmt");
			// Discount rows appear only when the paid amount (discAmt) differs from txAmt as a
			// string. For example, txAmt "10.00" and discAmt "8.50" show 10.00 as the order total
			// and 1.50 as the discount. Because the test is on strings, "10" and "10.00" also
			// count as different.
			if(!orderAmount.equals(txAmt)){
				mOrderTV.setText(txAmt);
				// The subtraction is done in double, and the "0.00" format rounds to two places,
				// hiding floating-point residue such as 1.4999999.
				double dis=Double.valueOf(txAmt)-Double.valueOf(orderAmount);
				DecimalFormat df=new DecimalFormat("0.00");
				mDiscountTV.setText(df.format(dis));
				mOrderLL.setVisibility(View.VISIBLE);
				mDiscountLL.setVisibility(View.VISIBLE);
			
				mL1TV.setVisibility(View.VISIBLE);
				mL2TV.setVisibility(View.VISIBLE);
			}
			mCompanyTV.setText(subBizName);
			mMoneyTV.setText(orderAmount);
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
		}
	
	}

	@Override
	public void setDate() {
		mTitleTV.setText("云支付");
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the same close request as the back button, then passes the key on to
		// the superclass.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			RequestParams rp=new RequestParams();
			Close close=new Close();
			close.discAmt=orderAmount;
			close.merOrderId=orderId;
			close.txAmt=txAmt;
			rp.add("param", GsonUtil.ObjectToJsonRSACode(close, KeyUtil.getYzfRSAKey()));
			// Both callbacks are empty, so the close result is never checked; 100 is the action
			// code handed back to them.
			HttpClient.getInstance().postPay(CodeBalancePayActivity.URL_CLOSE, rp, new HttpClient.OnRefresh() {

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
		mBackIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestParams rp=new RequestParams();
				Close close=new Close();
				close.discAmt=orderAmount;
				close.merOrderId=orderId;
				close.txAmt=txAmt;
				rp.add("param", GsonUtil.ObjectToJsonRSACode(close, KeyUtil.getYzfRSAKey()));
				HttpClient.getInstance().postPay(CodeBalancePayActivity.URL_CLOSE, rp, new HttpClient.OnRefresh() {

					@Override
					public void onSuccessMethod(String obj, int action) {
					}

					@Override
					public void onFailureMethod(String obj, int action) {
						
					}
				}, 100);
				// finish runs at once, without waiting for the close request to complete.
				finish();
			}
		});
		mPayB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Key names change for the SDK: merOrderId goes out as orderId and discAmt as
				// orderAmount.
				String testOrder = "{\"rptUuid\":\""+rptUuid+"\",\"orderId\":\""+orderId+"\",\"orderAmount\":\""+orderAmount+"\"}";
				// Stays empty when no matching card was found, so the SDK receives no card
				// details.
				String userId="";
				if(mDefaultBank!=null){
					 userId = "{\"cardNo\":\""+mDefaultBank.getCardNo()
								+"\",\"certNo\":\""+mDefaultBank.getCertNo()
								+"\",\"bankName\":\""+mDefaultBank.getBankname()
								+"\",\"custName\":\""+mDefaultBank.getName()
								+"\",\"cardType\":\""+mDefaultBank.getCardType()
								+"\",\"mobileNo\":\""+mDefaultBank.getMobileNo()
								+"\",\"cardName\":\"储蓄卡\"}";
				}
                // The outcome comes back through onActivityResult, which filters on
                // QrCodePaymentActivity_REQUEST_CODE.
                QrCodePaymentActivity.startPay(CodeBankPayActivity.this,testOrder,userId);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success, this screen finishes and the success page opens. On failure ("01"), the
		// failure page opens but this screen stays on the back stack. Any other code shows
		// errorMsg in a toast and finishes.
		if (requestCode == QrCodePaymentActivity.QrCodePaymentActivity_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String returnCode = data.getExtras().getString("returnCode");
                if (returnCode.equalsIgnoreCase("00")) { // 成功
                	Toast.makeText(CodeBankPayActivity.this,"交易成功!",Toast.LENGTH_LONG).show();
                	Intent i=new Intent(CodeBankPayActivity.this,CodeBalancePaySuccessActivity.class);
                	startActivity(i);
                	finish();
                } else if (returnCode.equalsIgnoreCase("01")) { // 失败
                	String errMsg = data.getExtras().getString("errorMsg");
                	Toast.makeText(CodeBankPayActivity.this,errMsg,Toast.LENGTH_LONG).show();
                	Intent i=new Intent(CodeBankPayActivity.this,CodeBalancePayFailedActivity.class);
                	startActivity(i);
                } else { // 其他返回码
                	String errMsg = data.getExtras().getString("errorMsg");
                	Toast.makeText(CodeBankPayActivity.this,errMsg,Toast.LENGTH_LONG).show();
                	finish();
                }
            } else if (resultCode == RESULT_CANCELED) { // 取消
            	Toast.makeText(CodeBankPayActivity.this,"用户取消",Toast.LENGTH_LONG).show();
            	finish();
            }
        }
	}
	
	

}
