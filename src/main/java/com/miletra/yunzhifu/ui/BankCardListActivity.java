/*
 * Shows the user's bank cards and routes each card to a follow-up screen. Every resume re-queries
 * the account; if the reply says no account is open yet, an account is opened and the query runs
 * again, otherwise the card list is rebuilt from the reply. Swiping a card opens the delete
 * screen. Tapping an unauthenticated card shows a dialog whose button requests a receipt order,
 * whose reply starts the authentication screen. All requests share one callback pair and are told
 * apart by action codes 0, 10 and 11.
 */
package com.miletra.yunzhifu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.activity.MainActivity;
import com.loopj.android.http.RequestParams;
import com.selbelix.pay.sdk.QrCodePaymentActivity;
import com.miletra.key.KeyUtil;
import com.miletra.mylife.bean.request.AccountUserInfoProcess;
import com.miletra.mylife.bean.request.OpenPersonAccountProcess;
import com.miletra.utils.swipelistview.SwipeMenu;
import com.miletra.utils.swipelistview.SwipeMenuCreator;
import com.miletra.utils.swipelistview.SwipeMenuItem;
import com.miletra.utils.swipelistview.SwipeMenuListView;
import com.miletra.yunzhifu.PayFromManagerConfig;
import com.miletra.yunzhifu.adapter.BankCardListAdapter;
import com.miletra.yunzhifu.bean.UserCapitalBean;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.yunzhifu.bean.request.ToReceiptProcesBank;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡列表
 * 
 */
