/*
 * Top-up screen. It copies the user's saved bank cards into a list, appends a new-card entry, and
 * lets the user pick one from a dialog. An amount between 1.01 and 5000 is checked with BigDecimal
 * and then posted as an encrypted request to the reChargeProcess endpoint. The reply's order
 * fields and the chosen card's details are built into JSON strings and passed to
 * QrCodePaymentActivity.startPay. That activity's result returns through onActivityResult, which
 * opens a success or failure screen or closes this one.
 */
package com.miletra.yunzhifu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.selbelix.pay.sdk.QrCodePaymentActivity;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.adapter.ChooseBankAdapter;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.yunzhifu.bean.request.ReChargeProcess;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 */
public class ChargeActivity extends BaseActivity implements HttpClient.OnRefresh {
    private ImageButton mBackIB;
    private Button mNextB;
    private EditText mMoneyET;
    private TextView mTitleTV;
    /**
     * 下拉选择框,银行选择
     */
    private AlertDialog bankChooseDialog;
    /**
     * 下拉选择框,银行选择View
     */
    private View mDialogViewV;
    /**
     * 下拉选择框,银行选择View 返回键
     */
    private ImageView mChooseAdBackIV;
    /**
     * 下拉选择框,银行选择View 层
     */
    private ListView mChooseLV;
    /**
     * 下拉选择框,银行选择填充Adapter
     */
    private ChooseBankAdapter mChooseA;
    /**
     * 下拉选择框,银行选择数据源
     */
    private ArrayList<YinHangKaBean> beans;
    /**
     * 默认选择银行卡
     */
    private YinHangKaBean mDefaultBank;
    /**
     * 弹出框,默认选择布局(默认选择银行卡)
     */
    private RelativeLayout mBankCardChooseRL;
    /**
     * 弹出框,默认选择布局(默认选择银行卡),银行信息
     */
    private TextView mDefaultCardInfoTV;
    /**
     * 提现菜单
     */
    private RelativeLayout mWithdrawalRL;
    /**
     * 转账菜单
     */
    private RelativeLayout mTransferRL;

    @Override
    public void findViewById() {
        setContentView(R.layout.yunzhifu_charge);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mMoneyET = (EditText) findViewById(R.id.mMoneyET);
        mBackIB = (ImageButton) findViewById(R.id.mBackIB);
        mNextB = (Button) findViewById(R.id.mNextB);
        mBankCardChooseRL = (RelativeLayout) findViewById(R.id.mBankCardChooseRL);

        mDialogViewV = View.inflate(this, R.layout.yunzhifu_choosepay_ad, null);
        mChooseAdBackIV = (ImageView) mDialogViewV.findViewById(R.id.mChooseAdBackIV);
        mChooseLV = (ListView) mDialogViewV.findViewById(R.id.mChooseLV);
        mDefaultCardInfoTV = (TextView) findViewById(R.id.mDefaultCardInfoTV);

        beans = new ArrayList<>();
        // Copies into a new list so the new-card entry added below changes only this screen's
        // list, not the shared mBanks.
        for (YinHangKaBean b : CityBaoApplication.mUserCapitalBean.mBanks) {
            beans.add(b);
        }
        // The dialog is built once around the inflated list view and reused by every show and
        // dismiss.
        bankChooseDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setView(mDialogViewV).create();
        
        // With no saved cards the card row is hidden and no new-card entry is added, so the list
        // stays empty and mDefaultBank stays null.
        if(beans.size() == 0) {
            findViewById(R.id.ll_charge_card).setVisibility(View.GONE);
        }else{
            // Entry with an empty card number that stands for paying with a new card; the item
            // click and onSuccessMethod both detect it by its zero-length card number.
            YinHangKaBean y = new YinHangKaBean();
            y.setCardNo("");
            y.setBankname("新卡支付");
            beans.add(y);
        }
        mChooseA = new ChooseBankAdapter(this, beans);
        mChooseLV.setAdapter(mChooseA);
    }

