/*
 * Home screen offering video courses, the school bus, an online class and a CZJL entry. The bus
 * entry fetches the user's children and opens the map when any child has vet_status "1"; otherwise
 * it opens school choice with type "xiaoche". The CZJL entry posts to the xiepei endpoint. On
 * success it starts XpUtil with the stored phone and password. On failure it opens
 * CZJLDemoActivity with the response text, and a result code 1 from that screen starts XpUtil with
 * the returned user.
 */
package com.miletra.zhangzhongbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.jiankang.ui.JiankangActivity;
import com.miletra.zhangzhongbao.bean.XCChildBean;
import com.miletra.zhangzhongbao.xiepei.XpUtil;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 * */
public class ZzbMainActivity extends BaseActivity{
	private ImageButton mBackIB;
	private RelativeLayout mYouJiaoRL;
	private RelativeLayout mPingAnBusRL;
	private RelativeLayout mNetClassRL;
	
	@Override
	public void findViewById() {
		setContentView(R.layout.zzb_main);
		mBackIB=(ImageButton) findViewById(R.id.mBackIB);
		mYouJiaoRL=(RelativeLayout) findViewById(R.id.mYouJiaoRL);
		mPingAnBusRL=(RelativeLayout) findViewById(R.id.mPingAnBusRL);
		mNetClassRL=(RelativeLayout) findViewById(R.id.mNetClassRL);
	}
	@Override
	public void setDate() {
		
	}
	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mYouJiaoRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mContext, ZzbChooseVideoActivity.class);
				startActivity(i);
			}
		});
		
		mPingAnBusRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams rp=new RequestParams();
				// The children are looked up by the logged-in user's code, sent as parents_vvid.
				rp.add("parents_vvid", Constants.userInfo.getCode());
				showDialog();
				HttpClient.getInstance().postEx(Urls.ZZB_XC_DOMAIN+"/xc.php/Home/vetted/childList", rp, new HttpClient.OnRefresh() {
					@Override
					public void onSuccessMethod(String obj, int action) {
						hideDialog();
						List<XCChildBean> l=XCChildBean.getFromJson(obj);
						// the map is shown once at least one child has been approved
						boolean ok=false;
						for(XCChildBean c:l){
							if(c.vet_status!=null&&c.vet_status.equals("1")){
								ok=true;
								break;
							}
						}
						Intent in=null;
						if(ok){
							in=new Intent(ZzbMainActivity.this, XCChildMapActivity.class);
							// The whole list, unapproved children included, is passed on; the cast
							// lets it go into the intent as a Serializable extra.
							in.putExtra("children", (Serializable)l);
						}else{
							in=new Intent(ZzbMainActivity.this, XCChooseSchoolActivity.class);
							in.putExtra("type", "xiaoche");
						}
						startActivity(in);
					}
					@Override
					public void onFailureMethod(String obj, int action) {
						hideDialog();
						Toast.makeText(mContext, obj, Toast.LENGTH_SHORT).show();
					}
				}, 0);
			}
		});
		
		mNetClassRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(ZzbMainActivity.this, JiankangActivity.class);
				in.putExtra("type", "wangluoketang");
				startActivity(in);
			}
		});
		
		// Looked up directly because no field holds this view.
		findViewById(R.id.mCZJL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
				// Sent with no parameters; only success or failure decides what opens next.
				HttpClient.getInstance().postEx(Urls.EDU_ROOT_DOMAIN+"/citybao/api_xiepei.php", new RequestParams(),new HttpClient.OnRefresh() {
					@Override
					public void onSuccessMethod(String obj, int action) {
						hideDialog();
						XpUtil.startXp(mContext, Constants.userInfo.getPhone(), Constants.userInfo.getPassword());
					}
					@Override
					public void onFailureMethod(String obj, int action) {
						hideDialog();
						Intent in=new Intent(ZzbMainActivity.this, CZJLDemoActivity.class);
						// The failure text is passed on as the "user" extra.
						in.putExtra("user", obj);
						startActivityForResult(in, 1);
					}
				}, 0);
			}
		});
	}
	@Override
	protected void onActivityResult(int rq, int rs, Intent d) {
		super.onActivityResult(rq, rs, d);
		// Only result code 1 for request 1 starts XpUtil, using the returned user with an empty
		// password.
		if(rq==1&&rs==1){
			XpUtil.startXp(this, d.getStringExtra("user"), "");
		}
	}
	
	
}
