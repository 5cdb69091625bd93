/*
 * Builds a home screen with a nine-item grid of service entries, a location label and a weather
 * panel showing current temperature, condition text and icon, and the daily high and low.
 * onCreateView loads the grid titles, then initView restores or defaults the saved city, binds the
 * views, registers a "city_data" receiver and sends the first weather request, and then initData
 * fills the grid and attaches click handlers. The first weather reply comes back through the
 * HttpClient callback onSuccessMethod. Later city changes come through the receiver, which saves
 * the city and starts GetWeather. The city and cityid fields are shared by the receiver, the grid
 * handlers that put cityid into page URLs, and the city picker.
 */
package com.belretra.citybao.fragment;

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
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.MainActivity;
import com.belretra.citybao.activity.SelectCityActivity;
import com.belretra.citybao.adapter.HomeGridViewAdapter;
import com.belretra.citybao.model.HomeGridViewInfo;
import com.belretra.citybao.model.WeatherInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.utils.CommonUtil;
import com.belretra.citybao.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.yunzhifu.ui.YunZhiFu;
import com.miletra.zhangzhongbao.ui.ZzbMainActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the HttpClient.OnRefresh callback for its own weather request, so replies for action 0
 * are handled in onSuccessMethod on this instance.
 */
public class HomeFragmnet extends Fragment implements HttpClient.OnRefresh,View.OnClickListener {

    /**
     * Action code sent with the weather request in initView, and the only case matched in
     * onSuccessMethod.
     */
    private static final int GET_MATERIALS_CLASSIFICATION_ACTION = 0;
    private static final String GET_MATERIALS_CLASSIFICATION_URL = "/wssb/wssb_app_materials";
    private View mView;
    private GridView mGridView;
    /**
     * Grid icons in display order. The index of each entry is the grid position handled by the
     * click switch in initData, so reordering this array changes which screen each tile opens.
     */
    private int[] logo = {R.drawable.menu_one, R.drawable.menu_two, R.drawable.menu_three,
            R.drawable.menu_four,R.drawable.menu_five,R.drawable.menu_six,
            R.drawable.menu_nine,R.drawable.menu_ten,R.drawable.menu_twelve};
    /**
     * Loaded from a string-array resource in onCreateView and read by index alongside logo, so it
     * needs at least as many entries as logo (nine) or initData throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] title;
    private HomeGridViewAdapter mHomeGridViewAdapter;
    private TextView mTitle;
    /**
     * Name of the private preferences file that holds the "city" and "cityid" keys written by
     * initView and by the receiver.
     */
    public static final String SHARED_MAIN = "main";
    /**
     * Page name reported to the analytics agent in onResume and onPause, so start and end events
     * pair up under the same key.
     */
    private String mPageName = "首页";
    private MainActivity mainActivity;
    private ImageView mWeatherImg;
    private TextView mWeatherTemp;
    private TextView mLocation;
    private SharedPreferences mShared;
    /**
     * City code appended as regionId to the web page URLs opened from the grid and passed to the
     * city picker as the current selection.
     */
    private String cityid;
    private String city;
    private TextView zuigaoTV;
    private TextView zuidiTV;
    private TextView weather_tv;