public class BankCardListActivity extends BaseActivity implements
		HttpClient.OnRefresh {
	private TextView mTitleTV;
	private ImageButton mBackIB;
	private SwipeMenuListView mYingHangKaLV;

	private ArrayList<YinHangKaBean> beans;
	private BankCardListAdapter adapter;

	private View mDialogViewV;
	private ImageButton mCloseIB;
	private Button mNextB;
	private android.app.AlertDialog ad;

	private View mFootView;

	/**
	 * Card last tapped in the list, kept so the action 0 reply knows which card's details to pass
	 * on; it stays null until an unauthenticated card is tapped.
	 */
	YinHangKaBean clickBean;

	@Override
	protected void onResume() {
		super.onResume();

		// The network refresh is fired first, but the adapter is bound at once to the cached card
		// list so the screen is not empty while the reply is pending; the action 10 reply rebinds
		// it.
		reqBankCards();
		beans = CityBaoApplication.mUserCapitalBean.mBanks;
		adapter = new BankCardListAdapter(this, beans);
		mYingHangKaLV.setAdapter(adapter);
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.yunzhifu_bankcardlist);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mYingHangKaLV = (SwipeMenuListView) findViewById(R.id.mYingHangKaLV);

		// The dialog and its buttons are inflated once here and reused by every tap, so the
		// listeners set in viewAddControl stay attached.
		mDialogViewV = View.inflate(this,
				R.layout.yunzhifu_bankcardlist_ad, null);
		mCloseIB = (ImageButton) mDialogViewV
				.findViewById(R.id.mCloseIB);
		mNextB = (Button) mDialogViewV.findViewById(R.id.mNextB);

		ad = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK).setView(mDialogViewV).create();

		// The footer is added before onResume sets an adapter, the order ListView needs on older
		// Android versions.
		mFootView = View.inflate(this,
				R.layout.yunzhifu_bankcardlist_footview, null);
		mYingHangKaLV.addFooterView(mFootView);
	}

	/**
	 * Converts density-independent pixels with the current screen density; for example, 90 dp at
	 * density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void setDate() {
		mTitleTV.setText("银行卡管理");
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(int pos, SwipeMenu menu) {
				// 创建一个item
				SwipeMenuItem menuItem = new SwipeMenuItem(
						getApplicationContext());
				// 设置宽度
				menuItem.setWidth(dp2px(90));
				// 设置背景颜色
				menuItem.setBackground(new ColorDrawable(Color.RED));
				// The menu label depends on the card: authenticated cards get the unbind label and
				// others the delete label.
				YinHangKaBean b = beans.get(pos);
				if (b.isAuthed()) {
					menuItem.setTitle("解绑");
				} else {
					menuItem.setTitle("删除");
				}

				menuItem.setTitleColor(Color.WHITE);
				menuItem.setTitleSize(18);
				menu.addMenuItem(menuItem);

			}

			@Override
			public void updateMenu(int pos, SwipeMenu menu) {
				// Assumes create added exactly one item, so index 0 is the only menu entry; the
				// label is recomputed because list rows are recycled across cards.
				SwipeMenuItem menuItem = (SwipeMenuItem) menu.getMenuItems()
						.get(0);
				YinHangKaBean b = beans.get(pos);
				if (b.isAuthed()) {
					menuItem.setTitle("解绑");
				} else {
					menuItem.setTitle("删除");
				}
			}
		};
		mYingHangKaLV.setMenuCreator(creator);
		// Both menu labels lead to the same delete screen, which receives the card number, bank
		// name and logo.
		mYingHangKaLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				beans.get(position).isAuthed();
				Intent intent = new Intent();
				intent.setClass(BankCardListActivity.this,
						DeleteBankCardActivity.class);
				intent.putExtra("cardNo", beans.get(position).getCardNo());
				intent.putExtra("bankname", beans.get(position).getBankname());
				intent.putExtra("bankLogo", beans.get(position).getBankLogo());
				startActivity(intent);

				// Returning false lets the list close the swiped menu after the click.
				return false;
			}
		});
	}

	@Override
	public void viewAddControl() {
		mCloseIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		mFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(BankCardListActivity.this,
						BindBankCardStep1.class);
				startActivity(in);
			}
		});
		mNextB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ToReceiptProcesBank
				com.loopj.android.http.RequestParams rp = new RequestParams();
				ToReceiptProcesBank trpb = new ToReceiptProcesBank();
				// Expects Constants.userInfo to be set; the token is the only field filled before
				// the request is RSA-encoded with the payment key.
				trpb.userToken = Constants.userInfo.getToken();

				rp.add("param",
						GsonUtil.ObjectToJsonRSACode(trpb,
								KeyUtil.getYzfRSAKey()));
				HttpClient
						.getInstance()
						.postPay(
								Urls.YZF_DOMAIN
										+ "/pay/pay/toReceiptProcesBank", rp,
								BankCardListActivity.this, 0);

				// The loading indicator opened here is closed by onSuccessMethod or
				// onFailureMethod when the action 0 reply arrives.
				showDialog();
				ad.dismiss();
			}
		});
		mYingHangKaLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only cards that are not yet authenticated react to a tap; authenticated cards
				// ignore it.
				if (!beans.get(arg2).isAuthed()) {
					clickBean = beans.get(arg2);
					ad.show();
				}

			}
		});
		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	@Override
	public void onSuccessMethod(String response, int action) {
		// The loading indicator is hidden before the action is checked, so it closes for every
		// reply, including action 11.
		hideDialog();
		System.out.println(response);

		if (action == 0) {
			try {
				JSONObject j = new JSONObject(response);
				// Any missing key among rptUuid, merOrderId or txAmt throws JSONException, so no
				// authentication screen starts and a parse-failure toast is shown instead.
				String orderInfo = "{\"rptUuid\":\"" + j.getString("rptUuid")
						+ "\",\"orderId\":\"" + j.getString("merOrderId")
						+ "\",\"orderAmount\":\"" + j.getString("txAmt") + "\"}";
				System.out.println(orderInfo);

				Intent in = new Intent(BankCardListActivity.this,
						AuthBankCard.class);
				// The full reply is forwarded as the order, together with the tapped card's
				// number, phone, holder name, bank, ID number and card type.
				in.putExtra("order", response);
				in.putExtra("cardNo", clickBean.getCardNo());
				in.putExtra("phone", clickBean.getMobileNo());
				in.putExtra("name", clickBean.getName());
				in.putExtra("bank", clickBean.getBankname());
				in.putExtra("idcard", clickBean.getCertNo());
				in.putExtra("cardType", clickBean.getCardType());
				startActivity(in);
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.ShowToast("数据解析失败", this);
			}
		} else if (action == 10) {
			try {
				JSONObject jo = new JSONObject(response);
				int openAccFlag = jo.getInt("openAccFlag");
				// Flag 1 means no account exists yet; opening one leads to action 11, which calls
				// reqBankCards again, so the list is only filled once the account exists.
				if (openAccFlag == 1) {
					// 如果未开通账户则开通账户
					if (Constants.userInfo != null) {
						com.loopj.android.http.RequestParams rp = new RequestParams();
						OpenPersonAccountProcess opap = new OpenPersonAccountProcess();
						opap.userToken = Constants.userInfo.getToken();
						// [参考]：该人手机号码
						opap.proPhone = "";
						// 省份证识别簽名
						opap.identifySign = "";
						rp.add("param", GsonUtil.ObjectToJsonRSACode(opap,
								KeyUtil.getYzfRSAKey()));
						HttpClient
								.getInstance()
								.postPay(
										Urls.YZF_DOMAIN
												+ "/pay/user/openPersonAccountProcess",
										rp, this, 11);
					}
				} else {
					// The parsed reply replaces the application-wide capital bean, so other
					// screens that read it see the new cards too.
					CityBaoApplication.mUserCapitalBean = UserCapitalBean
							.getDataFromJson(response);
					beans = CityBaoApplication.mUserCapitalBean.mBanks;
					adapter = new BankCardListAdapter(this, beans);
					mYingHangKaLV.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.ShowToast("数据解析失败", this);
			}
		} else if (action == 11) {
			reqBankCards();
		}

	}

	/**
	 * Opens the loading indicator and posts the account query as action 10; onSuccessMethod or
	 * onFailureMethod closes the indicator.
	 */
	public void reqBankCards() {
		showDialog();
		com.loopj.android.http.RequestParams rp = new RequestParams();
		// 账户查询
		AccountUserInfoProcess accountInfo = new AccountUserInfoProcess();
		accountInfo.userToken = Constants.userInfo.getToken();
		accountInfo.acType = "";
		rp.add("param",
				GsonUtil.ObjectToJsonRSACode(accountInfo, KeyUtil.getYzfRSAKey()));

		HttpClient.getInstance().postPay(
				Urls.YZF_DOMAIN + "/pay/user/accountUserInfoProcess", rp, this, 10);
	}

	@Override
	public void onFailureMethod(String response, int action) {
		hideDialog();
		// Every failed request, whatever its action, ends the same way: the indicator closes and
		// the server's text is shown as a toast.
		ToastUtil.ShowToast(response, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == QrCodePaymentActivity.QrCodePaymentActivity_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// Only returnCode "00", compared ignoring case, counts as success; any other code
				// shows the returned errorMsg instead.
				if (data.getExtras().getString("returnCode")
						.equalsIgnoreCase("00")) { // check status
					Toast.makeText(BankCardListActivity.this, "绑卡成功!",
							Toast.LENGTH_LONG).show();
					// Where the user goes next depends on where the payment flow began: 0 opens
					// the payment home screen, 1 returns to the main screen and clears the
					// activities above it. With any other value the user stays here.
					if (PayFromManagerConfig.mPayWhereFrom == 0) {
						Intent i = new Intent(BankCardListActivity.this,
								YunZhiFu.class);
						startActivity(i);
						finish();
					} else if (PayFromManagerConfig.mPayWhereFrom == 1) {
						Intent i = new Intent(BankCardListActivity.this,
								MainActivity.class);
						// 清除其上的Activity
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					}
				} else {
					String errMsg = data.getExtras().getString("errorMsg");
					Toast.makeText(BankCardListActivity.this, errMsg,
							Toast.LENGTH_LONG).show();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(BankCardListActivity.this, "用户取消",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
