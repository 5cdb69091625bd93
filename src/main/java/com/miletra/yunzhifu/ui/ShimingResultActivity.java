/*
 * Shows the outcome of a real-name verification. The boolean "success" extra picks the success or
 * failure layout, and on failure the "reason" extra is displayed. Each button closes the screen.
 * Only the re-verify button sets result 1, which the starting form reads as a request to stay open
 * for another try.
 */
package com.miletra.yunzhifu.ui;

import android.view.View;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;

/**
 * 此页面是实名认证成功或是失败后展示的页面
 */
public class ShimingResultActivity extends BaseActivity implements View.OnClickListener {
	String reason;
	/**
	 * Read from the intent in findViewById; the success layout wires only back and ok, while the
	 * failure layout also wires cancel and re-verify.
	 */
	boolean success = false;

	@Override
	public void findViewById() {
		success = getIntent().getBooleanExtra("success", false);
		reason = getIntent().getStringExtra("reason");
		if (success) {
			setContentView(R.layout.yunzhifu_shiming_suc);
			findViewById(R.id.mBackIB).setOnClickListener(this);
			findViewById(R.id.bt_ok).setOnClickListener(this);
		} else {
			setContentView(R.layout.yunzhifu_shiming_fail);
			findViewById(R.id.mBackIB).setOnClickListener(this);
			findViewById(R.id.bt_cancel).setOnClickListener(this);
			findViewById(R.id.bt_reauth).setOnClickListener(this);
			((TextView) findViewById(R.id.tv_reason)).setText("错误原因:" + reason);
		}
	}

	@Override
	public void setDate() {
	}

	@Override
	public void viewAddControl() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBackIB:
			finish();
			break;
		case R.id.bt_cancel:
			finish();
			break;
		case R.id.bt_ok:
			finish();
			break;
		// Result 1 is what ShimingCompleteInfoActivity2 checks to keep its form open instead of
		// closing.
		case R.id.bt_reauth:
			// 直接跳到基本信息界面,重新进行认证
			setResult(1);
			finish();
			break;
		default:
			break;
		}
	}

}
