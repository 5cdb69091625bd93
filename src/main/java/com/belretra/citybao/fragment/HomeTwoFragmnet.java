/*
 * Shows a home grid of five service entries and a weather panel for the chosen city, keeping that
 * city's name and id in the private preferences file "main". onCreateView runs initView, which
 * restores the city, binds the views, registers a "city_data" receiver and posts the weather
 * request, and then initData, which fills the grid and wires its clicks. A city change can come
 * from that broadcast or from the picker result; both write the preferences, update cityid and the
 * location label, and start a GetWeather task. Replies to the consultation and weather requests
 * both arrive in onSuccessMethod, told apart by the action code sent with each request.
 */
package com.belretra.citybao.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.SelectCityActivity;
import com.belretra.citybao.adapter.HomeGridViewAdapter;
import com.belretra.citybao.model.HomeGridViewInfo;
import com.belretra.citybao.model.WeatherInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.utils.CommonUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.plugin.WVPluginManager;
import com.miletra.zhengwuting.consultation.ui.IntelligentConsultActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the HttpClient callback target for its own requests, so every reply for
 * this screen flows back into onSuccessMethod or onFailureMethod.
 */
public class HomeTwoFragmnet extends Fragment implements View.OnClickListener,
		HttpClient.OnRefresh {
	/**
	 * Root view inflated in onCreateView; every findViewById in initView runs against it, so it
	 * must be set before initView is called.
	 */
	private View mView;
	private GridView mGridView;
	private HomeGridViewAdapter mHomeGridViewAdapter;
	/**
	 * Grid items built in initData, one per logo/title pair, in the order the click switch
	 * expects.
	 */
	private List<HomeGridViewInfo> homeGridViewInfos;
	private LinearLayout mMainlayout;
	/**
	 * Icons for the grid, matched by index to title; initData loops over logo.length, so title
	 * needs at least as many entries as logo.
	 */
	private int[] logo = { R.drawable.menu_senven, R.drawable.menu_eight,
			R.drawable.menu_eleven, R.drawable.menu_thirteen,
			R.drawable.menu_fourteen };
	/**
	 * Labels for the grid; index 0 to 4 here is the same position number that the item click
	 * switch acts on.
	 */
	private String[] title = { "企业通", "潍V吧", "城市管家", "趣行", "哎哟喂" };
	private TextView mTitle, mLocation, mWeatherTemp, weather_tv, zuigaoTV,
			zuidiTV;
	private ImageView mWeatherImg;
	/**
	 * City name restored from preferences in initView and shown on the location label; the later
	 * city-change paths update the label and preferences but not this field.
	 */
	private String city;
	/**
	 * City id sent as regionId and pos in requests and as selectid to the picker; initView falls
	 * back to a built-in default when the stored id is empty.
	 */
	private String cityid;
	/**
	 * 广播
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		// Handles the "city_data" broadcast registered in initView: persists the new name and id,
		// updates cityid and the label, then refreshes the weather. The label is set before the
		// task starts because GetWeather picks its request code from the label text.
		@Override
		public void onReceive(Context context, Intent intent) {
			SharedPreferences.Editor editor = mShared.edit();
			editor.putString("city", intent.getStringExtra("city"));
			editor.putString("cityid", intent.getStringExtra("cityid"));
			editor.commit();
			cityid = intent.getStringExtra("cityid");
			mLocation.setText(intent.getStringExtra("city"));
			new GetWeather().execute();
		}
	};

	/**
	 * Name of the preferences file shared by initView, the receiver and onActivityResult.
	 */
	public static final String SHARED_MAIN = "main";
	/**
	 * Opened in initView; the receiver and onActivityResult use it later, so neither may run
	 * before initView.
	 */
	private SharedPreferences mShared;

	/**
	 * Runs initView before initData because initData needs the adapter, the location label and the
	 * restored city that initView sets up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_two_fragment, container, false);
		initView();
		initData();
		return mView;
	}

	/**
	 * Registers the broadcast receiver here; the matching unregister is in onDestroy, so the two
	 * must stay paired.
	 */
	private void initView() {
		IntentFilter iFilter = new IntentFilter("city_data");
		getActivity().registerReceiver(broadcastReceiver, iFilter);
		mShared = getActivity().getSharedPreferences(SHARED_MAIN,
				Context.MODE_PRIVATE);
		city = mShared.getString("city", "");
		cityid = mShared.getString("cityid", "");
		// With no stored id, both the id and the city name are replaced together so the label and
		// the requests agree on one city.
		if (StringUtil.isEmpty(cityid)) {
			cityid = "370700";
			city = "潍坊市";
		}
		mLocation = (TextView) mView.findViewById(R.id.location);
		mGridView = (GridView) mView.findViewById(R.id.home_gridview);
		mWeatherTemp = (TextView) mView.findViewById(R.id.weather_temp);
		mWeatherImg = (ImageView) mView.findViewById(R.id.weather_img);
		weather_tv = (TextView) mView.findViewById(R.id.weather_tv);
		zuigaoTV = (TextView) mView.findViewById(R.id.zuigaoTV);
		zuidiTV = (TextView) mView.findViewById(R.id.zuidiTV);
		mHomeGridViewAdapter = new HomeGridViewAdapter(getActivity());
		mGridView.setAdapter(mHomeGridViewAdapter);
		// The grid's children run the controller from getAnimationController when the grid lays
		// them out.
		mGridView.setLayoutAnimation(getAnimationController());
		mMainlayout = (LinearLayout) mView.findViewById(R.id.main_layout);
		// Tapping the main layout forwards to the static HomeNewFragment.mFragment with "1"; that
		// field must be set by the time of the tap or the call throws.
		mMainlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeNewFragment.mFragment.initView("1");
			}
		});
		// Starts the weather request; its reply comes back through onSuccessMethod tagged with
		// WEATHER_ACTION.
		HttpClient.getInstance().weatherPost(
				"http://app.host.example:8085/web/server/weather/getWeather",
				null, this, WEATHER_ACTION);
	}

	/**
	 * Builds the grid data, wires item and label clicks, and shows the restored city name when it
	 * is non-empty.
	 */
	private void initData() {
		mLocation.setVisibility(View.VISIBLE);
		homeGridViewInfos = new ArrayList<HomeGridViewInfo>();
		// With the five entries, this yields items 0 to 4 in title order.
		for (int i = 0; i < logo.length; i++) {
			HomeGridViewInfo homeGridViewInfo = new HomeGridViewInfo(logo[i],
					title[i]);
			homeGridViewInfos.add(homeGridViewInfo);
		}
		mHomeGridViewAdapter.setDatas(homeGridViewInfos);
		// The adapter was attached in initView with no data, so the grid only shows items after
		// this refresh.
		mHomeGridViewAdapter.notifyDataSetChanged();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Position is the index in homeGridViewInfos, so reordering logo or title changes
				// which action each tile runs.
				switch (position) {
				// Opens the web view with cityid appended as regionId, so the page follows the
				// city currently selected.
				case 0:
					System.out.println(Constants.userInfo.getUserId());
					intent.setClass(getActivity(),
							HtmlViewActivity.class);
					intent.putExtra(
									"mURL",
									"http://app.host.example:8085/web/qyt/qyt_main.html?&regionId="
											+ cityid);
					intent.putExtra("mTitle", "企业通");
					startActivity(intent);
					break;
				case 1:
					intent.setClass(getActivity(),
							HtmlViewActivity.class);
					intent.putExtra("mURL", "http://tieba.baidu.com/f?kw=潍坊&ie=utf-8");
					intent.putExtra("mTitle", "潍V吧");
					startActivity(intent);
					break;
				case 2:
					// Sends pos as the current cityid, depId empty and mark "2"; the reply is read
					// in onSuccessMethod under CONSULTATION_ACTION, which opens the chat screen.
					RequestParams mRequestParams = new RequestParams();
					System.out.println("===>"+cityid);
					mRequestParams.add("pos", cityid);
					mRequestParams.add("depId", "");
					mRequestParams.add("mark", "2");
					HttpClient.getInstance().post(CONSULTATION_URL,
							mRequestParams, HomeTwoFragmnet.this,
							CONSULTATION_ACTION);
					break;
				case 3:
					// Starts the plugin by package name; on failure the message is shown through
					// runOnUiThread, so the toast lands on the main thread whichever thread calls
					// onStart.
					WVPluginManager.getInstance().startPlugin(getActivity(), "cn.valreria", new WVPluginManager.PluginListener() {
						@Override
						public void onStart(boolean suc, final String msg) {
							if (!suc) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					});
					break;
				case 4:
					intent.setClass(getActivity(), IntelligentConsultActivity.class);
					intent.putExtra("mTitle", "哎哟喂");
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		// Opens the city picker with the current id marked as selected; request code 1 is the
		// value onActivityResult checks.
		mLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectCityActivity.class);
				intent.putExtra("selectid", cityid);
				intent.putExtra("type", "2");
				startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		if (StringUtil.isNotEmpty(city)) {
			mLocation.setText(city);
		}
	}

	/**
	 * Unregisters the receiver that initView registered through the same activity.
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Handles the picker result only when it is RESULT_OK with request code 1; data is then read
	 * without a null check. Preferences are written first so the next initView restores the new
	 * city, and the label is set before GetWeather starts because the task reads it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			SharedPreferences.Editor editor = mShared.edit();
			editor.putString("city", data.getStringExtra("city"));
			editor.putString("cityid", data.getStringExtra("cityid"));
			editor.commit();
			cityid = data.getStringExtra("cityid");
			mLocation.setText(data.getStringExtra("city"));
			new GetWeather().execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads weather off the main thread through UserManager and fills the weather views in
	 * onPostExecute.
	 */
	class GetWeather extends AsyncTask<Void, Void, WeatherInfo> {

		@Override
		protected WeatherInfo doInBackground(Void... params) {
			WeatherInfo result = null;
			// Exact match on the label text: that one name sends one request code, and every other
			// name, an empty label included, sends the other.
			if (mLocation.getText().toString().equals("安丘市")) {
				result = new UserManager()
						.request("101120607");
			} else {
				result = new UserManager()
						.request("101120601");
			}
			return result;
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			// A null result leaves every weather view as it was.
			if (result != null) {
				/**
				 * 天气温度
				 */
				mWeatherTemp.setText(result.getTemp() + "°");
				/**
				 * 天气名称
				 */
				if (StringUtil.isNotEmpty(result.getWeather())
						&& !CommonUtil.isEmpty(getActivity())) {
					if (result.getWeather().equals("晴")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_qing));
					} else if (result.getWeather().equals("多云")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_duoyun));
					} else if (result.getWeather().equals("阴")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_yin));
					} else if (result.getWeather().equals("阵雨")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_zhenyu));
					} else if (result.getWeather().equals("雷阵雨")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_leizhenyu));
					} else if (result.getWeather().equals("雷阵雨伴有冰雹")) {
						mWeatherImg
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.weather_leizhenyubanbingbao));
					} else if (result.getWeather().equals("雨夹雪")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_yujiaxue));
					} else if (result.getWeather().equals("小雨")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_xiaoyu));
					} else if (result.getWeather().equals("中雨")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_zhongyu));
					} else if (result.getWeather().equals("大雨")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_dayu));
					} else if (result.getWeather().equals("暴雨")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_baoyu));
					} else if (result.getWeather().equals("大暴雨")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_dabaoyu));
					} else if (result.getWeather().equals("特大暴雨")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_tedabaoyu));
					} else if (result.getWeather().equals("阵雪")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_zhenxue));
					} else if (result.getWeather().equals("小雪")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_xiaoxue));
					} else if (result.getWeather().equals("中雪")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_zhongxue));
					} else if (result.getWeather().equals("大雪")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_daxue));
					} else if (result.getWeather().equals("暴雪")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_baoxue));
					} else if (result.getWeather().equals("雾")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(R.drawable.weather_wu));
					} else if (result.getWeather().equals("冻雨")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_dongyu));
					} else if (result.getWeather().equals("沙尘暴")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_shachenbao));
					} else if (result.getWeather().equals("小到中雨")) {
						mWeatherImg
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.weather_xiaodaozhongyu));
					} else if (result.getWeather().equals("中到大雨")) {
						mWeatherImg
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.weather_zhongdaodayu));
					} else if (result.getWeather().equals("大到暴雨")) {
						mWeatherImg
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.weather_dadaobaoyu));
					} else if (result.getWeather().equals("暴雨到大暴雨")) {
						mWeatherImg
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.weather_baoyudaodabaoyu));
					} else if (result.getWeather().equals("大暴雨到特大暴雨")) {
						mWeatherImg
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.weather_baoyudaodabaoyu));
					} else if (result.getWeather().equals("小到中雪")) {
						mWeatherImg
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.weather_xiaodaozhongxue));
					} else if (result.getWeather().equals("中到大雪")) {
						mWeatherImg
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.weather_zhongdaodaxue));
					} else if (result.getWeather().equals("大到暴雪")) {
						mWeatherImg
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.weather_dadaobaoxue));
					} else if (result.getWeather().equals("浮尘")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_fuchen));
					} else if (result.getWeather().equals("扬沙")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_yangsha));
					} else if (result.getWeather().equals("强沙尘暴")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources().getDrawable(
										R.drawable.weather_qiangshachenbao));
					} else if (result.getWeather().equals("霾")) {
						mWeatherImg.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(R.drawable.weather_mai));
					}
				}
			}
			super.onPostExecute(result);
			// Text fields are filled after the icon step, and only for a non-null result.
			if (result != null) {
				weather_tv.setText(result.getWeather());
				zuigaoTV.setText(result.getH_tmp());
				zuidiTV.setText(result.getL_tmp());
			}
		}

	}

	/**
	 * Builds the grid's entry animation: each tile fades from 0 to 1 alpha while sliding down from
	 * one tile-height above its slot, both over 300 ms. The 0.5 delay is a fraction of the 300 ms
	 * duration, so each next tile starts 150 ms later; the fifth tile (index 4) starts at 600 ms
	 * and ends at 900 ms.
	 */
	protected LayoutAnimationController getAnimationController() {
		int duration = 300;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		// ORDER_NORMAL staggers tiles in adapter order, first tile first.
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	/**
	 * 智能咨询
	 */
	private static final String CONSULTATION_URL = "/wssb/wssb_dep_user";
	/**
	 * Action code for the consultation request, checked in onSuccessMethod to open the chat
	 * screen.
	 */
	private static final int CONSULTATION_ACTION = 0;
	/**
	 * Action code for the weather request sent in initView, checked in onSuccessMethod to fill the
	 * weather views.
	 */
	private static final int WEATHER_ACTION = 1;

	/**
	 * No view id is matched here, so any click routed to this listener has no effect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Dispatches a server reply by action code. An empty body or "[]" shows the no-data toast for
	 * either action and stops there.
	 */
	@Override
	public void onSuccessMethod(String obj, int action) {
		if (obj.equals("") || obj.equals("[]") || obj.isEmpty()) {
			ToastUtils.show(getActivity(), "暂无数据");
		} else {
			if (action == CONSULTATION_ACTION) {
				if (obj.isEmpty()) {
					ToastUtils.show(getActivity(), "暂无联系人");
					return;
				}
				try {
					// The reply must be a JSON object with "account" and "name"; those become the
					// chat screen's userId and username. A missing key or bad JSON shows the
					// no-contact toast instead.
					JSONObject mJsonObject = new JSONObject(obj);
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					intent.putExtra("isHideenInfo ", true);
					intent.putExtra("userId", mJsonObject.getString("account"));
					intent.putExtra("username", mJsonObject.getString("name"));
					intent.putExtra("CSGJ", true);
					intent.putExtra("xiaoV", true);
					intent.putExtra("isPingjia", false);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(getActivity(), "暂无联系人");
				}
			}
			
			if (action == WEATHER_ACTION) {
				System.out.println("====>" + obj);
				try {
					// Reads the first element of the top-level array, then daily_forecast[0].tmp
					// for max and min, and now.tmp and now.cond.txt for the current values. For
					// example now.tmp "25", cond.txt "晴", max 30 and min 20 set the temperature to
					// "25" with no degree sign, the weather text to "晴", high "30", low "20", and
					// the icon to weather_qing.
					JSONObject jsonObject = new JSONObject(obj);
					JSONArray weatherObject = jsonObject
							.getJSONArray("HeWeather data service 3.0");
					System.out.println(weatherObject);
					JSONObject j1 = weatherObject.getJSONObject(0);
					System.out.println(j1);
					JSONArray dailyForecastArray=j1.getJSONArray("daily_forecast");
					JSONObject forecastObj = dailyForecastArray.getJSONObject(0);
					JSONObject tmpObj = forecastObj.getJSONObject("tmp");
					// getInt throws when max or min is not numeric, which ends the block before
					// any view is set.
					int maxTmp=tmpObj.getInt("max");
					int minTmp=tmpObj.getInt("min");
					System.out.println("maxTmp="+maxTmp+"minTmp="+minTmp);
					
					JSONObject j2 = j1.getJSONObject("now");
					System.out.println(j2);
					JSONObject txtTem = j2.getJSONObject("cond");
					String weth=txtTem.getString("txt");
					System.out.println(weth);
					String num=j2.getString("tmp");
					System.out.println(num);
					// All parsing above finishes before these calls, so a malformed reply leaves
					// every weather view unchanged.
					mWeatherTemp.setText(j2.getString("tmp"));
					weather_tv.setText(txtTem.getString("txt"));
					zuigaoTV.setText(tmpObj.getString("max"));
					zuidiTV.setText(tmpObj.getString("min"));
					setWeatherImage(weth);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Maps a condition name to its drawable by exact string match, the same table GetWeather uses.
	 * Nothing happens when the name is empty or the CommonUtil check on the activity fails, and a
	 * name with no match keeps the current icon.
	 */
	private void setWeatherImage(String weather){
		if (StringUtil.isNotEmpty(weather)
				&& CommonUtil.isNotEmpty(getActivity())) {
			if (weather.equals("晴")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_qing));
			} else if (weather.equals("多云")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_duoyun));
			} else if (weather.equals("阴")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_yin));
			} else if (weather.equals("阵雨")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_zhenyu));
			} else if (weather.equals("雷阵雨")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_leizhenyu));
			} else if (weather.equals("雷阵雨伴有冰雹")) {
				mWeatherImg
						.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.weather_leizhenyubanbingbao));
			} else if (weather.equals("雨夹雪")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_yujiaxue));
			} else if (weather.equals("小雨")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_xiaoyu));
			} else if (weather.equals("中雨")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_zhongyu));
			} else if (weather.equals("大雨")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_dayu));
			} else if (weather.equals("暴雨")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_baoyu));
			} else if (weather.equals("大暴雨")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_dabaoyu));
			} else if (weather.equals("特大暴雨")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_tedabaoyu));
			} else if (weather.equals("阵雪")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_zhenxue));
			} else if (weather.equals("小雪")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_xiaoxue));
			} else if (weather.equals("中雪")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_zhongxue));
			} else if (weather.equals("大雪")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_daxue));
			} else if (weather.equals("暴雪")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_baoxue));
			} else if (weather.equals("雾")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources()
						.getDrawable(R.drawable.weather_wu));
			} else if (weather.equals("冻雨")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_dongyu));
			} else if (weather.equals("沙尘暴")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_shachenbao));
			} else if (weather.equals("小到中雨")) {
				mWeatherImg
						.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.weather_xiaodaozhongyu));
			} else if (weather.equals("中到大雨")) {
				mWeatherImg
						.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.weather_zhongdaodayu));
			} else if (weather.equals("大到暴雨")) {
				mWeatherImg
						.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.weather_dadaobaoyu));
			} else if (weather.equals("暴雨到大暴雨")) {
				mWeatherImg
						.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.weather_baoyudaodabaoyu));
			} else if (weather.equals("大暴雨到特大暴雨")) {
				// This name uses the same drawable as the preceding one.
				mWeatherImg
						.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.weather_baoyudaodabaoyu));
			} else if (weather.equals("小到中雪")) {
				mWeatherImg
						.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.weather_xiaodaozhongxue));
			} else if (weather.equals("中到大雪")) {
				mWeatherImg
						.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.weather_zhongdaodaxue));
			} else if (weather.equals("大到暴雪")) {
				mWeatherImg
						.setImageDrawable(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.weather_dadaobaoxue));
			} else if (weather.equals("浮尘")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_fuchen));
			} else if (weather.equals("扬沙")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_yangsha));
			} else if (weather.equals("强沙尘暴")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.weather_qiangshachenbao));
			} else if (weather.equals("霾")) {
				mWeatherImg.setImageDrawable(getActivity()
						.getResources()
						.getDrawable(R.drawable.weather_mai));
			}
		}
		
	}
	/**
	 * Failures for either action are ignored; the views keep their previous values and no message
	 * is shown.
	 */
	@Override
	public void onFailureMethod(String obj, int action) {
	}
}
