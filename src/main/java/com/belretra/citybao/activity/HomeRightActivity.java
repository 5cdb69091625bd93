/*
 * Shows a grid menu of twelve feature tiles and opens the matching screen when a tile is tapped.
 * initData resolves the current city and city id from the "main" preferences and builds the tile
 * list from the parallel logo and title arrays. A tap dispatches on the tile position: most tiles
 * start an activity with a slide-in transition, some pass a URL carrying the user token and city
 * id, and one posts a request through HttpClient. The server's answer to that request comes back
 * through onSuccessMethod, which opens a chat with the returned contact.
 */
package com.belretra.citybao.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity_2.MessaActivity;
import com.belretra.citybao.adapter.HomeGridViewAdapter;
import com.belretra.citybao.model.HomeGridViewInfo;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.huixingtianxia.AiLvYouMain;
import com.miletra.jiankang.ui.JiankangActivity;
import com.miletra.mylife.util.QXUtil;
import com.miletra.yunzhifu.ui.ShimingCompleteInfoActivity;
import com.miletra.yunzhifu.ui.YunZhiFu;
import com.miletra.zhangzhongbao.ui.ZzbMainActivity;
import com.miletra.zhengwuting.consultation.ui.IntelligentConsultActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRightActivity extends Activity implements View.OnClickListener, HttpClient.OnRefresh {
	/**
	 * Preferences file name; the city and city id are read from and written to it.
	 */
	public static final String SHARED_MAIN = "main";

	/**
	 * Action code passed with the consultation post and checked in onSuccessMethod to tell its
	 * response apart.
	 */
	private static final int CONSULTATION_ACTION = 0;
	private GridView mGridView;
	private HomeGridViewAdapter mHomeGridViewAdapter;
	/**
	 * Index i here must match index i in title, and the position of each tile selects its case in
	 * the click switch.
	 */
	private int[] logo = new int[] { R.drawable.home_menu_pengyouqun, R.drawable.home_menu_tongchenggou,
			R.drawable.home_menu_zhengwuting, R.drawable.home_menu_yunzhifu, R.drawable.home_menu_jiaotongbao,
			R.drawable.home_menu_jiankangbao, R.drawable.home_menu_zhangzhongbao, R.drawable.home_menu_lvxing,
			R.drawable.home_menu_etian, R.drawable.home_menu_chengshibao, R.drawable.home_menu_aiyaowei,
			R.drawable.home_menu_chaxun };
	private String[] title = new String[] { "朋友群", "同城购", "政务厅", "云支付", "交通宝", "健康宝", "掌中宝", "爱旅游", "我的E天", "V城管", "哎哟V",
			"查询" };
	private List<HomeGridViewInfo> homeGridViewInfos;
	private SharedPreferences mShared;
	private String city;
	private String cityid;
	private ImageButton mBackIB;
	private static final String CONSULTATION_URL = "/wssb/wssb_dep_user";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be bound before initData, because initData fills the adapter and sets the
		// grid's click listener.
		setContentView(R.layout.activity_left_fragment);
		initView();
		initData();
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.home_gridview);
		mHomeGridViewAdapter = new HomeGridViewAdapter(this);
		mGridView.setAdapter(mHomeGridViewAdapter);
		// A click on the content frame or on the back button closes this screen.
		findViewById(R.id.content_frame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeRightActivity.this.finish();
			}
		});
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mBackIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeRightActivity.this.finish();
			}
		});
	}

	private void initData() {
		mShared = getSharedPreferences(SHARED_MAIN, MODE_PRIVATE);
		city = mShared.getString("city", "");
		cityid = mShared.getString("cityid", "");

		// With no stored city id, a default id and city name are used and saved. Later launches
		// then read them back instead of falling into this branch again.
		if (StringUtil.isEmpty(cityid)) {
			cityid = "370700";
			city = "潍坊市";
			SharedPreferences.Editor edit = mShared.edit();
			edit.putString("city", city);
			edit.putString("cityid", cityid);
			// commit writes to disk synchronously before returning, so the defaults are stored by
			// the time the grid is shown.
			edit.commit();
		}

		homeGridViewInfos = new ArrayList<HomeGridViewInfo>();

		// The loop is bounded by logo.length, so title must have at least as many entries or
		// title[i] throws. Reordering either array moves tiles away from the switch cases that
		// handle them.
		for (int i = 0; i < logo.length; i++) {
			// 顺序不能变
			HomeGridViewInfo homeGridViewInfo = new HomeGridViewInfo(logo[i], title[i]);
			homeGridViewInfos.add(homeGridViewInfo);
		}
		mHomeGridViewAdapter.setDatas(homeGridViewInfos);
		mHomeGridViewAdapter.notifyDataSetChanged();

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				// cityid and city are fields read at tap time, so each URL and request uses the
				// values initData resolved.
				switch (position) {
				case 0:
					i.setClass(HomeRightActivity.this, MessaActivity.class);
					i.putExtra("mTitle", "V信");
					startActivity(i);
					break;
				case 1:
					i.setClass(HomeRightActivity.this, HtmlViewActivity.class);
					i.putExtra("mURL", "http://app.portal.example:8085/web/tongcg/index.html?userToken="
							+ Constants.userInfo.getToken() + "&regionId=" + cityid);
					i.putExtra("form", city);
					i.putExtra("mTitle", "同城购");
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				case 2:
					i.setClass(HomeRightActivity.this, com.miletra.zhengwuting.MainActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				case 3:
					// Users whose account is marked as authenticated go straight to the payment
					// screen. Everyone else is sent to the info-completion screen first.
					if (Constants.userInfo.isAuthed()) {
						i.setClass(HomeRightActivity.this, YunZhiFu.class);
					} else {
						i.setClass(HomeRightActivity.this, ShimingCompleteInfoActivity.class);
					}
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				case 4:
					// This tile starts nothing here; it hands the user's phone number to QXUtil,
					// which opens its own main screen.
					QXUtil.gotoQXMain(HomeRightActivity.this, Constants.userInfo.getPhone());
					break;
				case 5:
					i.setClass(HomeRightActivity.this, JiankangActivity.class);
					i.putExtra("mTitle", "健康宝");
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				case 6:
					i.setClass(HomeRightActivity.this, ZzbMainActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				case 7:
					i.setClass(HomeRightActivity.this, AiLvYouMain.class);
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				case 8:
					i.setClass(HomeRightActivity.this, HtmlViewActivity.class);
					i.putExtra("mURL", "http://app.example:8085/web/myEday/myEday_main.html?account="
							+ Constants.userInfo.getCode() + "&regionId=" + cityid + "&userToken="
							+ Constants.userInfo.getToken());
					i.putExtra("mTitle", "我的E天");
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 9:
					// No activity starts on this tap. The city id is posted as "pos" with mark
					// "2", and the next screen opens only when onSuccessMethod receives the
					// response.
					RequestParams mRequestParams = new RequestParams();
					System.out.println("===>" + cityid);
					mRequestParams.add("pos", cityid);
					mRequestParams.add("depId", "");
					mRequestParams.add("mark", "2");
					HttpClient.getInstance().post(CONSULTATION_URL, mRequestParams, HomeRightActivity.this,
							CONSULTATION_ACTION);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 10:
					i.setClass(HomeRightActivity.this, IntelligentConsultActivity.class);
					i.putExtra("mTitle", "哎哟V");
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				case 11:
					i.setClass(HomeRightActivity.this, HtmlViewActivity.class);
					i.putExtra("mURL",
							"http://app.example:8085/web/inquiry/inquiry_main.html?&regionId=" + cityid);
					i.putExtra("mTitle", "查询");
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a layout animation in which each child fades from transparent to opaque while sliding
	 * down from one own-height above, both over 300 ms. The 0.5 delay staggers each child by half
	 * the duration, 150 ms, in normal order.
	 */
	protected LayoutAnimationController getAnimationController() {
		int duration = 300;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	};

	@Override
	public void onSuccessMethod(String obj, int action) {
		if (action == CONSULTATION_ACTION) {
			if (obj.isEmpty()) {
				ToastUtils.show(HomeRightActivity.this, "暂无联系人");
			} else {
				JSONObject mJsonObject;
				try {
					mJsonObject = new JSONObject(obj);
					Intent intent = new Intent(HomeRightActivity.this, ChatActivity.class);
					intent.putExtra("isHideenInfo ", true);
					intent.putExtra("userId", mJsonObject.getString("account"));
					intent.putExtra("username", mJsonObject.getString("name"));
					intent.putExtra("CSGJ", true);
					intent.putExtra("xiaoV", true);
					intent.putExtra("isPingjia", false);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(HomeRightActivity.this, "暂无联系人");
				}

			}

		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {

	}
}
