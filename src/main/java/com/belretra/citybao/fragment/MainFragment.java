/*
 * Builds the app's main screen: a three-page ViewPager kept in step with a RadioGroup, a city
 * label, weather and temperature, a notice badge, the avatar, and shortcuts to scanning, payment
 * and shop screens. Network replies reach this fragment through HttpClient.OnRefresh, and the
 * integer action code tells them apart: 0 is weather, 3 is a payment activity lookup and 4 is bike
 * user info. Scan results come back through onActivityResult, which sorts the scanned text by
 * shape and either opens a screen or sends one of those requests. Some state outlives single
 * calls: the city is kept in private SharedPreferences and refreshed by a "city_data" broadcast,
 * the scanned text is held in fields until its reply arrives, and a static field exposes the live
 * instance.
 */
package com.belretra.citybao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.activity.SelectCityActivity;
import com.belretra.citybao.activity.UserDetilsActivity;
import com.belretra.citybao.activity_2.EmptyNoticeActivity;
import com.belretra.citybao.activity_2.HeadLinesActivity;
import com.belretra.citybao.activity_2.MainLeftFragment;
import com.belretra.citybao.activity_2.MainMidFragment;
import com.belretra.citybao.activity_2.MainRightFragment;
import com.belretra.citybao.activity_2.MessaActivity;
import com.belretra.citybao.activity_2.StatusUpActivity;
import com.belretra.citybao.activity_2.VdianActivity;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.model.WeatherInfo;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.CommonUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.view.PopWindow;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.miletra.bicycle.bean.BicycleCompleteInfo;
import com.miletra.bicycle.ui.BicycleCompleteInfoActivity;
import com.miletra.bicycle.ui.BicycleTimesOutActivity;
import com.miletra.bicycle.util.MyRsaCodeUtil;
import com.miletra.htmlviews.HtmlViewWithoutHistoryActivity;
import com.miletra.key.KeyUtil;
import com.miletra.qrcode.BikeScanActivity;
import com.miletra.utils.RoundedBitmapDisplayer;
import com.miletra.yunzhifu.bean.request.Get;
import com.miletra.yunzhifu.ui.SellerActivity;
import com.miletra.yunzhifu.ui.ShimingCompleteInfoActivity;
import com.miletra.yunzhifu.ui.YunZhiFu;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整个主界面的Fragment
 */
