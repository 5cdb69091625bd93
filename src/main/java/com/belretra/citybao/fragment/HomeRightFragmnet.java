/*
 * Builds the home menu grid of twelve service tiles and opens the matching module when a tile is
 * tapped. initView attaches the adapter and an entry animation, then initData loads the city from
 * the "main" preferences, stores a default city when none is saved, and fills the grid from the
 * parallel logo and title arrays. Most tiles start an activity, passing the user's phone, token,
 * account code and city as the target needs. The consultation tile instead posts a request through
 * HttpClient with this fragment as the callback, and onSuccessMethod opens a chat with the
 * returned contact.
 */
package com.belretra.citybao.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.adapter.HomeGridViewAdapter;
import com.belretra.citybao.model.HomeGridViewInfo;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.mylife.util.QXUtil;
import com.miletra.zhangzhongbao.ui.ZzbMainActivity;
import com.miletra.zhengwuting.MainActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页左侧菜单
 */
public class HomeRightFragmnet extends Fragment implements View.OnClickListener, HttpClient.OnRefresh {

    private View mView;
    private ListView mMenuListView;
    private GridView mGridView;
    private HomeGridViewAdapter mHomeGridViewAdapter;
    private List<HomeGridViewInfo> homeGridViewInfos;
    private SharedPreferences mShared;
    private TextView mLocation, zuigaoTV, zuidiTV, weather_tv, mWeatherTemp, mTitle;
    private ImageView mWeatherImg;

    private LinearLayout mMainlayout;
    private String cityid, city;
    /**
     * Endpoint and action code for the consultation request; onSuccessMethod compares the action
     * it receives against CONSULTATION_ACTION to recognise this reply.
     */
    private static final String CONSULTATION_URL = "/wssb/wssb_dep_user";
    private static final int CONSULTATION_ACTION = 0;

    public static final String SHARED_MAIN = "main";

