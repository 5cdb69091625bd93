/*
 * Wallet screen that shows the user's balance and a three-tab order list. Each onResume re-posts
 * an encrypted balance request tagged action 1 and shows a progress dialog. onSuccessMethod parses
 * the balance and activation flag, which decide where the activation row leads, while
 * onFailureMethod marks the balance as not loaded. setDate builds the three OrderFragment pages in
 * the order all, collection, payment, and viewAddControl wires the tab labels, page-change
 * highlighting and navigation buttons. Action 100 results reload all three pages, and activity
 * results go to the page on screen.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miletra.key.KeyUtil;
import com.miletra.mylife.bean.request.AccountUserInfoProcess;
import com.miletra.zhengwuting.affairspublic.adapter.MyFragmentPagerAdapter;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.widget.NoScrollViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements HttpClient.OnRefresh {
	/**
	 * Static handle to the most recently created instance, set in findViewById and never cleared
	 * here.
	 */
	public static OrderActivity instance = null;
	
	
	
	private ImageButton mBackIB;
	private ImageButton mRightIB;
	private TextView mTitleTV;

	private TextView mAllTV;
	private TextView mPaymentTV;
	private TextView mCollectionTV;
	private TextView mBalanceTV;
	private Button mActivationB;
	
	
	private View mAllV;
	private View mPaymentLineV;
	private View mCollectionLineV;
	
	private RelativeLayout mActivationRL;//余额
	private RelativeLayout mBankCardManageRL;//银行卡管理
	
	private NoScrollViewPager mOrderVP;
	private ArrayList<Fragment> fragmentList;

	private OrderFragment mOrderAllF;
	private OrderFragment mPaymentF;
	private OrderFragment mCollectionF;
	/**
	 * Last balance parsed from the server; 0 when the reply has no readable first entry.
	 */
	private double consAcBal;//余额

	
	
	/**
	 * 获取订单列表url
	 */
	public static final String YZF_ORDER_URL = Urls.YZF_DOMAIN + "/pay/pay/orderList";

	/**
	 * Type codes given to each OrderFragment and returned by getVisibleFragment: "3" all, "1"
	 * payment, "2" collection.
	 */
	public static final String TYPE_ALL = "3";
	public static final String TYPE_PAYMENT = "1";//付款
	public static final String TYPE_COLLECTION = "2";//收款
	
	/**
	 * 删除订单
	 */
	public static final String YZF_ORDER_DELETE = Urls.YZF_DOMAIN + "/pay/pay/deletePayOrder";
	
	
	/**
	 * 获取用户信息
	 */
	public static final int GET_USERINFOS_ACTION = 3;
	/**
	 * 上拉加载
	 */
	public static final int YZF_ORDER_LOADMORE_ACTION = 0;
	/**
	 * 下拉刷新
	 */
	public static final int YZF_ORDER_REFRESH_ACTION = 1;
	
	
	//是否开通
	public static boolean isActivation = false;
	
	
	
	/**
	 * Analytics page name; onPageStart and onPageEnd must receive the same string to pair up.
	 */
	private String mPageName ="云支付-潍V钱包";
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
		
		//获取余额
		RequestParams params = new RequestParams();
		AccountUserInfoProcess request = new AccountUserInfoProcess();
		// Dereferences Constants.userInfo, so a logged-in user must be set before this screen
		// resumes.
		request.userToken = Constants.userInfo.getToken();
		request.acType = "";
		// The request object is serialised to JSON and encrypted with the YZF RSA key into the
		// single "param" field.
		params.add("param", GsonUtil.ObjectToJsonRSACode(request, KeyUtil.getYzfRSAKey()));
		String url= Urls.YZF_DOMAIN + "/pay/user/balanceInquiryProcess";
		// Action 1 tags the reply as the balance query for both callbacks, and each callback hides
		// the dialog shown next. Because this runs on every resume, the balance is refreshed when
		// returning from the screens opened below.
		HttpClient.getInstance().postPay(url, params, this, 1);
		showDialog();
	}
	
	@Override
	public void findViewById() {

		setContentView(R.layout.yunzhifu_order);

		mAllTV = (TextView) findViewById(R.id.mAllTV);
		mCollectionTV = (TextView) findViewById(R.id.mCollectionTV);
		mPaymentTV = (TextView) findViewById(R.id.mPaymentTV);
		mBalanceTV = (TextView) findViewById(R.id.mBalanceTV);//余额
		mActivationB = (Button) findViewById(R.id.mActivationB);//立即开通
		mOrderVP = (NoScrollViewPager) findViewById(R.id.mOrderVP);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		
		mAllV =  findViewById(R.id.mAllV);
		mCollectionLineV = findViewById(R.id.mCollectionLineV);
		mPaymentLineV = findViewById(R.id.mPaymentLineV);
		
		mRightIB = (ImageButton) findViewById(R.id.mRightIB);
		mRightIB.setImageResource(R.drawable.yunzhifu_seting);
		// The settings button stays hidden until a reply reports the wallet as activated.
		mRightIB.setVisibility(View.INVISIBLE);
		
		mActivationRL = (RelativeLayout)findViewById(R.id.mActivationRL);
		mBankCardManageRL = (RelativeLayout)findViewById(R.id.mBankCardManageRL);
		
		instance = this;
	}

	@Override
	public void setDate() {

		mTitleTV.setText("我的财富");
		
		// The order of fragmentList fixes the page indices 0 all, 1 collection, 2 payment; tab
		// clicks, onPageSelected and getVisibleFragment all depend on it.
		mOrderAllF = new OrderFragment(new ArrayList<>(),TYPE_ALL);
		mCollectionF = new OrderFragment(new ArrayList<>(),TYPE_COLLECTION);
		mPaymentF = new OrderFragment(new ArrayList<>(),TYPE_PAYMENT);
		
		
		fragmentList = new ArrayList<>();
		fragmentList.add(mOrderAllF);
		fragmentList.add(mCollectionF);
		fragmentList.add(mPaymentF);

		// Swiping is disabled, so pages change only through the tab labels. An offscreen limit of
		// 3 covers both neighbours of any of the three pages, so every page stays alive.
		mOrderVP.setScrollble(false);
		mOrderVP.setOffscreenPageLimit(3);// viewpage 的缓冲都设置成3,按viewpage大小算
		mOrderVP.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		
		mOrderVP.setCurrentItem(0);

	}
	
	/**
	 * Maps the current page to its type code, e.g. page 1 gives "2"; any other index falls back to
	 * TYPE_ALL.
	 */
	public String getVisibleFragment(){
		
		String orderType = TYPE_ALL;
		
		int index = mOrderVP.getCurrentItem();
		switch(index)
		{
		case 0:
			orderType = TYPE_ALL;
			break;
			
		case 1:
			orderType = TYPE_COLLECTION;
			break;
			
		case 2:
			orderType = TYPE_PAYMENT;
			break;
		}
		
		return orderType;
	}
	@Override
	public void viewAddControl() {

		//是否开通
		mActivationRL.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//跳转到 开通&&余额
				
				if(isLoaded)
				{
					if(isActivation)
					{
						//跳转到余额
						Intent intent = new Intent();
						// The balance travels as text, e.g. 12.5 becomes "12.5".
						intent.putExtra("balance", String.valueOf(consAcBal));
						intent.setClass(OrderActivity.this, BalanceManagementActivity.class);
						OrderActivity.this.startActivity(intent);
					}
					else
					{
						//跳转到设置密码
						Intent intent = new Intent();
						intent.setClass(OrderActivity.this, SetSecretKeyActivity1.class);
						OrderActivity.this.startActivity(intent);
					}

				}
			}});
		
		//银行卡管理
		mBankCardManageRL.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens the card list only when CityBaoApplication.mUserCapitalBean is set;
				// otherwise the tap does nothing.
				if(CityBaoApplication.mUserCapitalBean!= null)
				{
					Intent intent = new Intent();
					intent.setClass(OrderActivity.this, BankCardListActivity.class);
					OrderActivity.this.startActivity(intent);
					
				}
			}});
		
		
		mRightIB.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrderActivity.this, SetActivity.class);
				startActivity(intent);
			}});
		
		mBackIB.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				OrderActivity.this.finish();
			}});

		mAllTV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mOrderVP.setCurrentItem(0);
			}});

		mCollectionTV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mOrderVP.setCurrentItem(1);
			}});
		
		mPaymentTV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mOrderVP.setCurrentItem(2);
			}});
		
		mOrderVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Each case first resets all tabs through initClassification, then shows the
				// selected tab in 0xFF47C9BC with its underline visible.
				switch(arg0)
				{
				case 0:
					initClassification();
					mAllTV.setTextColor(0xFF47C9BC);
					mAllV.setVisibility(View.VISIBLE);
					break;
				case 1:
					initClassification();
					mCollectionTV.setTextColor(0xFF47C9BC);
					mCollectionLineV.setVisibility(View.VISIBLE);
					break;
				case 2:
					initClassification();
					mPaymentTV.setTextColor(0xFF47C9BC);
					mPaymentLineV.setVisibility(View.VISIBLE);
					break;
				}
				
			}});
		
	}
	
	
	/**
	 * Puts all three tabs in the unselected state, with grey text and hidden underlines.
	 */
	protected void initClassification() {

		mAllTV.setTextColor(0xFF999999);
		mCollectionTV.setTextColor(0xFF999999);
		mPaymentTV.setTextColor(0xFF999999);

		mAllV.setVisibility(View.INVISIBLE);
		mCollectionLineV.setVisibility(View.INVISIBLE);
		mPaymentLineV.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * 余额信息是否已加载成功
	 */
	private boolean isLoaded = false;
	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if(action == 1)
		{

			System.out.println(obj);
			try {
				JSONObject jb = new JSONObject(obj);
				// A missing "accBalList" throws JSONException and jumps to the outer catch,
				// leaving the text, flags and isLoaded as they were.
				JSONArray jArray = jb.getJSONArray("accBalList");//余额
				try {
					// Any failure reading the first entry, such as an empty array or a missing
					// field, falls back to a balance of 0.
					consAcBal = jArray.getJSONObject(0).getDouble("consAcBal");//获取用户余额
				}catch(Exception e){
					consAcBal = 0;
				}

				// For example, 12.5 shows "￥12.5", and the fallback 0 shows "￥0.0".
				mBalanceTV.setText("￥"+consAcBal);
				
				// Only type 0 counts as not activated; every other value is treated as activated.
				if(jb.getInt("type") == 0)//是否开通，0未开通  1已开通
				{
					isActivation = false;
					mActivationB.setVisibility(View.VISIBLE);
				}
				else
				{
					isActivation = true;
					mActivationB.setVisibility(View.INVISIBLE);
					
					mRightIB.setVisibility(View.VISIBLE);
				}
				isLoaded = true;

			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action == 100) {
			// Action 100 is handled as a successful order deletion: a toast, then all three lists
			// reload.
			Toast.makeText(this, "删除订单成功", Toast.LENGTH_SHORT).show();
			refreshOrder();
		}
		
	}
	
	public void refreshOrder(){
		mOrderAllF.refreshOrder();
		mCollectionF.refreshOrder();
		mPaymentF.refreshOrder();
	}
	@Override
	public void onFailureMethod(String obj, int action) {

		hideDialog();
		if(action == 1)
		{
			mBalanceTV.setText("获取失败");
			// Resetting isLoaded makes the activation row ignore taps until a later resume brings
			// a successful reply.
			isLoaded = false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the fragment at the current page index receives the result; the other two never see
		// it.
		fragmentList.get(mOrderVP.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
	}
}
