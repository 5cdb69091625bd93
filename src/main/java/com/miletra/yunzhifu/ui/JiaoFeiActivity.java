/*
 * Shows a fee-payment menu whose five rows each answer a tap with the same in-development toast,
 * and whose back button finishes the screen. findViewById inflates the layout and looks up the
 * views, setDate sets the title, and viewAddControl attaches the listeners. onResume and onPause
 * bracket the page for Umeng analytics under mPageName.
 */
package com.miletra.yunzhifu.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.umeng.analytics.MobclickAgent;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.ToastUtil;

public class JiaoFeiActivity extends BaseActivity {
	
	private TextView mTitleTV;
	
	private ImageButton mBackIB;
	
	private RelativeLayout mDianFeiRL;
	private RelativeLayout mShuiFeiRL;
	private RelativeLayout mRanQiFeiRL;
	private RelativeLayout mNuanQiFeiRL;
	private RelativeLayout mHuaFeiRL;
	
	/**
	 * Page name reported to analytics; onPageStart in onResume and onPageEnd in onPause must get
	 * the same string so the two calls pair up.
	 */
	private String mPageName ="云支付-缴费";
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
	@Override
	public void findViewById() {

		setContentView(R.layout.yunzhifu_jiaofei);

		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		
		mDianFeiRL = (RelativeLayout) findViewById(R.id.mDianFeiRL);
		mShuiFeiRL = (RelativeLayout) findViewById(R.id.mShuiFeiRL);
		mRanQiFeiRL = (RelativeLayout) findViewById(R.id.mRanQiFeiRL);
		mNuanQiFeiRL = (RelativeLayout) findViewById(R.id.mNuanQiFeiRL);
		mHuaFeiRL = (RelativeLayout) findViewById(R.id.mHuaFeiRL);
		
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
	}

	@Override
	public void setDate() {
		
		// Reads mTitleTV, so findViewById must already have looked it up.
		mTitleTV.setText("缴    费");
		
	}

	@Override
	public void viewAddControl() {
		
		mBackIB.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				JiaoFeiActivity.this.finish();
			}});
		
		// None of the five fee rows opens another screen; each only shows a toast.
		mDianFeiRL.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ToastUtil.ShowToast("该功能正在开发，敬请期待", JiaoFeiActivity.this);
			}});
		
		mShuiFeiRL.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ToastUtil.ShowToast("该功能正在开发，敬请期待", JiaoFeiActivity.this);
			}});
		
		mRanQiFeiRL.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ToastUtil.ShowToast("该功能正在开发，敬请期待", JiaoFeiActivity.this);
			}});
		
		mNuanQiFeiRL.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ToastUtil.ShowToast("该功能正在开发，敬请期待", JiaoFeiActivity.this);
			}});
		
		mHuaFeiRL.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ToastUtil.ShowToast("该功能正在开发，敬请期待", JiaoFeiActivity.this);
			}});
		
	}

}