public class MainFragment extends Fragment implements View.OnClickListener,
        HttpClient.OnRefresh {
    /**
     * Name of the private SharedPreferences file that keeps the chosen city under the keys "city"
     * and "cityid". initView reads it and the broadcast receiver writes it.
     */
    public static final String SHARED_MAIN = "main";
    /**
     * Set to the newest instance in onCreateView and cleared in onDestroy only if it still points
     * to that instance, so it can be null whenever no main screen view exists.
     */
    public static MainFragment mainFragment;
    private View mView;
    private LinearLayout mSaoLayout;
    private LinearLayout mQrLayout;
    private RelativeLayout mVdian;
    private ImageView head_icon;
    private RelativeLayout mNoticLayout;
    private TextView mWendu;
    private TextView mWeatherTemp;
    private ImageView mWifiView;
    private ImageView mWeatherView;
    private TextView mCityText;
    /**
     * Current city name and id. They are loaded from SHARED_MAIN, replaced by the "city_data"
     * broadcast, and sent to SelectCityActivity as the current selection.
     */
    private String city;
    private String cityid;

    private RadioGroup mRadioGroup;
    private RadioButton hotnews_btn;
    private RadioButton ganji_btn;
    private RadioButton shequn_btn;
    private ViewPager viewPager;
    private List<Fragment> listViews;
    private MainLeftFragment mainLeftFragment;
    private MainMidFragment mainMidFragment;
    private MainRightFragment mainRightFragment;
    private RelativeLayout comment_layout;
    private List<NewsModel> slideInfos = new ArrayList<NewsModel>();
    private List<NewsModel> newsModels = new ArrayList<NewsModel>();
    /**
     * Backs MyAdapter. GetHotNewsTask fills it with at most two items, and GetZanTask and the row
     * click handlers look items up in it by adapter position.
     */
    private List<NewsModel> hotnewsModels = new ArrayList<NewsModel>();
    private NewsModel newsModel = new NewsModel();
    private TextView statusNo;
    private TextView chatNo;
    /**
     * Number of status-update items from the last successful StatusUpTask. It starts at 0, so
     * until a reply arrives a tap on the notice area opens the empty-notice screen.
     */
    private int stNo;

    /**
     * Created and configured inside the MyAdapter constructor and shared by every row for image
     * loading.
     */
    private BitmapUtils mBitmapUtils;
    private MyAdapter mAdapter;

    private String mianpkid;
    private PopupWindow popWindow;
    private EditText commentcontent;
    int touchSlop = 30;
    /**
     * Display options for the avatar, built at the start of initView and reused in onResume.
     */
    private DisplayImageOptions optionsHead;

    ImageView ivAuthed;
    private SharedPreferences mShared;

    /**
     * Registered in initView for the action "city_data" and unregistered in onDestroy. It writes
     * the new city to preferences first, so a later initView restores it, and then updates the
     * fields and the label.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 在这里写要接受数据
            SharedPreferences.Editor editor = mShared.edit();// 获取编辑器
            editor.putString("city", intent.getStringExtra("city"));
            editor.putString("cityid", intent.getStringExtra("cityid"));
            editor.commit();// 提交修改
            cityid = intent.getStringExtra("cityid");
            city = intent.getStringExtra("city");
            mCityText.setText(intent.getStringExtra("city"));
        }
    };
    /**
     * Last scanned text. onActivityResult sets it, and the action 4 reply reads it later to build
     * the bike URL or the intent extra, so it must survive between the scan and the reply.
     */
    private String mZxingResoult = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_main, container, false);
        // Publishes this instance before initView, so the static reference is valid while this
        // view exists.
        mainFragment = this;
        // initView finds every widget through mView, so it must run after mView is inflated.
        initView();
        return mView;
    }

    private void initView() {
        // Caches the avatar in memory and on disk, decodes it as RGB_565 (2 bytes per pixel
        // instead of 4 for ARGB_8888), scales it exactly, and passes it through the rounded
        // displayer.
        optionsHead = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(0xffffffff, 0))
                .build();

        head_icon = (ImageView) mView.findViewById(R.id.head_icon);
        hotnews_btn = (RadioButton) mView.findViewById(R.id.baoliao);
        ganji_btn = (RadioButton) mView.findViewById(R.id.ganji);
        shequn_btn = (RadioButton) mView.findViewById(R.id.shequn);
        viewPager = (ViewPager) mView.findViewById(R.id.frag_content);
        mRadioGroup = (RadioGroup) mView.findViewById(R.id.rg_main);
        // The order of listViews fixes the page indexes 0, 1 and 2, which the radio listener and
        // MyOnPageChangeListener both rely on.
        mainLeftFragment = new MainLeftFragment();
        mainMidFragment = new MainMidFragment();
        mainRightFragment = new MainRightFragment();
        listViews = new ArrayList<Fragment>();
        listViews.add(mainLeftFragment);
        listViews.add(mainMidFragment);
        listViews.add(mainRightFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment, not
        // inside the activity.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(0);
        // The two listeners drive each other: a radio check selects a page, and a page selection
        // checks its radio. The cycle stops because checking a button that is already checked does
        // not fire the group listener again.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps each radio id to a page index. Any other id leaves the page
                        // unchanged.
                        switch (checkedId) {
                            case R.id.baoliao:

                                viewPager.setCurrentItem(0);
                                break;
                            case R.id.ganji:
                                viewPager.setCurrentItem(1);
                                break;
                            case R.id.shequn:

                                viewPager.setCurrentItem(2);
                                break;
                        }

                    }
                });

        mCityText = (TextView) mView.findViewById(R.id.tv_address);
        // 注册广播
        IntentFilter iFilter = new IntentFilter("city_data");
        getActivity().registerReceiver(broadcastReceiver, iFilter);
        mShared = getActivity().getSharedPreferences(SHARED_MAIN,
                Context.MODE_PRIVATE); // 获得SharedPreferences 对象
        // Missing keys default to "", so on first launch cityid is empty and the city picker is
        // opened below.
        city = mShared.getString("city", "");
        cityid = mShared.getString("cityid", "");
        // With no saved city id, this opens the picker with type "1" and leaves the label blank
        // until the "city_data" broadcast fills it. Otherwise it shows the saved name.
        if (StringUtil.isEmpty(cityid)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SelectCityActivity.class);
            // In this branch both extras hold the empty stored values.
            intent.putExtra("selectid", cityid);
            intent.putExtra("selectcity", city);
            intent.putExtra("type", "1");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out); // 动画开始
        } else {
            mCityText.setText(city);
        }
        mSaoLayout = (LinearLayout) mView.findViewById(R.id.ll_saosao);
        mQrLayout = (LinearLayout) mView.findViewById(R.id.ll_qr);
        mVdian = (RelativeLayout) mView.findViewById(R.id.Vdian);
        mNoticLayout = (RelativeLayout) mView.findViewById(R.id.ll_notice);
        mWendu = (TextView) mView.findViewById(R.id.tv_wendu);
        mWifiView = (ImageView) mView.findViewById(R.id.iv_wifi);
        mWeatherView = (ImageView) mView.findViewById(R.id.iv_weather);
        statusNo = (TextView) mView.findViewById(R.id.statusNo);
        chatNo = (TextView) mView.findViewById(R.id.chatNo);
        ivAuthed = (ImageView) mView.findViewById(R.id.authed);

        // All of these views share onClick, which dispatches on the view id.
        mSaoLayout.setOnClickListener(this);
        mQrLayout.setOnClickListener(this);
        mVdian.setOnClickListener(this);
        mNoticLayout.setOnClickListener(this);
        mCityText.setOnClickListener(this);
        head_icon.setOnClickListener(this);
        ivAuthed.setOnClickListener(this);

        // Constructing the adapter also creates and configures mBitmapUtils.
        mAdapter = new MyAdapter(getActivity());

        // The avatar is loaded only when the user's Extend3 path is non-empty.
        // StringUtil.getFullUrl turns the path into a loadable URL.
        if (StringUtil.isNotEmpty(Constants.userInfo.getExtend3())) {
            ImageLoader.getInstance().displayImage(StringUtil.getFullUrl(Constants.userInfo.getExtend3()), head_icon, optionsHead);
        }
        System.out.println("=2-=>" + statusNo);
        // Starts the notice count request and the weather request. Both update the UI later on
        // their own, with no order between them.
        new StatusUpTask().execute();
        new GetWeather().execute();
    }

    /**
     * Refreshes the notice count, avatar and authentication badge each time the fragment returns
     * to the foreground, so changes made in other screens appear here.
     */
    @Override
    public void onResume() {
        System.out.println("=3=->" + statusNo);
        // Each call creates a new task instance, because an AsyncTask object can execute only
        // once.
        new StatusUpTask().execute();
        super.onResume();
        new StatusUpTask().execute();
        // The head_icon null check keeps this from touching the views before initView has assigned
        // them.
        if (StringUtil.isNotEmpty(Constants.userInfo.getExtend3()) && head_icon != null) {
            ImageLoader.getInstance().displayImage(StringUtil.getFullUrl(Constants.userInfo.getExtend3()), head_icon, optionsHead);
        }

        if (null != ivAuthed) {
            // Shows the authed or not-authed badge from the current user's isAuthed flag.
            ivAuthed.setImageResource(Constants.userInfo.isAuthed() ? R.drawable.yunzhifu_shiming_authed : R.drawable.yunzhifu_shiming_noauth);
        }
    }

    @Override
    public void onDestroy() {

        // Pairs with the registerReceiver call in initView.
        getActivity().unregisterReceiver(broadcastReceiver);
        // Clears the static reference only if it is still this instance, so a newer MainFragment
        // that already replaced it is not wiped.
        if (mainFragment == this) {
            mainFragment = null;
        }
        super.onDestroy();
    }

    /**
     * Picks the weather icon by exact string match against the condition text. Text that matches
     * nothing leaves the previous icon in place. A null or empty string, or a fragment with no
     * activity, changes nothing.
     */
    private void setWeatherImage(String str) {
        if (StringUtil.isNotEmpty(str)) {
            if (CommonUtil.isNotEmpty(getActivity())) {
                if (str.equals("晴")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_qing));
                } else if (str.equals("多云")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_duoyun));
                } else if (str.equals("阴")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_yin));
                } else if (str.equals("阵雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_zhenyu));
                } else if (str.equals("雷阵雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_leizhenyu));
                } else if (str.equals("雷阵雨伴有冰雹")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_leizhenyubanbingbao));
                } else if (str.equals("雨夹雪")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_yujiaxue));
                } else if (str.equals("小雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_xiaoyu));
                } else if (str.equals("中雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_zhongyu));
                } else if (str.equals("大雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_dayu));
                } else if (str.equals("暴雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_baoyu));
                } else if (str.equals("大暴雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_dabaoyu));
                } else if (str.equals("特大暴雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_tedabaoyu));
                } else if (str.equals("阵雪")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_zhenxue));
                } else if (str.equals("小雪")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_xiaoxue));
                } else if (str.equals("中雪")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_zhongxue));
                } else if (str.equals("大雪")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_daxue));
                } else if (str.equals("暴雪")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_baoxue));
                } else if (str.equals("雾")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_wu));
                } else if (str.equals("冻雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_dongyu));
                } else if (str.equals("沙尘暴")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_shachenbao));
                } else if (str.equals("小到中雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_xiaodaozhongyu));
                } else if (str.equals("中到大雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_zhongdaodayu));
                } else if (str.equals("大到暴雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_dadaobaoyu));
                } else if (str.equals("暴雨到大暴雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_baoyudaodabaoyu));
                } else if (str.equals("大暴雨到特大暴雨")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_baoyudaodabaoyu));
                } else if (str.equals("小到中雪")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_xiaodaozhongxue));
                } else if (str.equals("中到大雪")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_zhongdaodaxue));
                } else if (str.equals("大到暴雪")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_dadaobaoxue));
                } else if (str.equals("浮尘")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_fuchen));
                } else if (str.equals("扬沙")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_yangsha));
                } else if (str.equals("强沙尘暴")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_qiangshachenbao));
                } else if (str.equals("霾")) {
                    mWeatherView.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.weather_mai));
                }
            }

        }
    }

    /**
     * 点击事件控件的监听
     */
    @Override
    public void onClick(View v) {
        // Shared by the branches that reuse it. Other branches build their own Intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Opens the city picker with the current selection. The choice returns through the
            // "city_data" broadcast, not through onActivityResult.
            case R.id.tv_address:
                intent.setClass(getActivity(), SelectCityActivity.class);
                intent.putExtra("selectid", cityid);
                intent.putExtra("selectcity", city);
                intent.putExtra("type", "1");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.head_icon:
                Intent intent1 = new Intent(getActivity(), MessaActivity.class);
                startActivity(intent1);
                break;
            // Acts only for users who are not authenticated. For an authenticated user the tap
            // does nothing.
            case R.id.authed:
                if (!Constants.userInfo.isAuthed()) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), ShimingCompleteInfoActivity.class);
                    startActivity(i);
                }
                break;
            // Starts the scanner with request code 3. onActivityResult handles the result by
            // looking at resultCode and the scanned text.
            case R.id.ll_saosao:
                System.out.println("进入扫描");
                intent.setClass(getActivity(), BikeScanActivity.class);
                startActivityForResult(intent, 3);
                break;
            // The payment screen requires authentication. Otherwise the user is sent to the
            // identity screen.
            case R.id.ll_qr:
                if (Constants.userInfo.isAuthed()) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), YunZhiFu.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // 动画开始
                } else {
                    Intent i = new Intent();
                    i.setClass(getActivity(), ShimingCompleteInfoActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.Vdian:
                // 微店入口
                Intent intent3 = new Intent(getActivity(), VdianActivity.class);
                startActivity(intent3);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out); // 动画开始
                break;
            // Chooses the screen from the last count StatusUpTask stored. A count of 0, including
            // before any reply arrives, opens the empty-notice screen.
            case R.id.ll_notice:
                if (stNo == 0) {
                    Intent i = new Intent(getActivity(), EmptyNoticeActivity.class);
                    startActivity(i);
                } else {
                    Intent intent2 = new Intent(getActivity(), StatusUpActivity.class);
                    startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public void onSuccessMethod(String obj, int action) {
        if (action == 0) {
            System.out.println("====>" + obj);
            try {
                JSONObject jsonObject = new JSONObject(obj);
                // Expected shape: a top-level array whose first element holds "daily_forecast" and
                // "now". Any missing key throws, the catch below logs it, and the display stays as
                // it was.
                final JSONArray weatherObject = jsonObject.getJSONArray("HeWeather data service 3.0");
                System.out.println(weatherObject);
                JSONObject j1 = weatherObject.getJSONObject(0);
                System.out.println(j1);
                // The daily max and min are parsed only for logging. Because they are read before
                // "now", a missing forecast also stops the current weather from showing.
                JSONArray dailyForecastArray = j1.getJSONArray("daily_forecast");
                JSONObject forecastObj = dailyForecastArray.getJSONObject(0);
                JSONObject tmpObj = forecastObj.getJSONObject("tmp");
                int maxTmp = tmpObj.getInt("max");
                int minTmp = tmpObj.getInt("min");
                System.out.println("maxTmp=" + maxTmp + "minTmp=" + minTmp);
                //获取天气显示的代码段
                JSONObject j2 = j1.getJSONObject("now");
                System.out.println(j2);
                final JSONObject txtTem = j2.getJSONObject("cond");
                final String weth = txtTem.getString("txt");
                System.out.println(weth);
                final String num = j2.getString("tmp");
                System.out.println(num);
                // UI updates are posted to the main thread because this callback may run off it.
                // If the fragment is detached, getActivity() returns null and the generic catch
                // below absorbs the exception.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // For example, a "tmp" of "21" is shown as "21°".
                        mWendu.setText(num + "°");
                        setWeatherImage(weth);
                    }
                });

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else if (action == 3) {
            // Reply to the activity lookup. mark -1 opens the seller screen with the scanned text
            // flagged as an activity, mark 0 reports an existing unpaid order, and any other value
            // reports the activity as already joined. Unparsable JSON shows a retry toast.
            try {
                JSONObject j = new JSONObject(obj);
                // mSearchResult holds the scanned text stored by onActivityResult before this
                // request was sent.
                System.out.println("===================>" + obj + "===" + mSearchResult);
                int mark = j.getInt("mark");
                if (mark == -1) {
                    Intent i = new Intent();
                    i.putExtra("acceptBizNo", mSearchResult);
                    i.putExtra("isActivity", true);
                    i.setClass(getActivity(), SellerActivity.class);
                    startActivity(i);
                } else if (mark == 0) {
                    ToastUtil.ShowToast("该活动已经创建订单，请在账单付款中完成支付", getActivity());
                } else {
                    ToastUtil.ShowToast("已经参加过该活动", getActivity());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.ShowToast("活动信息获取失败，请稍后重试", getActivity());
            }
        } else if (action == 4) {
            // Reply to the bike lookup. mType "0" opens a web page built from the user's details,
            // and any other type sends the user to the timeout screen or the info form, depending
            // on mTimes.
            BicycleCompleteInfo mBicycleCompleteInfo = BicycleCompleteInfo.getDataFromJson(obj);
            if ("0".equals(mBicycleCompleteInfo.mType)) {
                Intent i = new Intent();
                i.setClass(getActivity(), HtmlViewWithoutHistoryActivity.class);
                // Name, ID number, phone and the scanned code are each RSA-encrypted with the bike
                // key and then URL-encoded, so characters reserved in query strings pass through
                // intact.
                i.putExtra("mURL", "http://cycle.example/weifang/Home/Index?name=" + URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(mBicycleCompleteInfo.mName, KeyUtil.getBikeRSAKey())) + "&certno=" + URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(mBicycleCompleteInfo.mIDCard, KeyUtil.getBikeRSAKey())) + "&mobile=" + URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(mBicycleCompleteInfo.mPhone, KeyUtil.getBikeRSAKey())) + "&qrcode=" + URLEncoder.encode(MyRsaCodeUtil.RSAJiaMi(mZxingResoult, KeyUtil.getBikeRSAKey())));
                i.putExtra("mTitle", "自行车");
                startActivity(i);
            } else {
                // For example, mTimes 10 or more opens the timeout screen, while 9 opens the form
                // carrying the scanned code.
                if (mBicycleCompleteInfo.mTimes >= 10) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), BicycleTimesOutActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), BicycleCompleteInfoActivity.class);
                    intent2.putExtra("mCodeString", mZxingResoult);
                    startActivity(intent2);
                }
            }
        }
    }

    @Override
    public void onFailureMethod(final String obj, int action) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.ShowToast(obj, activity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 0, the value of Activity.RESULT_CANCELED, with non-null data is handled.
        // The scanner must return its text in the "eventNo" extra with that code.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 在该界面处理二维码的扫描结果
         */
        System.out.println("requestCode==>" + requestCode + "  resultCode==>"
                + resultCode);

        if (resultCode == 0 && data != null) {
            System.out.println(data.getStringExtra("eventNo"));
            // The text is classified in this order: 4 or 6 comma-separated fields means payment,
            // exactly 32 characters means bike, the profile prefix means a user, and anything else
            // is rejected. Because the field count is checked first, a 32-character string with
            // three commas goes down the payment path.
            mZxingResoult = data.getStringExtra("eventNo");
            String[] strs = mZxingResoult.split(",");
            if (strs.length == 4 || strs.length == 6) {
                mSearchResult = data.getStringExtra("eventNo");
                String mAccount = Constants.userInfo.getCode();
                // Every payment path needs a non-empty account code. Otherwise nothing is sent and
                // the user is told to log in again.
                if (mAccount == null || mAccount.isEmpty()) {
                    ToastUtil.ShowToast("用户信息错误，请重新登录！", getActivity());
                } else {
                    // The fourth field picks the route. For example, "a,b,c,0" opens the seller
                    // screen at once, while "a,b,c,2" asks the server about type "2".
                    if (strs[3].equals("0")) {
                        System.out.println(data.getStringExtra("eventNo"));
                        Intent i = new Intent();
                        i.putExtra("acceptBizNo", data.getStringExtra("eventNo"));
                        i.setClass(getActivity(), SellerActivity.class);
                        startActivity(i);
                    } else {
                        RequestParams mRequestParams = new RequestParams();
                        // The request object carries the user token and the type. It is serialized
                        // to JSON and RSA-encrypted with the payment key into the single "param"
                        // field.
                        Get g = new Get();
                        g.userToken = Constants.userInfo.getToken();
                        g.type = strs[3];
                        mRequestParams.add("param", GsonUtil.ObjectToJsonRSACode(g, KeyUtil.getYzfRSAKey()));
                        // The reply arrives in onSuccessMethod with action 3.
                        HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/act/get", mRequestParams, this, 3);
                    }
                }
            } else if (mZxingResoult.length() == 32) {
                // Only the phone number is sent. The scanned code stays in mZxingResoult until the
                // action 4 reply uses it.
                RequestParams rp = new RequestParams();
                rp.add("phone", Constants.userInfo.getPhone());
                System.out.println("phone==>" + Constants.userInfo.getPhone());
                HttpClient.getInstance().postEx("http://bike.example:8080/citybao/bike.php/home/index/getBikeUserInfo", rp, this, 4);
            } else if (mZxingResoult.startsWith("https://qr.example/app/?id=")) {
                // Keeps the part after "?id="; the +4 skips those four characters, so "...?id=abc"
                // yields "abc". The value is stored in the global Constants.ERWEIMA.
                Constants.ERWEIMA = mZxingResoult.substring(mZxingResoult.indexOf("?id=") + 4);
                Intent i = new Intent(getActivity(),
                        UserDetilsActivity.class);
                // The profile screen gets type "2" for someone already in the contact list and "1"
                // otherwise. The code extra is the same in both cases.
                if (CityBaoApplication.getInstance().getContactList()
                        .containsKey(Constants.ERWEIMA)) {
                    // 以前是我的朋友。
                    i.putExtra("code", Constants.ERWEIMA);
                    i.putExtra("type", "2");
                } else {
                    i.putExtra("code", Constants.ERWEIMA);
                    i.putExtra("type", "1");

                }
                startActivity(i);
            } else {
                ToastUtil.ShowToast("无法识别二维码", getActivity());
            }
        }
    }

    /**
     * The scanned payment text, held from the scan until the action 3 reply needs it.
     */
    private String mSearchResult;

    /*
    添加聊天的notic
     */
    public void GetChatNo(String AllNo) {
        if (!"0".equals(AllNo)) {
            chatNo.setVisibility(View.VISIBLE);
            chatNo.setText(AllNo);
        } else {
            chatNo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only onPageSelected does any work. It checks the radio button for the selected page, which
     * keeps the tab row in step when the user swipes.
     */
    public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            if (arg0 == 0) {
                hotnews_btn.setChecked(true);

            } else if (arg0 == 1) {
                ganji_btn.setChecked(true);

            } else if (arg0 == 2) {
                shequn_btn.setChecked(true);

            }

        }
    }

    /**
     * Serves the fragments prebuilt in listViews. FragmentPagerAdapter calls getItem only for a
     * position whose fragment the manager does not already hold.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return listViews.size();
        }

        @Override
        public Fragment getItem(int position) {
            return listViews.get(position);
        }
    }

    /**
     * Fetches the status-update list off the main thread. Any exception becomes a null result, and
     * then nothing on screen changes.
     */
    class StatusUpTask extends
            AsyncTask<Void, Void, NetResponse> {

        @Override
        protected NetResponse doInBackground(Void... arg0) {
            NetResponse response = null;
            try {
                response = new NewsManager().StatusUpList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            // onPostExecute runs on the main thread. Both a null result and an unsuccessful one
            // leave the badge and stNo as they were.
            if (result != null) {

                if (result.isSuccess()) {
                    if (null != statusNo) {

                        if (result.getNewsModels().size() > 0) {
                            System.out.println("=1=->" + statusNo);
                            // For example, 3 items show "3" and make the badge visible. An empty
                            // list hides it and sets stNo to 0.
                            statusNo.setText(String.valueOf(result.getNewsModels().size()));
                            statusNo.setVisibility(View.VISIBLE);
                        } else {
                            statusNo.setVisibility(View.INVISIBLE);
                        }
                        stNo = result.getNewsModels().size();
                    }


                }
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Fetches hot news in the background. An exception gives a null result, which changes nothing.
     */
    class GetHotNewsTask extends
            AsyncTask<Void, Void, NetResponse> {

        @Override
        protected NetResponse doInBackground(Void... arg0) {
            NetResponse response = null;
            try {
                response = new NewsManager().GetHotNews("1", "8",
                        "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            if (result != null) {

                if (result.isSuccess()) {
                    // On success the list is cleared and at most the first two items are copied.
                    // For example, 5 results keep 2 and 1 result keeps 1.
                    hotnewsModels.clear();
                    if (result.getNewsModels().size() > 0) {
                        // at most the first two items
                        for (int i = 0; i < 2 && i < result.getNewsModels().size(); i++) {
                            hotnewsModels.add(result.getNewsModels().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
                super.onPostExecute(result);
            }
        }

    }

    /**
     * Builds one row per hot news item, choosing the layout by picture count (0 to 3). It inflates
     * a fresh row and holder on every call instead of reusing convertView.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        private Context context;

        public MyAdapter(Context context) {

            this.context = context;
            // Configures the shared mBitmapUtils with memory and disk caching, used by every row's
            // images.
            mBitmapUtils = new BitmapUtils(context);
            mBitmapUtils.configMemoryCacheEnabled(true);
            mBitmapUtils.configDiskCacheEnabled(true);
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {

            return hotnewsModels.size();
        }

        @Override
        public Object getItem(int position) {
            return hotnewsModels.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            final NewsModel newsModel = hotnewsModels.get(position);
            if (newsModel.getPictureModels().size() == 0) {
                convertView = layoutInflater.inflate(R.layout.hotnews_list0, null);

            } else if (newsModel.getPictureModels().size() == 1) {
                convertView = layoutInflater.inflate(R.layout.hotnews_list1, null);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.imageView1);
            } else if (newsModel.getPictureModels().size() == 2) {
                // The two-picture layout still has a third image slot, which is hidden further
                // down.
                convertView = layoutInflater.inflate(R.layout.hotnews_list2, null);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.imageView2);
                holder.icon3 = (ImageView) convertView.findViewById(R.id.imageView3);
            } else if (newsModel.getPictureModels().size() == 3) {
                convertView = layoutInflater.inflate(R.layout.hotnews_list3, null);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.imageView2);
                holder.icon3 = (ImageView) convertView.findViewById(R.id.imageView3);
            }
            // These views are present in every layout variant, so they are looked up after the
            // layout-specific branch.
            holder.content = (TextView) convertView.findViewById(R.id.textView1);
            holder.time = (TextView) convertView.findViewById(R.id.textView2);
            holder.comment = (TextView) convertView.findViewById(R.id.TextView01);
            holder.zan = (TextView) convertView.findViewById(R.id.TextView02);
            holder.headicon = (ImageView) convertView.findViewById(R.id.head);
            holder.username = (TextView) convertView.findViewById(R.id.textView3);
            holder.sex = (ImageView) convertView.findViewById(R.id.sex);
            holder.lab = (TextView) convertView.findViewById(R.id.lab);

            // Each image tap opens PopWindow with the item's whole picture list and the index of
            // the tapped picture (0, 1 or 2).
            if (newsModel.getPictureModels().size() == 1) {
                String fullUrl1 = StringUtil.getFullUrl(newsModel.getPictureModels().get(0).getPic_headline_pic_path());
                mBitmapUtils.display(holder.icon1, fullUrl1);
                holder.icon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopWindow popWindow = new PopWindow(getActivity(), newsModel.getPictureModels(), 0);
                        popWindow.showAsDropDown(v);
                    }
                });
            } else if (newsModel.getPictureModels().size() == 2) {
                String fullUrl1 = StringUtil.getFullUrl(newsModel.getPictureModels().get(0).getPic_headline_pic_path());
                mBitmapUtils.display(holder.icon1, fullUrl1);
                String fullUrl2 = StringUtil.getFullUrl(newsModel.getPictureModels().get(1).getPic_headline_pic_path());
                mBitmapUtils.display(holder.icon2, fullUrl2);
                holder.icon3.setImageResource(R.drawable.activity_logo);
                holder.icon3.setVisibility(View.INVISIBLE);
                holder.icon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopWindow popWindow = new PopWindow(getActivity(), newsModel.getPictureModels(), 0);
                        popWindow.showAsDropDown(v);
                    }
                });
                holder.icon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopWindow popWindow = new PopWindow(getActivity(), newsModel.getPictureModels(), 1);
                        popWindow.showAsDropDown(v);
                    }
                });
            } else if (newsModel.getPictureModels().size() == 3) {
                String fullUrl1 = StringUtil.getFullUrl(newsModel.getPictureModels().get(0).getPic_headline_pic_path());
                mBitmapUtils.display(holder.icon1, fullUrl1);
                String fullUrl2 = StringUtil.getFullUrl(newsModel.getPictureModels().get(1).getPic_headline_pic_path());
                mBitmapUtils.display(holder.icon2, fullUrl2);

                String fullUrl3 = StringUtil.getFullUrl(newsModel.getPictureModels().get(2).getPic_headline_pic_path());
                mBitmapUtils.display(holder.icon3, fullUrl3);
                holder.icon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopWindow popWindow = new PopWindow(getActivity(), newsModel.getPictureModels(), 0);
                        popWindow.showAsDropDown(v);
                    }
                });
                holder.icon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopWindow popWindow = new PopWindow(getActivity(), newsModel.getPictureModels(), 1);
                        popWindow.showAsDropDown(v);
                    }
                });
                holder.icon3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopWindow popWindow = new PopWindow(getActivity(), newsModel.getPictureModels(), 2);
                        popWindow.showAsDropDown(v);
                    }
                });
            }
            holder.content.setText(newsModel.getHot_news_content());

            holder.time.setText(newsModel.getHot_news_modify_time());
            holder.comment.setText(newsModel.getHot_news_comment_count());
            holder.zan.setText(newsModel.getHot_news_praise_count());
            holder.username.setText(newsModel.getUser_name());
            if (StringUtil.isNotEmpty(newsModel.getExtend3())) {
                String fullUrl = StringUtil.getFullUrl(newsModel.getExtend3());
                mBitmapUtils.display(holder.headicon, fullUrl);
            }
            // A top item shows the label as it is. A so-hot item also gets the "hot" text, colour
            // and background, so an item with both flags shows the hot styling.
            if ("1".equals(newsModel.getHot_news_top())) {
                holder.lab.setVisibility(View.VISIBLE);
            }
            if ("1".equals(newsModel.getHot_news_so_hot())) {
                holder.lab.setVisibility(View.VISIBLE);
                holder.lab.setText("热门");
                holder.lab.setTextColor(Color.parseColor("#CAC26B"));
                holder.lab.setBackgroundResource(R.drawable.remen);
            }
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first or it would not show.
            if (newsModel.getIs_praiseed().equals("1")) {
                Drawable drawable = getResources().getDrawable(R.drawable.zan_true);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.zan.setCompoundDrawables(drawable, null, null, null);
            }

            // Sex "1" and "2" pick an icon. Any other value hides the icon and removes its space.
            if ("1".equals(newsModel.getUser_sex())) {
                holder.sex.setImageResource(R.drawable.man);
            } else if ("2".equals(newsModel.getUser_sex())) {
                holder.sex.setImageResource(R.drawable.women);
            } else {
                holder.sex.setVisibility(View.GONE);
            }
            holder.headicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Checks the chat SDK's contact list. Contacts open the profile with type
                        // "2" and others with "1". If the SDK throws, the error is logged and
                        // nothing opens.
                        if (EMChatManager.getInstance().getContactUserNames().contains(newsModel.getUser_account())) {
                            // 以前是我的朋友。
                            Intent i = new Intent(getActivity(), UserDetilsActivity.class);
                            i.putExtra("code", newsModel.getUser_account());
                            i.putExtra("type", "2");
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), UserDetilsActivity.class);
                            i.putExtra("code", newsModel.getUser_account());
                            i.putExtra("type", "1");
                            startActivity(i);
                        }
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }

                }
            });

            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is captured at tap time and used to find the item in
                    // hotnewsModels.
                    new GetZanTask(position).execute();
                }
            });

            return convertView;
        }
    }


    /**
     * Sends a like for the item at a fixed position in hotnewsModels. That position is read both
     * in the background and on the main thread, so the list must not shrink in between.
     */
    class GetZanTask extends
            AsyncTask<Void, Void, NetResponse> {

        int position;

        public GetZanTask(int position) {
            this.position = position;
        }

        @Override
        protected NetResponse doInBackground(Void... arg0) {
            NetResponse response = null;
            try {
                // An exception while sending becomes a null result, and onPostExecute then shows
                // nothing.
                response = new NewsManager().GetZan(hotnewsModels.get(position).getPkid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            if (result != null) {

                if (result.isSuccess()) {
                    ToastUtil.ShowToast("爆料点赞成功！", getActivity());
                    // The praise count is kept as a string, so it is parsed, incremented and
                    // turned back into a string: "12" becomes "13". A non-numeric count throws
                    // here.
                    hotnewsModels.get(position).setHot_news_praise_count((Integer.parseInt(hotnewsModels.get(position).
                            getHot_news_praise_count()) + 1) + "");
                    hotnewsModels.get(position).setIs_praiseed("1");
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Both branches show the same "already liked" toast for any unsuccessful
                    // reply.
                    if (hotnewsModels.get(position).getIs_praiseed().equals("1")) {
                        ToastUtil.ShowToast("您已经点过赞了", getActivity());
                    } else {
                        ToastUtil.ShowToast("您已经点过赞了", getActivity());
                    }
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Row view references. The picture fields stay null when the row's layout has fewer pictures.
     */
    class ViewHolder {
        TextView zan;
        TextView comment;
        TextView time;
        TextView content;
        TextView username;
        ImageView headicon;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        ImageView sex;
        TextView lab;
    }

    class GetWeather extends
            AsyncTask<Void, Void, WeatherInfo> {
        @Override
        protected WeatherInfo doInBackground(Void... params) {
            WeatherInfo info = null;
            // Sends the weather request with this fragment as the callback and action 0. The reply
            // is parsed and shown in onSuccessMethod, not from this task's return value.
            HttpClient.getInstance().weatherPost(Urls.WEB_DOMAIN + "/server/weather/getWeather", null, MainFragment.this, 0);
            return info;
        }

        @Override
        protected void onPostExecute(WeatherInfo result) {
            // Applies the same condition-to-icon mapping as setWeatherImage, and also writes the
            // condition text into the temperature label.
            if (result != null) {
                if (StringUtil.isNotEmpty(result.getWeather())) {
                    if (CommonUtil.isNotEmpty(getActivity())) {
                        if (result.getWeather().equals("晴")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_qing));
                        } else if (result.getWeather().equals("多云")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_duoyun));
                        } else if (result.getWeather().equals("阴")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_yin));
                        } else if (result.getWeather().equals("阵雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_zhenyu));
                        } else if (result.getWeather().equals("雷阵雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_leizhenyu));
                        } else if (result.getWeather().equals("雷阵雨伴有冰雹")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_leizhenyubanbingbao));
                        } else if (result.getWeather().equals("雨夹雪")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_yujiaxue));
                        } else if (result.getWeather().equals("小雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_xiaoyu));
                        } else if (result.getWeather().equals("中雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_zhongyu));
                        } else if (result.getWeather().equals("大雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_dayu));
                        } else if (result.getWeather().equals("暴雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_baoyu));
                        } else if (result.getWeather().equals("大暴雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_dabaoyu));
                        } else if (result.getWeather().equals("特大暴雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_tedabaoyu));
                        } else if (result.getWeather().equals("阵雪")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_zhenxue));
                        } else if (result.getWeather().equals("小雪")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_xiaoxue));
                        } else if (result.getWeather().equals("中雪")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_zhongxue));
                        } else if (result.getWeather().equals("大雪")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_daxue));
                        } else if (result.getWeather().equals("暴雪")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_baoxue));
                        } else if (result.getWeather().equals("雾")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_wu));
                        } else if (result.getWeather().equals("冻雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_dongyu));
                        } else if (result.getWeather().equals("沙尘暴")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_shachenbao));
                        } else if (result.getWeather().equals("小到中雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_xiaodaozhongyu));
                        } else if (result.getWeather().equals("中到大雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_zhongdaodayu));
                        } else if (result.getWeather().equals("大到暴雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_dadaobaoyu));
                        } else if (result.getWeather().equals("暴雨到大暴雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_baoyudaodabaoyu));
                        } else if (result.getWeather().equals("大暴雨到特大暴雨")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_baoyudaodabaoyu));
                        } else if (result.getWeather().equals("小到中雪")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_xiaodaozhongxue));
                        } else if (result.getWeather().equals("中到大雪")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_zhongdaodaxue));
                        } else if (result.getWeather().equals("大到暴雪")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_dadaobaoxue));
                        } else if (result.getWeather().equals("浮尘")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_fuchen));
                        } else if (result.getWeather().equals("扬沙")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_yangsha));
                        } else if (result.getWeather().equals("强沙尘暴")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_qiangshachenbao));
                        } else if (result.getWeather().equals("霾")) {
                            mWeatherView.setImageDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.weather_mai));
                        }
                        mWendu.setText(result.getWeather());
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        float lastY = 0;
        float currentY = 0;
        int lastDirection = 0;
        int currentDirection = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    currentY = event.getY();
                    currentDirection = 0;
                    lastDirection = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float tmpCurrentY = event.getY();
                    if (lastY - tmpCurrentY > touchSlop) {
                        currentY = tmpCurrentY;
                        currentDirection = (int) (lastY - currentY);
                        if (lastDirection != currentDirection) {
                            if (currentDirection >= 0) {
                                Intent intent = new Intent(getActivity(),
                                        HeadLinesActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    currentDirection = 0;
                    lastDirection = 0;
                    break;
            }
            return false;
        }
    };
}