    /**
     * Creates the view and then runs setup in a fixed order: the title array first, because
     * initData indexes it, then initView, because initData uses the label, grid and adapter that
     * initView binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.home_fragment, container, false);
        title = getActivity().getResources().getStringArray(R.array.home_title);
        // Cast without a check, so this fragment can only be hosted by MainActivity or the cast
        // throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        initView();
        initData();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics agent records the time this page was
        // visible.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    /**
     * Registers the city receiver, restores the saved city, binds views and starts the first
     * weather fetch. The receiver registered here is released in onDestroy, and the fetch replies
     * asynchronously through onSuccessMethod.
     */
    private void initView() {

        IntentFilter iFilter = new IntentFilter("city_data");
        getActivity().registerReceiver(broadcastReceiver, iFilter);

        // Missing keys read as "", which is what the empty check below tests for.
        mShared = getActivity().getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);
        city = mShared.getString("city", "");
        cityid = mShared.getString("cityid", "");
        // Only an empty cityid triggers the fallback. An empty city with a non-empty cityid is
        // kept as it is, and the label then stays at its layout text because initData only sets
        // non-empty names.
        if (StringUtil.isEmpty(cityid)){
            cityid = "370700";
            city = "潍坊市";
            SharedPreferences.Editor editor = mShared.edit();
            editor.putString("city",city);
            editor.putString("cityid",cityid);
            // commit writes synchronously, so the default pair is on disk before any grid handler
            // or later launch reads it back.
            editor.commit();

        }
        mLocation = (TextView)mView.findViewById(R.id.location);
        mGridView = (GridView) mView.findViewById(R.id.home_gridview);
        mWeatherTemp = (TextView)mView.findViewById(R.id.weather_temp);
        weather_tv = (TextView)mView.findViewById(R.id.weather_tv);
        zuigaoTV = (TextView)mView.findViewById(R.id.zuigaoTV);
        zuidiTV = (TextView)mView.findViewById(R.id.zuidiTV);
        mWeatherImg = (ImageView)mView.findViewById(R.id.weather_img);
        mHomeGridViewAdapter = new HomeGridViewAdapter(getActivity());
        mGridView.setAdapter(mHomeGridViewAdapter);
        // Each grid cell fades in and drops into place one after another, as set up in
        // getAnimationController.
        mGridView.setLayoutAnimation(getAnimationController());

