/*
 * Shows a school's web page and lets the user go on to a follow-up form or phone the school.
 * setDate reads the school name, page address and phone number from the intent, loads the page in
 * a CacheWebView that caches under the app's files directory, and adds it to the container. The
 * add button forwards to ZzbCompleteInfoActivity with the name and id, and the phone button asks
 * for confirmation before dialing.
 */
package com.miletra.zhangzhongbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.widget.CacheWebView;

/**
 * 类说明: 学校详情
 */
public class ZzbSchoolDescActivity extends BaseActivity{
	private ImageButton mBackIB;
	private RelativeLayout zzb_show_containerRL;
	/**
	 * Built in setDate rather than in the layout, so it is null until then.
	 */
	private CacheWebView cacheWebView;
	private ImageButton mAddIB;
	private String mSchoolName;
	private String mSchoolURL;
	private String mSchoolTel;
	private ImageButton mTelIB;
	@Override
	public void findViewById() {
		setContentView(R.layout.zzb_youjiao_school_description);
		mBackIB = (ImageButton)findViewById(R.id.mBackIB);
		zzb_show_containerRL = (RelativeLayout)findViewById(R.id.zzb_show_containerRL);
		mAddIB = (ImageButton)findViewById(R.id.mAddIB);
		mTelIB = (ImageButton)findViewById(R.id.mTelIB);
	}

	@Override
	public void setDate() {
		mSchoolName = getIntent().getStringExtra("school");
		mSchoolURL = getIntent().getStringExtra("schoolURL");
		mSchoolTel = getIntent().getStringExtra("schoolTel");
		// The cache lives in a "webcache" folder inside the app's private files directory.
		cacheWebView = new CacheWebView(this, getFilesDir().getAbsolutePath() + "/webcache", true, mSchoolURL);
    	cacheWebView.setAll(true);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	cacheWebView.setLayoutParams(params);
    	// Clears the cache before the view is shown.
    	cacheWebView.clearWebViewCache();
    	zzb_show_containerRL.addView(cacheWebView);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAddIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ZzbSchoolDescActivity.this, ZzbCompleteInfoActivity.class);
				// FLAG_ACTIVITY_FORWARD_RESULT passes the new activity's result back to whoever
				// started this one, which lets this screen finish right after.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				mIntent.putExtra("school", mSchoolName);
				mIntent.putExtra("schoolId", getIntent().getStringExtra("schoolId"));
				startActivity(mIntent);
				finish();
			}
		});
		mTelIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty number shows a "no contact number" toast instead of the dialog.
				if(mSchoolTel.isEmpty()){
					Toast.makeText(ZzbSchoolDescActivity.this, "暂无联系电话", Toast.LENGTH_SHORT).show();
				}else{
					AlertDialog ad = new AlertDialog.Builder(ZzbSchoolDescActivity.this).setTitle("是否拨打:"+mSchoolTel+"？")
				    .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	Intent intent = new Intent();
				        	// ACTION_CALL dials at once with no dialer screen, which is why a
				        	// confirmation dialog comes first; it needs the CALL_PHONE permission.
				        	intent.setAction(Intent.ACTION_CALL);			//intent的action
				        	intent.setData(Uri.parse("tel:" + mSchoolTel));	//intent的数据
				        	startActivity(intent);							//调用
				        }
				    })
				    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				        // Cancel only dismisses the dialog.
				        public void onClick(DialogInterface dialog, int which) {
				        }
				    })
				    .create();				
					ad.show();
				}
			}
		});
	}

}
