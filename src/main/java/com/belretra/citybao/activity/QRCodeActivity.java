/*
 * Shows the signed-in user's name, avatar and QR code image, and offers a scan button. initView
 * must run before initData, because initData uses the image loaders and views it creates. With no
 * Constants.userInfo the screen finishes instead of filling in. A scan started from here comes
 * back through onActivityResult, which opens UserDetilsActivity for the scanned code.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.utils.BitmapManager;
import com.belretra.citybao.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 二维码
 */
public class QRCodeActivity extends BaseActivity {
	
	private TextView mTitle,mUserName,mErweimaDes;
	private ImageButton mBackBtn;
	private ImageView mHeadView,
					  mErweiMa;
	private ImageButton mSaoSaoBtn;
	private String mPageName = "二维码";
	private BitmapManager mBitmapManager;
	private BitmapUtils mBitmapUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.erweima);
		mContext = this;
		initView();
		initData();
		super.onCreate(savedInstanceState);
	}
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
	
	/**
	 * 数据初始化
	 */
	private void initData() {
		mTitle.setText("二维码");
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// finish() does not end this method, so the scan button listener below is still attached
		// before the activity closes.
		if(null == Constants.userInfo){
			finish();
		}else{
			mUserName.setText(Constants.userInfo.getUserName());
			// The avatar is requested only when extend3 is non-empty, while the QR image is always
			// requested.
			if(StringUtil.isNotEmpty(Constants.userInfo.getExtend3())){
				mBitmapManager.loadBitmap(StringUtil.getFullUrl(Constants.userInfo.getExtend3()), mHeadView);
			}
			mBitmapUtils.display(mErweiMa, StringUtil.getFullUrl(Constants.userInfo.getUser_qr())); 
		}
		
		mSaoSaoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MipcaActivityCapture.class);
				startActivityForResult(intent,1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	private void initView() {
		mBitmapUtils = new BitmapUtils(this);
		mBitmapManager = new BitmapManager();
		// With memory and disk caching both on, BitmapUtils can reuse a cached copy of the QR
		// image on later visits.
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		mTitle = (TextView) findViewById(R.id.title);
		mUserName = (TextView) findViewById(R.id.user_name);
		mErweimaDes = (TextView) findViewById(R.id.dec_erweima);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mHeadView = (ImageView) findViewById(R.id.user_head);
		mErweiMa = (ImageView) findViewById(R.id.erweima);
		mSaoSaoBtn = (ImageButton) findViewById(R.id.search_btn);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any RESULT_OK return is handled as a scan. The scanned
		// text in the "result" extra is passed on as "code", with type "2" when it is a key of the
		// application's contact map and "1" otherwise.
		if(resultCode == RESULT_OK){
			// 独立扫一扫情况下 
			Intent intent = new Intent(mContext,UserDetilsActivity.class);
			//扫描等到账户是否在通信录里面  分为 陌生人  和朋友;
			if(CityBaoApplication.getInstance().getContactList().containsKey(data.getStringExtra("result"))){
				intent.putExtra("code", data.getStringExtra("result"));
				intent.putExtra("type", "2");
				
			}else{
				intent.putExtra("code", data.getStringExtra("result"));
				intent.putExtra("type", "1");
			}
			startActivity(intent);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