        // Posts with no parameters and action 0. The JSON reply goes to onSuccessMethod on this
        // fragment, and this request does not include the saved cityid.
        HttpClient.getInstance().weatherPost("http://app.portal.example:8085/web/server/weather/getWeather",null,this,0);

    }

    /**
     * Maps a condition text to its icon with a fixed chain of string comparisons. Text that
     * matches no entry leaves the current image unchanged. GetWeather.onPostExecute uses the same
     * table, so a new condition has to be added in both places.
     */
    private void setWeatherImage(String s){
        // Empty text or a failed check on the host activity skips the update entirely, because
        // getResources() below needs an attached activity.
        if (StringUtil.isNotEmpty(s) && CommonUtil.isNotEmpty(getActivity())) {
            if (s.equals("晴")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_qing));
            } else if (s.equals("多云")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_duoyun));
            } else if (s.equals("阴")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_yin));
            } else if (s.equals("阵雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhenyu));
            } else if (s.equals("雷阵雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_leizhenyu));
            } else if (s.equals("雷阵雨伴有冰雹")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_leizhenyubanbingbao));
            } else if (s.equals("雨夹雪")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_yujiaxue));
            } else if (s.equals("小雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_xiaoyu));
            } else if (s.equals("中雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhongyu));
            } else if (s.equals("大雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dayu));
            } else if (s.equals("暴雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_baoyu));
            } else if (s.equals("大暴雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dabaoyu));
            } else if (s.equals("特大暴雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_tedabaoyu));
            } else if (s.equals("阵雪")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhenxue));
            } else if (s.equals("小雪")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_xiaoxue));
            } else if (s.equals("中雪")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhongxue));
            } else if (s.equals("大雪")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_daxue));
            } else if (s.equals("暴雪")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_baoxue));
            } else if (s.equals("雾")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_wu));
            } else if (s.equals("冻雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dongyu));
            } else if (s.equals("沙尘暴")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_shachenbao));
            } else if (s.equals("小到中雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_xiaodaozhongyu));
            } else if (s.equals("中到大雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhongdaodayu));
            } else if (s.equals("大到暴雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dadaobaoyu));
            } else if (s.equals("暴雨到大暴雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_baoyudaodabaoyu));
            } else if (s.equals("大暴雨到特大暴雨")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_baoyudaodabaoyu));
            } else if (s.equals("小到中雪")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_xiaodaozhongxue));
            } else if (s.equals("中到大雪")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhongdaodaxue));
            } else if (s.equals("大到暴雪")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dadaobaoxue));
            } else if (s.equals("浮尘")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_fuchen));
            } else if (s.equals("扬沙")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_yangsha));
            } else if (s.equals("强沙尘暴")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_qiangshachenbao));
            } else if (s.equals("霾")) {
                mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_mai));
            }
        }
    }

    /**
     * Fills the grid from logo and title, attaches the tile and location click handlers, and shows
     * the saved city name. It must run after initView, which binds every view and the adapter used
     * here.
     */
    private void initData() {

        mLocation.setVisibility(View.VISIBLE);

        // One entry per logo, pairing logo[i] with title[i]. With nine logos this builds positions
        // 0 to 8, which match the cases in the click switch.
        homeGridViewInfos = new ArrayList<HomeGridViewInfo>();
        HomeGridViewInfo info = null;
        for (int i = 0; i < logo.length; i++) {
            info = new HomeGridViewInfo(logo[i], title[i]);
            homeGridViewInfos.add(info);
        }
        // The adapter gets the list and is told to redraw, so the layout animation set in initView
        // plays over these nine cells.
        mHomeGridViewAdapter.setDatas(homeGridViewInfos);
        mHomeGridViewAdapter.notifyDataSetChanged();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                // Positions follow the order of the logo array. Any position outside 0 to 8
                // matches no case and does nothing.
                switch (position){
                    case 0:
                        // Static call into the host activity. The switch itself does not start a
                        // new screen for this tile.
                        MainActivity.setItem();
                        break;
                    case 1:
                        i.setClass(getActivity(), com.miletra.zhengwuting.MainActivity.class);
                        startActivity(i);
                        break;
                    case 2:
                        i.setClass(getActivity(),YunZhiFu.class);
                        startActivity(i);
                        // Plays a slide-in-from-left transition for this screen instead of the
                        // default activity animation.
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case 3:
                        i.setClass(getActivity(),HtmlViewActivity.class);
                        // Builds the page URL from the signed-in user's token and the current
                        // cityid, so Constants.userInfo must already be set when the tile is
                        // tapped. The city name also goes along under "form".
                        i.putExtra("mURL","http://app.portal.example:8085/web/tongcg/index.html?userToken="
                                + Constants.userInfo.getToken()+"&regionId=" + cityid);
                        i.putExtra("form",city);
                        i.putExtra("mTitle","同城购");
                        startActivity(i);
                        break;
                    case 4:
                        // Reloads the city pair from preferences before opening the next screen,
                        // so the fields match what the receiver last saved.
                        city = mShared.getString("city", "");
                        cityid = mShared.getString("cityid", "");
                        i.setClass(getActivity(),ZzbMainActivity.class);
                        startActivity(i);
                        break;
                    case 5:
                        i.setClass(getActivity(),HtmlViewActivity.class);
                        i.putExtra("mURL","http://app.portal.example:8085/web/jiankb/jiankb_main.html?userToken="
                                + Constants.userInfo.getToken()+"&regionId=" + cityid);
                        i.putExtra("mTitle","健康宝");
                        startActivity(i);
                        break;
                    case 6:
                        i.setClass(getActivity(),HtmlViewActivity.class);
                        // Unlike the other web tiles, this one sends the user code as account
                        // rather than the token.
                        i.putExtra("mURL","http://app.portal.example:8085/web/myEday/myEday_main.html?account="
                                + Constants.userInfo.getCode()+"&regionId=" + cityid);
                        i.putExtra("mTitle","我的E天");
                        startActivity(i);
                        break;
                    case 7:
                        i.setClass(getActivity(),HtmlViewActivity.class);
                        i.putExtra("mURL","http://app.portal.example:8085/web/inquiry/inquiry_main.html?&regionId="
                                + cityid);
                        i.putExtra("mTitle","查询");
                        startActivity(i);
                        break;
                    case 8:
                        // Refreshes another fragment through its static mFragment field with the
                        // argument "2". This only works once that field has been set.
                        HomeNewFragment.mFragment.initView("2");
                        break;
                }
            }
        });

        // Opens the city picker with the current cityid preselected and type "1". The new
        // selection is applied by the "city_data" receiver, because onActivityResult only passes
        // the result to super.
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                intent.putExtra("selectid",cityid);
                intent.putExtra("type","1");
                startActivityForResult(intent,1);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // An empty saved name leaves the label's layout text in place.
        if (StringUtil.isNotEmpty(city)){
            mLocation.setText(city);
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initView before the base class tears down, so the
        // activity stops delivering "city_data" to this fragment.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private List<HomeGridViewInfo> homeGridViewInfos;

    /**
     * Handles a "city_data" broadcast. It saves the new city and cityid, updates the fields and
     * the label, then starts GetWeather so the panel follows the new city.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // If an extra is missing, getStringExtra returns null and putString with null removes
            // that key. The next initView then reads "" and falls back to the default city.
            SharedPreferences.Editor editor = mShared.edit();
            editor.putString("city",intent.getStringExtra("city"));
            editor.putString("cityid",intent.getStringExtra("cityid"));
            editor.commit();

            // The fields are updated after the preferences write, so the grid URLs and the picker
            // use the new cityid from here on.
            cityid = intent.getStringExtra("cityid");
            city = intent.getStringExtra("city");
            mLocation.setText(intent.getStringExtra("city"));
            // GetWeather chooses its request code from the label text, so the label has to be set
            // on the line above before this task starts.
            new GetWeather().execute();
        }
    };

    /**
     * Builds the grid's entry animation from a fade and a slide, both 300 ms, played together on
     * each cell.
     */
    protected LayoutAnimationController getAnimationController() {
        int duration = 300;
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        // Moves each cell from one of its own heights above its final spot down to its final spot,
        // with no horizontal movement.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(duration);
        set.addAnimation(animation);

        // A delay of 0.5 staggers the cells by half the duration in normal order. Cell k starts at
        // k × 0.5 × 300 = k × 150 ms, so the ninth cell (index 8) starts at 1200 ms and ends at
        // 1500 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

        }


    }

    /**
     * Parses the weather reply for action 0. It takes the first entry of the top-level array,
     * reads the first daily forecast's max and min and the "now" object's temperature and
     * condition text, then fills the panel and sets the icon.
     */
    @Override
    public void onSuccessMethod(String json, int action) {

        switch (action) {
            case GET_MATERIALS_CLASSIFICATION_ACTION:
                System.out.println("====>"+json);
                try{
                    // Any parse failure is caught below and only printed, and the panel keeps
                    // whatever it showed before.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray weatherObject = jsonObject.getJSONArray("HeWeather data service 3.0");
                    System.out.println(weatherObject);
                    JSONObject j = weatherObject.getJSONObject(0);
                    System.out.println(j);
                    //temp
                    JSONArray array = j.getJSONArray("daily_forecast");
                    // Index 0 of daily_forecast is taken as the day shown. An empty array throws
                    // here, and nothing is updated.
                    JSONObject object = array.getJSONObject(0);
                    JSONObject jsonTmp = object.getJSONObject("tmp");
                    // getInt runs before any setText, so a high or low that cannot be read as a
                    // number aborts the whole update. The views below show these same values as
                    // strings, unchanged.
                    int maxTmp = jsonTmp.getInt("max");
                    int minTmp = jsonTmp.getInt("min");
                    System.out.println("maxTmp="+maxTmp+"minTmp="+minTmp);
                    //now
                    JSONObject j2 = j.getJSONObject("now");
                    System.out.println(j2);
                    //txt
                    JSONObject txtTem = j2.getJSONObject("cond");
                    String weth = txtTem.getString("txt");
                    System.out.println(weth);
                    //tmp
                    String num = j2.getString("tmp");
                    System.out.println(num);
                    // Current temperature is shown as the raw string, without the degree sign that
                    // GetWeather adds.
                    mWeatherTemp.setText(j2.getString("tmp"));
                    weather_tv.setText(txtTem.getString("txt"));
                    zuigaoTV.setText(jsonTmp.getString("max"));
                    zuidiTV.setText(jsonTmp.getString("min"));
                    // Runs last, so the icon changes only after every text field has been set from
                    // the same reply.
                    setWeatherImage(weth);

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onFailureMethod(String json, int action) {

    }

    /**
     * Fetches weather off the main thread through UserManager and applies it in onPostExecute. It
     * is started only by the city receiver, after the label has been set to the new city.
     */
    class GetWeather extends AsyncTask<Void, Void, WeatherInfo> {

        @Override
        protected WeatherInfo doInBackground(Void... params) {

            WeatherInfo info = null;
            // Only an exact match of the label with this one city name selects the first code. Any
            // other label, including the default city, uses the second code.
            if (mLocation.getText().toString().equals("安丘市"))
                info = new UserManager().request("101120607");
            else
                info = new UserManager().request("101120601");

            return info;
        }

        @Override
        protected void onPostExecute(WeatherInfo result) {

            // A null result leaves the whole panel as it was.
            if (result != null){
                // Temperature is shown with a trailing degree sign, for example a temperature of
                // 12 shows as "12°".
                mWeatherTemp.setText(result.getTemp() + "°");

                // The condition, high and low fields are updated only inside this check. With
                // empty weather text, only the temperature above changes.
                if (StringUtil.isNotEmpty(result.getWeather()) && CommonUtil.isNotEmpty(getActivity())){
                    if (result.getWeather().equals("晴")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_qing));
                    }else if (result.getWeather().equals("多云")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_duoyun));
                    }else if (result.getWeather().equals("阴")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_yin));
                    }else if (result.getWeather().equals("阵雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhenyu));
                    }else if (result.getWeather().equals("雷阵雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_leizhenyu));
                    }else if (result.getWeather().equals("雷阵雨伴有冰雹")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_leizhenyubanbingbao));
                    }else if (result.getWeather().equals("雨夹雪")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_yujiaxue));
                    }else if (result.getWeather().equals("小雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_xiaoyu));
                    }else if (result.getWeather().equals("中雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhongyu));
                    }else if (result.getWeather().equals("大雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dayu));
                    }else if (result.getWeather().equals("暴雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_baoyu));
                    }else if (result.getWeather().equals("大暴雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dabaoyu));
                    }else if (result.getWeather().equals("特大暴雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_tedabaoyu));
                    }else if (result.getWeather().equals("阵雪")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhenxue));
                    }else if (result.getWeather().equals("小雪")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_xiaoxue));
                    }else if (result.getWeather().equals("中雪")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhongxue));
                    }else if (result.getWeather().equals("大雪")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_daxue));
                    }else if (result.getWeather().equals("暴雪")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_baoxue));
                    }else if (result.getWeather().equals("雾")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_wu));
                    }else if (result.getWeather().equals("冻雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dongyu));
                    }else if (result.getWeather().equals("沙尘暴")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_shachenbao));
                    }else if (result.getWeather().equals("小到中雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_xiaodaozhongyu));
                    }else if (result.getWeather().equals("中到大雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhongdaodayu));
                    }else if (result.getWeather().equals("大到暴雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dadaobaoyu));
                    }else if (result.getWeather().equals("暴雨到大暴雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_baoyudaodabaoyu));
                    }else if (result.getWeather().equals("大暴雨到特大暴雨")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_baoyudaodabaoyu));
                    }else if (result.getWeather().equals("小到中雪")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_xiaodaozhongxue));
                    }else if (result.getWeather().equals("中到大雪")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_zhongdaodaxue));
                    }else if (result.getWeather().equals("大到暴雪")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_dadaobaoxue));
                    }else if (result.getWeather().equals("浮尘")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_fuchen));
                    }else if (result.getWeather().equals("扬沙")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_yangsha));
                    }else if (result.getWeather().equals("强沙尘暴")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_qiangshachenbao));
                    }else if (result.getWeather().equals("霾")){
                        mWeatherImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weather_mai));
                    }

                    // Condition text, high and low are set after the icon, from the same result
                    // object.
                    weather_tv.setText(result.getWeather());
                    zuigaoTV.setText(result.getH_tmp());
                    zuidiTV.setText(result.getL_tmp());
                }
            }

            // Called last, after the views are updated, so the base AsyncTask step adds nothing to
            // this result.
            super.onPostExecute(result);
        }
    }


}