    /**
     * logo and title are parallel, entry i of each making tile i, and the click switch relies on
     * this order, so both arrays must be reordered together.
     */
    private int[] logo = {R.drawable.home_menu_jiaotongbao,
            R.drawable.home_menu_zhangzhongbao,
            R.drawable.home_menu_jiankangbao,
            R.drawable.home_menu_zhengwuting,
            R.drawable.home_menu_tongchenggou,
            R.drawable.home_menu_lvxing,
            R.drawable.home_menu_etian,
            R.drawable.home_menu_chaxun,
            R.drawable.home_menu_chengshibao,
            R.drawable.home_menu_yunzhifu,
            R.drawable.home_menu_pengyouqun,
            R.drawable.home_menu_aiyaowei};
    private String[] title = {"交通宝", "掌中宝", "健康宝", "政务厅", "同城购", "爱旅行", "我的E天", "查询", "城市管家", "云支付", "朋友群", "哎哟喂"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_left_fragment, container, false);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mGridView = (GridView) mView.findViewById(R.id.home_gridview);
        mHomeGridViewAdapter = new HomeGridViewAdapter(getActivity());
        mGridView.setAdapter(mHomeGridViewAdapter);
        mGridView.setLayoutAnimation(getAnimationController());
    }

    private void initData() {
        // The city name and city id come from the same private preferences file that tile 5 reads
        // again when tapped.
        mShared = getActivity().getSharedPreferences(SHARED_MAIN, getActivity().MODE_PRIVATE);
        city = mShared.getString("city", "");
        cityid = mShared.getString("cityid", "");
        // When no city id is saved, a default id and name are written back with commit, so later
        // reads, including the one for tile 5, see them.
        if (StringUtil.isEmpty(cityid)) {
            cityid = "370700";
            city = "潍坊市";
            SharedPreferences.Editor editor = mShared.edit();
            editor.putString("city", city);
            editor.putString("cityid", cityid);
            editor.commit();
        }
        homeGridViewInfos = new ArrayList<HomeGridViewInfo>();
        // The loop runs over logo's length and indexes title with the same i, so title must be at
        // least as long as logo.
        for (int i = 0; i < logo.length; i++) {
            HomeGridViewInfo homeGridViewInfo = new HomeGridViewInfo(logo[i], title[i]);
            homeGridViewInfos.add(homeGridViewInfo);
        }
        mHomeGridViewAdapter.setDatas(homeGridViewInfos);
        mHomeGridViewAdapter.notifyDataSetChanged();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One intent is shared by the cases; tiles 0 and 8 never use it.
                Intent i = new Intent();
                switch (position) {
                    case 0:
                        // Tile 0 hands off to QXUtil with only the phone number and starts no
                        // intent here.
                        QXUtil.gotoQXMain(getActivity(), Constants.userInfo.getPhone());
                        break;
                    case 1:
                        i.setClass(getActivity(), ZzbMainActivity.class);
                        startActivity(i);
                        break;
                    case 2:
                        i.setClass(getActivity(), HtmlViewActivity.class);
                        i.putExtra("mURL", "http://app.example:8085/web/jiankb/jiankb_main.html" + "?userToken=" + Constants.userInfo.getToken() + "&regionId=" + cityid);
                        i.putExtra("mTitle", "健康宝");
                        startActivity(i);
                        break;
                    case 3:
                        i.setClass(getActivity(), MainActivity.class);
                        startActivity(i);
                        break;
                    case 4:
                        i.setClass(getActivity(), HtmlViewActivity.class);
                        i.putExtra("mURL", "http://app.portal.example:8085/web/tongcg/index.html" + "?userToken=" + Constants.userInfo.getToken() + "&regionId=" + cityid);
                        i.putExtra("form", city);
                        i.putExtra("mTitle", "同城购");
                        startActivity(i);
                        break;
                    case 5:
                        i.setClass(getActivity(), HtmlViewActivity.class);
                        // Unlike the other pages, this one passes the city name, reread from
                        // preferences, as region_no instead of the city id.
                        i.putExtra("mURL", "http://travel.example/vjingqu/" + "?phone=" + Constants.userInfo.getPhone() + "&userToken=" + Constants.userInfo.getToken() +
                                "&region_no=" + getActivity().getSharedPreferences(SHARED_MAIN, getActivity().MODE_PRIVATE).getString("city", ""));
                        i.putExtra("mTitle", "爱旅行");
                        startActivity(i);
                        break;
                    case 6:
                        i.setClass(getActivity(), HtmlViewActivity.class);
                        i.putExtra("mURL", "http://app.example:8085/web/myEday/myEday_main.html" + "?account=" + Constants.userInfo.getCode() + "&regionId=" + cityid + "&userToken=" + Constants.userInfo.getToken());
                        i.putExtra("mTitle", "我的E天");
                        startActivity(i);
                        break;
                    case 8:
                        // Tile 8 opens no screen directly: it posts the city id as pos, an empty
                        // depId and mark "2", and the chat opens only when onSuccessMethod
                        // receives the reply.
                        RequestParams mRequestParams = new RequestParams();
                        System.out.println("===>" + cityid);
                        mRequestParams.add("pos", cityid);
                        mRequestParams.add("depId", "");
                        mRequestParams.add("mark", "2");
                        HttpClient.getInstance().post(CONSULTATION_URL, mRequestParams, HomeRightFragmnet.this, CONSULTATION_ACTION);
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
     * Each grid cell fades in from transparent while sliding down from one of its own heights
     * above to its place over 300 ms; the 0.5 delay staggers cells by 0.5 × 300 = 150 ms, starting
     * from the first child.
     */
    protected LayoutAnimationController getAnimationController() {
        int duration = 300;
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onSuccessMethod(String obj, int action) {
        if (action == CONSULTATION_ACTION) {
            // An empty response body means no contact; otherwise the body must be a JSON object
            // with account and name, which become the chat's userId and username.
            if (obj.isEmpty()) {
                ToastUtils.show(getActivity(), "暂无联系人");
            } else {
                JSONObject mJsonObject = null;
                try {
                    mJsonObject = new JSONObject(obj);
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

        }
    }

    @Override
    public void onFailureMethod(String obj, int action) {

    }

}
