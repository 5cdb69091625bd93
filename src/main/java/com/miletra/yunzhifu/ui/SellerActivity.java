/*
 * Pays a merchant from a scanned code: the comma-separated acceptBizNo extra is split, its first
 * two parts are RSA-encoded into a storeInfos request, and that reply (action 0) fills the store
 * name, logo and both merchant numbers before the pay button appears. Pressing pay validates the
 * amount and posts a toReceiptProces order (action 1), whose rptUuid is handed to
 * PaymentActivity.startPay. A successful payment in activity mode then posts act/add (action 2).
 * Each reply returns to onSuccessMethod or onFailureMethod, told apart by its action number.
 */
package com.miletra.yunzhifu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.selbelix.pay.sdk.PaymentActivity;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.bean.request.ActAdd;
import com.miletra.yunzhifu.bean.request.StoreInfos;
import com.miletra.yunzhifu.bean.request.ToReceiptProces;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.widget.RoundImageView;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intent 参数 acceptBizNo 以逗号分隔:
 * 0,1. 商户号
 * 2. cashierId
 * 3. actType
 * 4. 金额（共6段时）
 */
public class SellerActivity extends BaseActivity implements HttpClient.OnRefresh {

	private ImageButton mBackIB;
	private TextView mTitleTV; // 头部文字
	private TextView mSellerNameTV;
	private TextView mExplainTV;
	private RoundImageView mSellerLogonRIV;
	private Button mPayB;
	private EditText mMeneyET;

