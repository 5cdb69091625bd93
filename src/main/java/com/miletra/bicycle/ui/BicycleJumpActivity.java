/*
 * Bike hub screen. A scan button opens a capture screen, and the scanned string decides what
 * follows: the seller screen, a payment activity lookup, a bike user lookup, a contact's profile,
 * or an error toast. Lookups are posted through HttpClient with action 3 or 4 and answered in
 * onSuccessMethod, which reads the scan saved in mSearchResult or mZxingResoult. Those fields must
 * therefore be set before the request is sent. The other rows open web pages for rental records,
 * rules and common questions, or pass the user's phone to QXUtil.gotoZXC. Several paths read
 * Constants.userInfo and so expect a logged-in user.
 */
package com.miletra.bicycle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.UserDetilsActivity;
import com.loopj.android.http.RequestParams;
import com.miletra.bicycle.bean.BicycleCompleteInfo;
import com.miletra.bicycle.util.MyRsaCodeUtil;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.htmlviews.HtmlViewWithoutHistoryActivity;
import com.miletra.key.KeyUtil;
import com.miletra.mylife.util.QXUtil;
import com.miletra.yunzhifu.bean.request.Get;
import com.miletra.yunzhifu.ui.SellerActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.query.ui.EventCaptureActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BicycleJumpActivity extends BaseActivity implements
		View.OnClickListener, HttpClient.OnRefresh {
	private ImageButton button_zuche, mBackIB;
	private Button mRecordBut;
	private RelativeLayout zuche_recode, cheweiserach, zuche_explain,
			changjian_question;
	/**
	 * Last scanned string. It starts empty, is overwritten by each scan, and is read when the
	 * action 4 reply arrives.
	 */
	private String mZxingResoult = "";
    /**
     * Payment code from the latest comma-separated scan, read by the action 3 reply.
     */
    private String mSearchResult;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bicycle_saoma);
		button_zuche = (ImageButton) findViewById(R.id.button_zuche);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mRecordBut = (Button) findViewById(R.id.mRecordIB);
		zuche_recode = (RelativeLayout) findViewById(R.id.zuche_recode);
		cheweiserach = (RelativeLayout) findViewById(R.id.cheweiserach);
		zuche_explain = (RelativeLayout) findViewById(R.id.zuche_explain);
		changjian_question = (RelativeLayout) findViewById(R.id.changjian_question);
		zuche_recode.setOnClickListener(this);
		cheweiserach.setOnClickListener(this);
		zuche_explain.setOnClickListener(this);
		changjian_question.setOnClickListener(this);
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button_zuche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BicycleJumpActivity.this,
						EventCaptureActivity.class);
				intent.putExtra("path", "云支付扫码");
				intent.putExtra("title", "扫码租车");
				// onActivityResult handles results without checking the request code, so any
				// returned result is treated as a scan.
				startActivityForResult(intent, 3);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent is built before the switch and filled by whichever branch matches; unmatched
		// ids leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cheweiserach:
			QXUtil.gotoZXC(this,Constants.userInfo.getPhone());
			break;
		case R.id.zuche_recode:
			intent.setClass(BicycleJumpActivity.this, HtmlViewActivity.class);
			System.out.println("====="+Constants.userInfo);
			// The user's phone is appended as the last path segment, so this row expects a
			// logged-in user.
			intent.putExtra("mURL","http://bike.example:8080/citybao/bike.php/home/BikeLendRevert/revertBike/phone/"+Constants.userInfo.getPhone());
			intent.putExtra("mTitle", "租车记录");
			startActivity(intent);
			break;
		case R.id.zuche_explain:
			intent.setClass(BicycleJumpActivity.this, HtmlViewActivity.class);
			intent.putExtra("mURL", "http://bike.example:8080/citybao/bike.php?s=/Home/App/bikeDesc");
			intent.putExtra("mTitle", "租车说明");
			startActivity(intent);
			break;
		case R.id.changjian_question:
			intent.setClass(BicycleJumpActivity.this, HtmlViewActivity.class);
			intent.putExtra("mURL",
					"http://bike.example:8080/citybao/bike.php?s=/Home/problem/lists");
			intent.putExtra("mTitle", "常见问题");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
	// Action 3 answers the payment activity lookup. A mark of -1 opens the seller screen with the
	// saved code and isActivity true, 0 means an order already exists, and any other value means
	// the user has already joined. Unparseable JSON shows a retry toast.
	if (action == 3) {
	try {
	JSONObject j =new JSONObject(obj);
	System.out.println("===================>"+obj+"==="+mSearchResult);
    int mark = j.getInt("mark");
    if (mark == -1) {
        Intent i = new Intent();
        i.putExtra("acceptBizNo", mSearchResult);
        i.putExtra("isActivity", true);
        i.setClass(BicycleJumpActivity.this, SellerActivity.class);
        startActivity(i);
    }else if (mark == 0) {
        ToastUtil.ShowToast("该活动已经创建订单，请在账单付款中完成支付", BicycleJumpActivity.this);
    }else {
        ToastUtil.ShowToast("已经参加过该活动", BicycleJumpActivity.this);
    }
	} catch (JSONException e) {
		e.printStackTrace();
		ToastUtil.ShowToast("活动信息获取失败，请稍后重试", BicycleJumpActivity.this);
	}
	}else if (action == 4) {
        // Action 4 answers the bike user lookup. For any type other than "0" or "12", a user whose
        // mTimes is 3 or more goes to the times-out screen. One with fewer, for example 2, goes on
        // to complete their details, carrying the scan, name and ID card.
        BicycleCompleteInfo mBicycleCompleteInfo = BicycleCompleteInfo.getDataFromJson(obj);
        if (!"0".equals(mBicycleCompleteInfo.mType)&&!"12".equals(mBicycleCompleteInfo.mType)) {
			if (mBicycleCompleteInfo.mTimes >= 3) {
				Intent intent = new Intent();
				intent.setClass(BicycleJumpActivity.this, BicycleTimesOutActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent();
				intent.setClass(BicycleJumpActivity.this, BicycleCompleteInfoActivity.class);
				intent.putExtra("mCodeString", mZxingResoult);
				intent.putExtra("name", mBicycleCompleteInfo.mName);
				intent.putExtra("idcard", mBicycleCompleteInfo.mIDCard);
				startActivity(intent);
			}
		} else {
        	// Types "0" and "12" open a web page with name, ID card, phone and scan parameters.
        	// Each is RSA-encrypted with the bike key and then URL-encoded so it survives as a
        	// query value.
        	Intent i = new Intent();
			i.setClass(BicycleJumpActivity.this, HtmlViewWithoutHistoryActivity.class);
			i.putExtra("mURL", "http://bike.example/weifang/Home/Index?name="+URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(mBicycleCompleteInfo.mName, KeyUtil.getBikeRSAKey()))+"&certno="+URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(mBicycleCompleteInfo.mIDCard, KeyUtil.getBikeRSAKey()))+
					"&mobile="+URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(mBicycleCompleteInfo.mPhone, KeyUtil.getBikeRSAKey()))+"&qrcode="+URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(mZxingResoult, KeyUtil.getBikeRSAKey())));
			i.putExtra("mTitle", "自行车");
			startActivity(i);
		}
	}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		// The failure text is shown to the user as it is.
		ToastUtil.ShowToast(obj, BicycleJumpActivity.this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode==>" + requestCode + "  resultCode==>"
				+ resultCode);
		// Only result code 0 with data is handled; the scanned text arrives in the "eventNo"
		// extra.
		if (resultCode == 0) {
			if (data == null) {
				return;
			} else {
				System.out.println(data.getStringExtra("eventNo"));
				mZxingResoult = data.getStringExtra("eventNo");
				// Comma separated codes with 4 or 6 parts are payment codes, 32 chars are bike codes
				String[] strs = mZxingResoult.split(",");
				// For example, "a,b,c,0" has four parts with a fourth part of "0", so it opens the
				// seller screen directly, while "a,b,c,5" instead sends type "5" in a lookup.
				// strs[3] exists in both the four-part and six-part cases.
				if (strs.length == 4 || strs.length == 6) {
				    mSearchResult = data.getStringExtra("eventNo");
					String mAccount = Constants.userInfo.getCode();
					// A missing user code stops the payment path before any request is sent.
					if (mAccount == null || mAccount.isEmpty()) {
						ToastUtil.ShowToast("用户信息错误，请重新登录！", BicycleJumpActivity.this);
						return;
					}
					if (strs[3].equals("0")) {
					    System.out.println(data.getStringExtra("eventNo"));
                        Intent i = new Intent();
                        i.putExtra("acceptBizNo", data.getStringExtra("eventNo"));
                        i.setClass(BicycleJumpActivity.this, SellerActivity.class);
                        startActivity(i);
						return;
					}
					RequestParams mRequestParams = new RequestParams();
					Get g = new Get();
					// The token and type are serialised to JSON, RSA-encrypted with the payment
					// key and sent as the single "param" field; the reply arrives as action 3.
					g.userToken = Constants.userInfo.getToken();
					g.type = strs[3];
					mRequestParams.add("param", GsonUtil.ObjectToJsonRSACode(g, KeyUtil.getYzfRSAKey()));
					HttpClient.getInstance().postPay(
							"http://app.cityservice.example:8086/pay/act/get", mRequestParams, this,
							3);
				}else if (mZxingResoult.length() == 32) {
					// A 32-character scan posts the user's phone for a bike user lookup, answered
					// as action 4.
					RequestParams rp = new RequestParams();
					rp.add("phone", Constants.userInfo.getPhone());
					System.out.println("phone==>"+Constants.userInfo.getPhone());
					HttpClient.getInstance().postEx(
							"http://bike.example:8080/citybao/bike.php/home/index/getBikeUserInfo", rp,this,4);
				}else if (mZxingResoult.startsWith( "https://d.cityservice.example/app/?id=" )) {
					// The code after "?id=" is taken by skipping those four characters and kept in
					// Constants.ERWEIMA. The profile opens with type "2" if the code is already in
					// the contact list, otherwise with "1".
					Constants.ERWEIMA = mZxingResoult.substring(mZxingResoult.indexOf("?id=") + 4);
					Intent intent = new Intent(this, UserDetilsActivity.class);
					if (CityBaoApplication.getInstance().getContactList().containsKey(Constants.ERWEIMA)) {
						intent.putExtra("code", Constants.ERWEIMA);
						intent.putExtra("type", "2");
					}else {
						intent.putExtra("code", Constants.ERWEIMA);
						intent.putExtra("type", "1");
					}
					startActivity(intent);
				}else {
					ToastUtil.ShowToast("无法识别二维码", this);
				}
			}

		}
	}
}