    @Override
    public void setDate() {
        mTitleTV.setText("充值");
        if (beans.size() > 0) {
            // The first saved card is the default; the check above is needed because the list is
            // empty when the user has no cards.
            mDefaultBank = beans.get(0);
            String cardNo = mDefaultBank.getCardNo();
            // Shows the bank name and the last four digits, e.g. a number ending in 1234 shows as
            // "(1234)".
            mDefaultCardInfoTV.setText(mDefaultBank.getBankname() + "(" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
        }
    }

    @Override
    public void viewAddControl() {
        mBankCardChooseRL.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                bankChooseDialog.show();
            }
        });
        mChooseLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mDefaultBank = beans.get(arg2);
                String cardNo = mDefaultBank.getCardNo();
                // The new-card entry has no digits to show, so only its name is displayed.
                if (cardNo.length() != 0) {
                    mDefaultCardInfoTV.setText(mDefaultBank.getBankname() + "(" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
                }else{
                    mDefaultCardInfoTV.setText(mDefaultBank.getBankname());
                }
                bankChooseDialog.dismiss();
            }

        });
        mChooseAdBackIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bankChooseDialog.dismiss();
            }

        });

        mBackIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mNextB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This check runs before trimming, so input of only spaces passes here and is then
                // rejected by the BigDecimal parse below.
                if (mMoneyET.getText().toString().equals("")) {
                    ToastUtil.ShowToast("请先输入金额", ChargeActivity.this);
                } else {
                    try {
                        /*检测输入金额数量级是否正常*/
                        String money = mMoneyET.getText().toString().trim();
                        // BigDecimal parses the text exactly; any non-numeric text throws and
                        // lands in the catch, which shows the invalid-amount message.
                        BigDecimal amount = new BigDecimal(money);
                        // Both bounds are inclusive: 1.01 and 5000 are accepted, while 1.00 or
                        // 5000.01 are rejected.
                        if (amount.compareTo(new BigDecimal("1.01")) < 0 || amount.compareTo(new BigDecimal("5000")) > 0) {
                            ToastUtil.ShowToast("金额错误(充值金额应为1.01-5000)", ChargeActivity.this);
                            return;
                        }
                    } catch (Exception e) {
                        /*检测输入金额是否为数字*/
                        ToastUtil.ShowToast("请输入正确的金额", ChargeActivity.this);
                        return;
                    }

                    RequestParams params = new RequestParams();
                    ReChargeProcess chargeProcess = new ReChargeProcess();
                    chargeProcess.userToken = Constants.userInfo.getToken();
                    // The raw field text is sent as both the transaction amount and the discounted
                    // amount.
                    chargeProcess.txAmt = mMoneyET.getText().toString();
                    chargeProcess.discAmt = mMoneyET.getText().toString();
                    // The request object and the key from KeyUtil.getYzfRSAKey are passed to
                    // GsonUtil.ObjectToJsonRSACode, and the result is sent as the single "param"
                    // form field; action 0 tags the reply for onSuccessMethod.
                    params.add( "param", GsonUtil.ObjectToJsonRSACode(chargeProcess, KeyUtil.getYzfRSAKey()));
                    HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/pay/reChargeProcess", params, ChargeActivity.this, 0);
                    // The progress dialog stays up until one of the two callbacks hides it.
                    showDialog();

                }
            }
        });
    }

    @Override
    public void onSuccessMethod(String obj, int action) {
        System.out.println(obj);
        hideDialog();
        try {
            // Only the recharge request, action 0, is handled; a missing rptUuid, merOrderId or
            // txAmt field throws and is only logged, so no payment starts.
            if (action == 0) {
                JSONObject j = new JSONObject(obj);
                String orderInfo;   //订单信息
                String userInfo;   //商户用户信息
                // The size check keeps mDefaultBank from being read when there are no cards; a
                // saved card sends its holder and card details in userInfo.
                if (beans.size() > 0 && mDefaultBank.getCardNo().length() > 0) {
                    orderInfo = "{\"rptUuid\":\"" + j.getString("rptUuid") + "\",\"orderId\":\"" + j.getString("merOrderId") + "\",\"orderAmount\":\"" + j.getString("txAmt") + "\"}";
                    userInfo = "{\"cardNo\":\"" + mDefaultBank.getCardNo() + "\",\"certNo\":\"" + mDefaultBank.getCertNo() + "\",\"bankName\":\"" + mDefaultBank.getBankname() + "\",\"custName\":\""
                            + mDefaultBank.getName() + "\",\"cardType\":\"" + mDefaultBank.getCardType() + "\",\"mobileNo\":\"" + mDefaultBank.getMobileNo() + "\",\"cardName\":\"储蓄卡\"}";
                    System.out.println(orderInfo);
                } else {
                    // For the new-card entry only the order fields are sent, and userInfo is
                    // empty.
                    orderInfo = "{\"rptUuid\":\"" + j.getString("rptUuid") + "\",\"orderId\":\"" + j.getString("merOrderId") + "\",\"orderAmount\":\"" + j.getString("txAmt") + "\"}";
                    userInfo = "";
                }
                /**
                 *
                 * @param activity	Activity 对象
                 * @param orderInfo 商户订单信息
                 * @param userInfo	商户用户信息
                 */
                QrCodePaymentActivity.startPay(this, orderInfo, userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailureMethod(String obj, int action) {
        hideDialog();
        ToastUtil.ShowToast(obj, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //二维码消息通知
        if (requestCode == QrCodePaymentActivity.QrCodePaymentActivity_REQUEST_CODE) {
            // Result codes: "00" opens the success screen and "01" the failure screen, both
            // flagged as a top-up with charge=true, and this activity stays open; any other code
            // shows errorMsg and closes the screen.
            String returnCode;
            if (resultCode == Activity.RESULT_OK) {
                returnCode = data.getExtras().getString("returnCode");
                if (returnCode.equalsIgnoreCase("00")) {
                    //--------交易成功
                    Toast.makeText(this, "交易成功!", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(this, CodeBalancePaySuccessActivity.class);
                    i.putExtra("charge", true);
                    startActivity(i);
                } else if (returnCode.equalsIgnoreCase("01")) {
                    //--------交易失败
                    String errMsg = data.getExtras().getString("errorMsg");
                    Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
                    Intent i = new Intent(this, CodeBalancePayFailedActivity.class);
                    i.putExtra("charge", true);
                    startActivity(i);
                } else {
                    // --------其他返回码
                    String errMsg = data.getExtras().getString("errorMsg");
                    Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
                    finish();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled payment also closes the top-up screen.
                Toast.makeText(this, "用户取消", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
