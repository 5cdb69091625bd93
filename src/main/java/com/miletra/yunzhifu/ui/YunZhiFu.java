/*
 * Runs a payment home screen: it wires four entry rows to other screens and routes scanned QR text
 * to the flow that matches it. Each time the screen resumes it posts an RSA-encrypted account-info
 * request. Replies arrive in onSuccessMethod keyed by an action number: 0 for an activity lookup,
 * 1 for account opening, 3 for account info and 4 for bike user info. Actions 3 and 1 form a
 * cycle: while the reply reports openAccFlag 1, an open-account request is sent, and its success
 * asks for account info again. Scan text is kept in fields so that the later network reply can
 * still use it.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.activity.UserDetilsActivity;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.miletra.bicycle.bean.BicycleCompleteInfo;
import com.miletra.bicycle.ui.BicycleCompleteInfoActivity;
import com.miletra.bicycle.ui.BicycleTimesOutActivity;
import com.miletra.bicycle.util.MyRsaCodeUtil;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.key.KeyUtil;
import com.miletra.mylife.bean.request.AccountUserInfoProcess;
import com.miletra.mylife.bean.request.OpenPersonAccountProcess;
import com.miletra.yunzhifu.bean.UserCapitalBean;
import com.miletra.yunzhifu.bean.request.Get;
import com.miletra.yunzhifu.upay.UPayUtil;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.query.ui.EventCaptureActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class YunZhiFu extends BaseActivity implements HttpClient.OnRefresh {

	private ImageButton mBackIB;
	private TextView mTitleTV;
	/**
	 * Used as the page name for the analytics start and end calls in onResume and onPause.
	 */
	private String mPageName = "云支付";
	/**
	 * Holds the raw scan text of an activity code so the action 0 reply can pass it on to
	 * SellerActivity.
	 */
	private String mSearchResult;
	/**
	 * Holds the last scan text, which is read again when the action 4 bike reply arrives.
	 */
	private String mZxingResoult = "";
	private RelativeLayout mScanRL, mPayCodeRL, mAccountInfoRL, mJiaoFeiRL;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
		
		// Sits in onResume rather than the setup methods, so the account state is fetched again
		// each time the user comes back from a screen opened here.
		RequestParams params = new RequestParams();
		AccountUserInfoProcess accountInfoProcess = new AccountUserInfoProcess();
		// acType is sent empty, and the request object is serialized to JSON and encrypted with
		// the payment RSA key before being posted as the single "param" field.
		accountInfoProcess.userToken = Constants.userInfo.getToken();
		accountInfoProcess.acType = "";
		params.add("param", GsonUtil.ObjectToJsonRSACode(accountInfoProcess,KeyUtil.getYzfRSAKey()));
		HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/user/accountUserInfoProcess", params, YunZhiFu.this,3);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void findViewById() {
		// The layout must be set before the lookups below, or findViewById finds nothing.
		setContentView(R.layout.yunzhifu_yunzhifu);

		mBackIB = (ImageButton) findViewById(R.id.mBackIB);

		mScanRL = (RelativeLayout) findViewById(R.id.mScanRL);
		mPayCodeRL = (RelativeLayout) findViewById(R.id.mPayCodeRL);
		mAccountInfoRL = (RelativeLayout) findViewById(R.id.mAccountInfoRL);
		mJiaoFeiRL = (RelativeLayout) findViewById(R.id.mJiaoFeiRL);

		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
	}

	@Override
	public void setDate() {

		mTitleTV.setText("云支付");

		// 设置图片加载的配置项
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		// 初始化配置
		ImageLoader.getInstance().init(config);

	}

	@Override
	public void viewAddControl() {

		mJiaoFeiRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(YunZhiFu.this, JiaoFeiActivity.class);
				startActivity(mIntent);
				
			}
		});
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mScanRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("进入扫描");
				Intent mIntent = new Intent();
				mIntent.setClass(YunZhiFu.this, EventCaptureActivity.class);
				mIntent.putExtra("path", "云支付扫码");
				mIntent.putExtra("title", "扫一扫");
				// Request code 0 is ignored by onActivityResult, which branches on resultCode
				// instead, so results from this scanner and from the order screen both reach the
				// same parsing branch.
				startActivityForResult(mIntent, 0);
			}
		});
		
		mAccountInfoRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(YunZhiFu.this, OrderActivity.class);
				startActivityForResult(mIntent, 0);
				
			}
		});
		mPayCodeRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The 1000 passed here matches the requestCode checked in the last branch of
				// onActivityResult.
				UPayUtil.startUPay(YunZhiFu.this, Constants.userInfo.getPhone(), 1000);
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 with data present is taken as a scan result, whatever the requestCode. The
		// request 1000 branch below is therefore reached only when resultCode is not 0.
		if (resultCode == 0 && data != null) {
			System.out.println(data.getStringExtra("eventNo"));
			mZxingResoult = data.getStringExtra("eventNo");
			// Split by commas, "a,b,c,0" gives four parts and enters the activity branch. This
			// check runs before the length test, so a 32-character text that contains three commas
			// is handled as an activity code, not as a bike code.
			String[] strs = mZxingResoult.split(",");
			if (strs.length == 4 || strs.length == 6) {// 活动二维码
				mSearchResult = data.getStringExtra("eventNo");
				
				String mAccount = Constants.userInfo.getCode();
				if (mAccount != null && !mAccount.isEmpty()) {
					// A fourth field of "0" opens the seller screen at once. Any other value is
					// sent as the type of a lookup whose action 0 reply decides what to do next.
					if (strs[3].equals("0")) {
						System.out.println(data.getStringExtra("eventNo"));
						Intent mIntent = new Intent();
						mIntent.putExtra("acceptBizNo",
								data.getStringExtra("eventNo"));
						mIntent.setClass(YunZhiFu.this, SellerActivity.class);
						startActivity(mIntent);
					} else {
						RequestParams mRequestParams = new RequestParams();
						Get getRequest=new Get();
						getRequest.userToken=Constants.userInfo.getToken();
						getRequest.type=strs[3];
						mRequestParams.add(
								"param",
								GsonUtil.ObjectToJsonRSACode(getRequest,KeyUtil.getYzfRSAKey()));
						HttpClient.getInstance().postPay(
								Urls.YZF_DOMAIN + "/pay/act/get", mRequestParams,
								YunZhiFu.this, 0);
					}
				} else {
					ToastUtil.ShowToast("用户信息错误，请重新登录！",
							YunZhiFu.this);
				}
			} else if (mZxingResoult.length() == 32) {// 自行车
				RequestParams params = new RequestParams();
				params.add("phone", Constants.userInfo.getPhone());
				System.out.println("phone==>" + Constants.userInfo.getPhone());
				HttpClient.getInstance().postEx(
						"http://bike.example:8080/citybao/bike.php/home/index/getBikeUserInfo",
						params, YunZhiFu.this, 4);
			}else if(mZxingResoult.startsWith("https://d.qrcode.example/app/?id=")){
				// Keeps everything after "?id=" in a shared constant. Type "2" marks an id already
				// in the contact list, and "1" marks a new one.
				Constants.ERWEIMA = mZxingResoult.substring(mZxingResoult.indexOf("?id=") + 4);
				// 用户名片二维码
				Intent mIntent=new Intent(YunZhiFu.this, UserDetilsActivity.class);
				if(CityBaoApplication.getInstance().getContactList().containsKey(Constants.ERWEIMA)){
					mIntent.putExtra("code", Constants.ERWEIMA);
					mIntent.putExtra("type", "2");
				}else{
					mIntent.putExtra("code", Constants.ERWEIMA);
					mIntent.putExtra("type", "1");
				}
				startActivity(mIntent);
			}else {
				ToastUtil.ShowToast("无法识别二维码",YunZhiFu.this);
			}
		}else if (requestCode == 1000 && data != null) {  
            String errInfo = data.getStringExtra("errInfo");  
            if(errInfo != null) {  
            	Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
            }
        }
	}

	@Override
	public void onSuccessMethod(String json, int action) {
		hideDialog();
		// For action 0, mark -1 opens the seller screen in activity mode, mark 0 means an order
		// already exists, and any other mark means the user has already joined. A reply without
		// "mark" shows the failure toast.
		if (action == 0) {
			try {
				JSONObject object = new JSONObject(json);
				int mark = object.getInt("mark");
				if (mark == -1) {
					Intent mIntent = new Intent();
					mIntent.putExtra("acceptBizNo", mSearchResult);
					mIntent.putExtra("isActivity", true);
					mIntent.setClass(YunZhiFu.this, SellerActivity.class);
					startActivity(mIntent);
				} else if (mark == 0) {
					ToastUtil.ShowToast("该活动已经创建订单，请在账单付款中完成支付",
							YunZhiFu.this);
				} else {
					ToastUtil.ShowToast("已经参加过该活动", YunZhiFu.this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.ShowToast("活动信息获取失败，请稍后重试", YunZhiFu.this);
			}
		}
		// This chain is separate from the action 0 check above. Action 3 either starts account
		// opening or, when openAccFlag is not 1, stores the parsed capital data in a static field
		// on the application.
		if (action==3) {
			try {
				JSONObject object = new JSONObject(json);
				int openAccFlag=object.getInt("openAccFlag");
				if (openAccFlag==1) {
					RequestParams params = new RequestParams();
					OpenPersonAccountProcess opap=new OpenPersonAccountProcess();
					opap.userToken = Constants.userInfo.getToken();
					opap.proPhone="";
					opap.identifySign="";
					params.add("param", GsonUtil.ObjectToJsonRSACode(opap,KeyUtil.getYzfRSAKey()));
					// Tagged action 1 so that its success sends a fresh account-info request
					// below.
					HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/user/openPersonAccountProcess", params, YunZhiFu.this,1);
				}else {
					CityBaoApplication.mUserCapitalBean=UserCapitalBean.getDataFromJson(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} else if (action == 1) {
			// Asks for account info again after the account is opened, which sends the reply back
			// through action 3.
			RequestParams params = new RequestParams();
			AccountUserInfoProcess accountInfoProcess = new AccountUserInfoProcess();
			accountInfoProcess.userToken = Constants.userInfo.getToken();
			accountInfoProcess.acType = "";
			params.add("param", GsonUtil.ObjectToJsonRSACode(accountInfoProcess,KeyUtil.getYzfRSAKey()));
			HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/user/accountUserInfoProcess", params, YunZhiFu.this,3);
		}
		else if (action == 4) {// 自行车
			BicycleCompleteInfo mBicycleCompleteInfo = BicycleCompleteInfo
					.getDataFromJson(json);
			// mType "0" opens a web page. Otherwise three or more times opens the times-out
			// screen, and fewer opens the screen that completes the user's info, passing along the
			// scanned code.
			if (mBicycleCompleteInfo.mType.equals("0")) {
				Intent mIntent = new Intent();
				mIntent.setClass(YunZhiFu.this, HtmlViewActivity.class);
				// Name, ID number, phone and the scanned code are each encrypted with the bike RSA
				// key and then URL-encoded, so the cipher text can sit safely in the query string.
				mIntent.putExtra(
						"mURL",
						"http://bikeshare.example:6031/weifang/Home/Index?name="
								+ URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(
										mBicycleCompleteInfo.mName,
										KeyUtil.getBikeRSAKey()))
								+ "&certno="
								+ URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(
										mBicycleCompleteInfo.mIDCard,
										KeyUtil.getBikeRSAKey()))
								+ "&mobile="
								+ URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(
										mBicycleCompleteInfo.mPhone,
										KeyUtil.getBikeRSAKey()))
								+ "&qrcode="
								+ URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(
										mZxingResoult, KeyUtil.getBikeRSAKey()))
				);
				mIntent.putExtra("mTitle", "自行车");
				startActivity(mIntent);
			} else if (mBicycleCompleteInfo.mTimes >= 3) {
				Intent mIntent = new Intent();
				mIntent.setClass(YunZhiFu.this,
						BicycleTimesOutActivity.class);
				startActivity(mIntent);

			} else {

				Intent mIntent = new Intent();
				mIntent.setClass(YunZhiFu.this,
						BicycleCompleteInfoActivity.class);
				mIntent.putExtra("mCodeString", mZxingResoult);
				startActivity(mIntent);

			}
		}

	}

	@Override
	public void onFailureMethod(String message, int action) {
		// Every action fails the same way: the dialog is hidden and the server or transport
		// message is shown as a toast.
		hideDialog();
		ToastUtil.ShowToast(message, YunZhiFu.this);
	}

}