	/**
	 * Shows msg.obj, which must be a String, as a status toast and log line, then closes the
	 * screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("状态：" + (String) msg.obj);
			ToastUtil.ShowToast("状态：" + (String) msg.obj, SellerActivity.this);
			finish();
		}
	};
	/**
	 * Both stay null until the storeInfos reply succeeds; the pay button only becomes visible
	 * after they are set and checked non-empty.
	 */
	String mAcceptBizNo1 = null; // 商户号
	String mAcceptBizNo2 = null; // 自商户号
	private String mAccount;
	/**
	 * Set from the isActivity extra; when true, a successful payment is followed by an act/add
	 * request instead of closing the screen.
	 */
	private boolean mIsActivity = false;
	/**
	 * Treats request code 100 as a payment result. The RESULT_OK branch reads data without a null
	 * check, so it relies on a result intent carrying returnCode, where "00" in any letter case
	 * means success. Result codes other than RESULT_OK and RESULT_CANCELED leave the screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			for (String key : data.getExtras().keySet()) {
				System.out.println("key==>" + key + ",content==>"
						+ data.getExtras().getString(key));
			}
		}
		if (requestCode == 100) { // 支付
			if (resultCode == RESULT_OK) {
				// 支付成功
				if (data.getExtras().getString("returnCode")
						.equalsIgnoreCase("00")) {
					if(mIsActivity){
						// 添加活动
						RequestParams mRequestParams = new RequestParams();
						ActAdd actAdd = new ActAdd();
						actAdd.userToken = Constants.userInfo.getToken();
						actAdd.type = strs[3];
						mRequestParams.add("param", GsonUtil.ObjectToJsonRSACode(actAdd,KeyUtil.getYzfRSAKey()));
						showDialog();
						HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/act/add",mRequestParams, this, 2);
					}else{
						ToastUtil.ShowToast("支付成功！", this);
						finish();
					}
				} else {
					ToastUtil.ShowToast("支付失败，请重新支付！", this);
					finish();
				}
			} else if (resultCode == RESULT_CANCELED) {
				// 取消支付
				ToastUtil.ShowToast("已取消支付", this);
				finish();
			}
		}

	}

	/**
	 * Segments of the acceptBizNo extra: 0 and 1 name the store, 2 the cashier, 3 the activity
	 * type, and with six segments 4 is a fixed amount, e.g. "a,b,c,d,12.50,e" locks the amount to
	 * 12.50.
	 */
	private String[] strs;
	@Override
	public void setDate() {
		mTitleTV.setText("云支付");
		mAccount = Constants.userInfo.getCode();
		RequestParams mRequestParams = new RequestParams();
		strs = getIntent().getStringExtra("acceptBizNo").split(",");
    	
		mIsActivity = getIntent().getBooleanExtra("isActivity", false);
		try{
			StoreInfos si = new StoreInfos();
			// Only the first two segments are sent, rejoined with a comma; fewer than two segments
			// throws and is reported as an unrecognised store code.
			si.acceptBizNo = strs[0] + "," +strs[1];
			mRequestParams.add("param", GsonUtil.ObjectToJsonRSACode(si,KeyUtil.getYzfRSAKey()));
		}catch(Exception e){
			ToastUtil.ShowToast("无法识别商铺二维码", this);
			finish();
		}
		
		HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/user/storeInfos", mRequestParams, this, 0);
		
		// The ImageLoader singleton has to be initialised here, before onSuccessMethod calls
		// displayImage for the store logo.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100) // 缓存的文件数量
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();

		ImageLoader.getInstance().init(config);
		// A six-segment code fixes the amount: it must pass the same pattern the pay button uses,
		// then the field is filled and disabled.
		if(strs!=null&&strs.length==6){
			String					reg = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";

    		if(!Pattern.compile(reg).matcher(strs[4]).find()){
    			ToastUtil.ShowToast("无法识别商铺二维码", this);
    			finish();
    		}
			mMeneyET.setText(strs[4]);
			mMeneyET.setEnabled(false);
		}

	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		mPayB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Accepts a whole part that is 0 or has no leading zero, optionally followed by a
				// point and at most two digits: "12.5", "0.05" and "3." match, while "012",
				// "0.123" and "-1" do not.
				String					reg = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";


				if(mMeneyET.getText().toString().equals("")){
					ToastUtil.ShowToast("请先输入金额", SellerActivity.this);
				}else if(Pattern.compile(reg).matcher(mMeneyET.getText().toString()).find()){
					String mUserName = Constants.userInfo.getUserName();
					if (mAccount == null || mAccount.isEmpty() || mUserName == null	|| mUserName.isEmpty()) {
						ToastUtil.ShowToast("用户信息错误，请重新登录！", SellerActivity.this);
						return;
					}
					RequestParams mRequestParams = new RequestParams();

					// The merchant numbers come from the storeInfos reply, the cashier id and
					// activity type from the scanned segments, and the entered amount is sent as
					// both txAmt and discAmt.
					ToReceiptProces trp = new ToReceiptProces();
					trp.outOrderId = "";
					trp.userToken = Constants.userInfo.getToken();
					trp.acceptBizNo = mAcceptBizNo1;
					trp.subBizNo = mAcceptBizNo2;
					trp.cashierId = strs[2];
					trp.busCode = "A003";
					trp.prdNo = "";
					trp.prdName = mSellerNameTV.getText().toString();
					trp.prdDesc = "";
					trp.channelType = "1";
					trp.txAmt = mMeneyET.getText().toString();
					trp.discAmt = mMeneyET.getText().toString();
					trp.ccy = "CNY";
					trp.actType = strs[3];
					trp.orderType = "11";
					mRequestParams.add(
							"param",
							GsonUtil.ObjectToJsonRSACode(trp,
									KeyUtil.getYzfRSAKey()));

					showDialog();
					HttpClient
							.getInstance()
							.postPay(
									Urls.YZF_DOMAIN + "/pay/pay/toReceiptProces",
									mRequestParams, SellerActivity.this, 1);
				}else{
					ToastUtil.ShowToast("请先输入正确金额", SellerActivity.this);
				}

			}
		});
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_seller);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mSellerNameTV = (TextView) findViewById(R.id.mSellerNameTV);
		mExplainTV = (TextView) findViewById(R.id.mExplainTV);
		mSellerLogonRIV = (RoundImageView) findViewById(R.id.mSellerLogonRIV);
		mPayB = (Button) findViewById(R.id.mPayB);
		// Kept hidden until the storeInfos reply yields both merchant numbers, so no order can be
		// posted without them.
		mPayB.setVisibility(View.INVISIBLE);
		mMeneyET = (EditText) findViewById(R.id.mMeneyET);
	}

	/**
	 * Dispatches on the action number given to postPay: 0 is the store lookup, 1 the order
	 * creation and 2 the activity registration. JSON errors are only printed, leaving the screen
	 * as it is.
	 */
	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		if (action == 0) {
			try {
				// The store reply is an array of at least two objects: the first supplies the
				// merchant number, the second the sub-merchant number, store name and logo.
				JSONArray jsonArray = new JSONArray(obj);
				JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(1);
				mSellerNameTV.setText(jsonObject2.getString("store_name"));

				mAcceptBizNo1 = jsonObject1.getString("store_no");
				mAcceptBizNo2 = jsonObject2.getString("store_no");
				if (mAcceptBizNo1 == null || mAcceptBizNo1.isEmpty()
						|| mAcceptBizNo2 == null || mAcceptBizNo2.isEmpty()) {
					ToastUtil.ShowToast("获取商铺信息失败，请重新扫描", this);
					finish();
					return;
				}
				System.out.println("1===》商户号---》" + mAcceptBizNo1 + "自商户号---》"
						+ mAcceptBizNo2);
				mPayB.setVisibility(View.VISIBLE);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageOnLoading(R.drawable.city_logo).build();
				ImageLoader.getInstance().displayImage(
						jsonObject2.getString("store_logo"), mSellerLogonRIV,
						options);
				// Without a fixed amount the field gets focus and the keyboard opens for typing;
				// with six segments the field is disabled, so the keyboard is hidden.
				if(strs.length!=6){
					mMeneyET.setFocusable(true);
					mMeneyET.setFocusableInTouchMode(true);
					mMeneyET.requestFocus();
					InputMethodManager inputManager =
							(InputMethodManager)mMeneyET.getContext().
					            getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(mMeneyET, 0);
				}else{
					mMeneyET.clearFocus();
					InputMethodManager inputManager = (InputMethodManager)mMeneyET.getContext().
				            getSystemService(Context.INPUT_METHOD_SERVICE);
					
					inputManager.hideSoftInputFromWindow(mMeneyET.getWindowToken(), 0);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action == 1) {
			try {
				JSONObject jsonObject = new JSONObject(obj);
				String rptUuid = jsonObject.getString("rptUuid");
				System.out.println("rptUuid==>" + rptUuid);

				String mTitle = mSellerNameTV.getText().toString();
				String userToken = Constants.userInfo.getToken();
				// Both the order id and the store name shown on the payment page are required; the
				// user token is checked separately so each case gets its own message.
				if (rptUuid == null || rptUuid.isEmpty() || mTitle == null
						|| mTitle.isEmpty()) {
					ToastUtil.ShowToast("订单信息错误，请重新支付！", this);
					return;
				}
				if (userToken == null || userToken.isEmpty()) {
					ToastUtil.ShowToast("用户信息错误，请重新登录！", this);
					return;
				}

				JSONObject orderInfo = new JSONObject();
				orderInfo.put("rptUuid", rptUuid);
				orderInfo.put("userTokenNo", userToken);
				orderInfo.put("userMobile", Constants.userInfo.getPhone());

				// displayMsg is a JSON object with one title field, and userInfos wraps the
				// reply's userInfos value under the same key.
				String displayMsg = "{\"title\":\"" + mTitle + "\"}";
				String userInfos = "{\"userInfos\":" + jsonObject.getString("userInfos") + "}";

				PaymentActivity.startPay(SellerActivity.this,
						orderInfo.toString(), displayMsg, userInfos);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (action == 2) {
			// The server's reply text is shown as is and the screen closes, ending the
			// activity-mode flow.
			ToastUtil.ShowToast(obj, this);
			finish();
		}

	}

	/**
	 * A failed request of any action hides the dialog and shows the server's message in a long
	 * toast, without closing the screen.
	 */
	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		Toast.makeText(mContext, obj, Toast.LENGTH_LONG).show(); // 错误提示
	}

}
