/*
 * Shows the result screen after a barcode balance payment, or a recharge when the "charge" extra
 * is true. The back button, the OK button and the hardware back key all leave through the same
 * check on PayFromManagerConfig.mPayWhereFrom. A value of 0 opens YunZhiFu. A value of 1 returns
 * to MainActivity and clears the activities above it. Any other value makes the buttons do
 * nothing.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.MainActivity;
import com.miletra.yunzhifu.PayFromManagerConfig;
import com.miletra.zhengwuting.frame.base.BaseActivity;

/**
 * 类描述：条码-余额支付成功
 */
public class CodeBalancePaySuccessActivity extends BaseActivity {
    
    private ImageButton mBackIB, mAskIB;
    private TextView mTitleTV, mResoultTV;
    private RelativeLayout mScanRL, mAccountInfoRL, mPayCodeRL;

    private Button mOkB;
    
    private String mSearchResult;

    @Override
    public void findViewById() {
        setContentView(R.layout.yunzhifu_codebalancepaysuccess);
        mBackIB = (ImageButton) findViewById(R.id.mBackIB);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mResoultTV = (TextView) findViewById(R.id.mResoultTV);

        mOkB = (Button) findViewById(R.id.mOkB);
        
        // Defaults to false, so without the extra the layout's own result text stays.
        boolean isChargeSuc = getIntent().getBooleanExtra("charge", false);
        if(isChargeSuc) {
            mResoultTV.setText("充值成功");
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
                // A value of 0 or 1 starts the next screen and finishes this one; any other value
                // leaves the user here.
                if(PayFromManagerConfig.mPayWhereFrom ==0) {
                    Intent intent = new Intent(CodeBalancePaySuccessActivity.this, YunZhiFu.class);
                    startActivity(intent);
                    finish();
                } else if(PayFromManagerConfig.mPayWhereFrom ==1) {
                    Intent intent = new Intent(CodeBalancePaySuccessActivity.this, MainActivity.class);
                    // CLEAR_TOP removes the payment screens above an existing MainActivity instead
                    // of stacking a new copy on them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        
        // Same routing as the back button.
        mOkB.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(PayFromManagerConfig.mPayWhereFrom ==0) {
                    Intent intent = new Intent(CodeBalancePaySuccessActivity.this, YunZhiFu.class);
                    startActivity(intent);
                    finish();
                } else if(PayFromManagerConfig.mPayWhereFrom ==1) {
                    Intent intent = new Intent(CodeBalancePaySuccessActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After routing, the key still goes to the base class, so even with an unmatched value the
        // back key keeps its default behaviour.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(PayFromManagerConfig.mPayWhereFrom ==0) {
                Intent intent = new Intent(CodeBalancePaySuccessActivity.this, YunZhiFu.class);
                startActivity(intent);
                finish();
            } else if(PayFromManagerConfig.mPayWhereFrom ==1) {
                Intent intent = new Intent(CodeBalancePaySuccessActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
