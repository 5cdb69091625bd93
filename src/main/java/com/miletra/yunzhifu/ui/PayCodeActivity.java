/*
 * Shows a payment code as text, a CODE_128 barcode and a QR image, and keeps it refreshed from the
 * server. Each request posts the user token and the chosen card fields (cardNum, cardNo,
 * cardName), RSA-encoded into one "param" value, to the same random-code endpoint. A response with
 * action 0 draws the code and restarts a Timer that fires every TIME ms. Each tick sends message 1
 * to the handler, which requests again with action 3; an action-3 response only redraws. Picking a
 * card, balance or new card in the dialog changes the shared card fields and asks for a new code
 * at once; onPause stops the timer and onResume restarts it once a code has loaded.
 */
package com.miletra.yunzhifu.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.key.KeyUtil;
import com.miletra.yunzhifu.adapter.ChooseBankAdapter;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.yunzhifu.bean.request.Random;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its HttpClient callbacks receive each response along with the action number passed to postPay,
 * which selects how the response is handled.
 */
public class PayCodeActivity extends BaseActivity implements HttpClient.OnRefresh {
	private ImageButton mBackIB, mRightIB;
	private ImageView mOneDCodeIV, mTwoDCodeIV, mChooseAdBackIV;
	private TextView mTitleTV, mCodeTV, mDefaultTV, mStatusTV, mNewCardTV,
			mRefreshTV, mBalanceTV;
	private LinearLayout mChangeLL;
	/**
	 * Screen size in pixels, read in findViewById; only width is used, to size both generated
	 * codes.
	 */
	private int width, height;
	private ListView mChooseLV;
	private View mChooseFootV, mDialogViewV;
	private ChooseBankAdapter mChooseA;
	private AlertDialog ad;
	/**
	 * After setDate this holds the application's bank list object itself, by assignment, so list
	 * positions match the dialog rows.
	 */
	public static ArrayList<YinHangKaBean> beans;
	/**
	 * The three card fields are read by every request builder, so each request uses the most
	 * recently chosen option.
	 */
	private String code, mBalance, cardNo, cardNum, cardName;
	private Timer timer;
	private TimerTask task;
	/**
	 * Refresh period in milliseconds: 60000 ms is one code request per minute.
	 */
	private int TIME = 60000;
	/**
	 * Set after the first code is drawn; until then onResume starts no timer, so the first code
	 * comes only from setDate's request.
	 */
	private boolean isLoaded = false;
	private String mPageName = "云支付-付款码";

	@Override
	protected void onResume() {
		// A new Timer is created because a cancelled Timer cannot schedule tasks again; a zero
		// delay sends a refresh request straight away.
		if (isLoaded) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			task = new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			timer.schedule(task, 0, TIME);
		}
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	protected void onPause() {
		// Cancelling here stops background requests while the page is not in front.
		if (timer != null) {
			timer.cancel();
		}
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext); // 统计时长
	}

	// 定时请求新的付款码
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				RequestParams rp = new RequestParams();
				Random r = new Random();
				r.userToken = Constants.userInfo.getToken();
				r.cardNum = cardNum;
				r.cardNo = cardNo;
				r.cardName = cardName;
				// Action 3 tells onSuccessMethod to redraw without rescheduling the timer.
				rp.add("param", GsonUtil.ObjectToJsonRSACode(r, KeyUtil.getYzfRSAKey()));
				HttpClient.getInstance().postPay(
						Urls.YZF_DOMAIN + "/pay/user/random", rp,
						PayCodeActivity.this, 3);
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void findViewById() {
		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		System.out.println("width==>" + width + "  " + "height==>" + height);
		// The content view must be set before the lookups below; the dialog views come from a
		// separate inflated layout, so they exist before the dialog is shown.
		setContentView(R.layout.yunzhifu_pay);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mRightIB = (ImageButton) findViewById(R.id.mRightIB);
		mOneDCodeIV = (ImageView) findViewById(R.id.mOneDCodeIV);
		mTwoDCodeIV = (ImageView) findViewById(R.id.mTwoDCodeIV);
		mCodeTV = (TextView) findViewById(R.id.mCodeTV);
		mDefaultTV = (TextView) findViewById(R.id.mDefaultTV);
		mStatusTV = (TextView) findViewById(R.id.mStatusTV);
		mChangeLL = (LinearLayout) findViewById(R.id.mChangeLL);
		mDialogViewV = View.inflate(this, R.layout.yunzhifu_choosepay_ad, null);
		mChooseAdBackIV = (ImageView) mDialogViewV
				.findViewById(R.id.mChooseAdBackIV);
		mChooseLV = (ListView) mDialogViewV.findViewById(R.id.mChooseLV);
		mChooseFootV = View.inflate(this, R.layout.yunzhifu_choosebankfootview,
				null);
		mBalanceTV = (TextView) mChooseFootV.findViewById(R.id.mBalanceTV);
		mNewCardTV = (TextView) mChooseFootV.findViewById(R.id.mNewCardTV);
		// The footer is added before the adapter is set, so it appears as the list row just after
		// the last card.
		mChooseLV.addFooterView(mChooseFootV);
		mChooseLV.setAdapter(mChooseA);
		ad = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
				.setView(mDialogViewV).create();
		mRefreshTV = (TextView) findViewById(R.id.mRefreshTV);
	}

	@Override
	public void setDate() {
		mTitleTV.setText("付款");
		mRightIB.setVisibility(View.VISIBLE);

		// The balance comes from the first account entry; with no entries "0" is shown.
		if (CityBaoApplication.mUserCapitalBean.mAccBalLists.size() != 0) {
			mBalance = CityBaoApplication.mUserCapitalBean.mAccBalLists.get(0).consAcBal;
		} else {
			mBalance = "0";
		}
		beans = CityBaoApplication.mUserCapitalBean.mBanks;
		// The first card is the default; its label shows the bank name and the last four
		// characters of cardNo, e.g. "...6789" gives "(6789)".
		if (beans.size() > 0) {
			mChooseA = new ChooseBankAdapter(this, beans);
			mChooseLV.setAdapter(mChooseA);
			cardNum = beans.get(0).getCardOrder();
			cardNo = beans.get(0).getCardNo();
			cardName = beans.get(0).getBankname();
			mStatusTV.setVisibility(beans.get(0).isAuthed() ? View.GONE
					: View.VISIBLE);
			mDefaultTV.setText(beans.get(0).getBankname()
					+ "("
					+ cardNo.substring(cardNo.length() - 4, cardNo.length())
					+ ")");
			mBalanceTV.setText("余额支付(" + mBalance + ")");
		} else {
			mStatusTV.setVisibility(View.GONE);
			mDefaultTV.setText("余额支付(" + mBalance + ")");
			mBalanceTV.setText("余额支付(" + mBalance + ")");
			cardNum = "00";
			cardNo = "";
			cardName = "";
		}

		RequestParams rp = new RequestParams();
		Random r = new Random();
		r.userToken = Constants.userInfo.getToken();
		r.cardNum = cardNum;
		r.cardNo = cardNo;
		r.cardName = cardName;
		rp.add("param", GsonUtil.ObjectToJsonRSACode(r, KeyUtil.getYzfRSAKey()));
		// Action 0 makes the response start the refresh timer.
		HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/user/random",
				rp, this, 0);
	}

	@Override
	public void viewAddControl() {
		mRightIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(PayCodeActivity.this, HtmlViewActivity.class);
				i.putExtra("mURL",
						"http://help.example:8085/web/pay/payintro.html");
				i.putExtra("mTitle", "帮助");
				startActivity(i);
			}
		});
		mRefreshTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Manual refresh restarts the cycle: an immediate request, then one every TIME ms
				// from now.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				task = new TimerTask() {
					public void run() {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				};
				timer.schedule(task, 0, TIME);
			}
		});
		mChooseLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past beans.size() are the footer row, whose own text views
				// handle taps.
				if (position >= beans.size()) {
					return;
				}
				cardNum = beans.get(position).getCardOrder();
				cardNo = beans.get(position).getCardNo();
				cardName = beans.get(position).getBankname();
				mStatusTV.setVisibility(beans.get(position).isAuthed() ? View.GONE
						: View.VISIBLE);
				mDefaultTV.setText(beans.get(position).getBankname()
						+ "("
						+ cardNo.substring(cardNo.length() - 4, cardNo.length())
						+ ")");
				ad.dismiss();
				RequestParams rp = new RequestParams();
				Random r = new Random();
				r.userToken = Constants.userInfo.getToken();
				r.cardNum = cardNum;
				r.cardNo = cardNo;
				r.cardName = cardName;
				rp.add("param",
						GsonUtil.ObjectToJsonRSACode(r, KeyUtil.getYzfRSAKey()));
				// Action 0 again, so the timer restarts from the newly chosen card.
				HttpClient.getInstance().postPay(
						Urls.YZF_DOMAIN + "/pay/user/random", rp,
						PayCodeActivity.this, 0);
			}
		});
		mChooseAdBackIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		mBalanceTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				mStatusTV.setVisibility(View.GONE);
				mDefaultTV.setText("余额支付(" + mBalance + ")");
				// The balance option is sent as cardNum "00" with empty number and name.
				cardNum = "00";
				cardNo = "";
				cardName = "";
				RequestParams rp = new RequestParams();
				Random r = new Random();
				r.userToken = Constants.userInfo.getToken();
				r.cardNum = cardNum;
				r.cardNo = cardNo;
				r.cardName = cardName;
				rp.add("param",
						GsonUtil.ObjectToJsonRSACode(r, KeyUtil.getYzfRSAKey()));
				HttpClient.getInstance().postPay(
						Urls.YZF_DOMAIN + "/pay/user/random", rp,
						PayCodeActivity.this, 0);
			}
		});
		mNewCardTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				mStatusTV.setVisibility(View.GONE);
				mDefaultTV.setText("新卡支付");
				// The new-card option is sent as cardNum "99" with empty number and name.
				cardNum = "99";
				cardNo = "";
				cardName = "";
				RequestParams rp = new RequestParams();
				Random r = new Random();
				r.userToken = Constants.userInfo.getToken();
				r.cardNum = cardNum;
				r.cardNo = cardNo;
				r.cardName = cardName;
				rp.add("param",
						GsonUtil.ObjectToJsonRSACode(r, KeyUtil.getYzfRSAKey()));
				HttpClient.getInstance().postPay(
						Urls.YZF_DOMAIN + "/pay/user/random", rp,
						PayCodeActivity.this, 0);
			}
		});
		mChangeLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.show();
			}
		});
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 生成二维码 **/
	public Bitmap Create2DCode(String str) throws WriterException {
		// 生成二维矩阵,编码时指定大小
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, width * 2 / 3, width * 2 / 3);
		// These locals shadow the width and height fields and hold the matrix size, e.g. screen
		// width 1080 asks for 720 by 720.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Only set modules are written; other entries stay 0, which in ARGB_8888 is fully
				// transparent.
				if (matrix.get(x, y)) {
					pixels[y * width + x] = Color.BLACK;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** 生成一维码 **/
	public Bitmap CreateOneDCode(String str) throws WriterException {
		// 生成一维矩阵,编码时指定大小
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.CODE_128, width * 5 / 6, width / 4);
		// The requested size is width*5/6 by width/4, e.g. 1080 gives 900 by 270; the matrix may
		// differ, so its own size is used.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Set bars become black; other pixels stay 0, fully transparent.
				if (matrix.get(x, y)) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK
							: Color.WHITE;

				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		System.out.println(obj);
		hideDialog();
		switch (action) {
		// A missing "payCode" key throws JSONException, which is printed here, and the previous
		// code stays on screen.
		case 0:
			try {
				JSONObject json = new JSONObject(obj);
				code = json.getString("payCode");
				System.out.println("===>" + code);
				if (code != null) {
					try {
						mCodeTV.setText(code);
						mOneDCodeIV.setImageBitmap(CreateOneDCode(code));
						mTwoDCodeIV.setImageBitmap(Create2DCode(code));
						// Restarting the timer here means the next action-3 request is sent
						// immediately and then every minute.
						isLoaded = true;
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						task = new TimerTask() {
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						};
						timer.schedule(task, 0, TIME);
					} catch (WriterException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			break;
		// Timer responses redraw the code without touching the timer, so the cycle is not
		// restarted on each tick.
		case 3:
			try {
				JSONObject json = new JSONObject(obj);
				code = json.getString("payCode");
				if (code != null) {
					try {
						mCodeTV.setText(code);
						mOneDCodeIV.setImageBitmap(CreateOneDCode(code));
						mTwoDCodeIV.setImageBitmap(Create2DCode(code));
						isLoaded = true;
					} catch (WriterException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 5:
			break;
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
		Toast.makeText(PayCodeActivity.this, obj, Toast.LENGTH_SHORT).show();
	}
}
