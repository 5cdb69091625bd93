/*
 * Shows the school-bus schools for the city saved in the "main" preferences and opens the
 * child-selection screen when a school is tapped. setDate reads the saved city and the last chosen
 * school, then posts the city's area id to the school endpoint. onSuccessMethod parses the JSON
 * array reply, moves the last chosen school to the front and binds a new adapter, while
 * onFailureMethod shows the reply text. The chosen school id is kept in the XC_BUS_SELECT_INFO
 * preferences so the same school leads the list on later visits.
 */
package com.miletra.zhangzhongbao.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.zhangzhongbao.adapter.XCSchoolAdapter;
import com.miletra.zhangzhongbao.bean.XCSchoolBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 校车选择学校
 */
public class XCChooseSchoolActivity extends BaseActivity implements HttpClient.OnRefresh {
    /**
     * Name of the preferences file that stores the chosen school id under the key "school".
     */
    public static String SHARE_PREF_BUS = "XC_BUS_SELECT_INFO";
    private ImageButton mBackIB;
    private TextView tvCity;
    private PullToRefreshListView mChooseSchoolPTRLV;
    private XCSchoolAdapter mSchoolAdapter;
    /**
     * Replaced as a whole on each successful load, and item clicks index into it, so it must match
     * the adapter's data.
     */
    private List<XCSchoolBean> mSchoolBeans = new ArrayList<XCSchoolBean>();
    private String city;
    private String cityId;

    private String GET_SCHOOL_URL = Urls.ZZB_XC_DOMAIN + "/xc.php/home/index/index/";
    /**
     * Passed to postEx and checked in onSuccessMethod so that only this request's reply is parsed
     * as a school list.
     */
    private int GET_SCHOOL_ACTION = 0;
    SharedPreferences pref;
    /**
     * School id from the last tap or from preferences; while it is null, no school is moved to the
     * front.
     */
    public String lastSelectShool = null;

    @Override
    public void findViewById() {
        setContentView(R.layout.zzb_xc_choose_school);
        mBackIB = (ImageButton) findViewById(R.id.mBackIB);
        tvCity = (TextView) findViewById(R.id.tv_title_right);
        mChooseSchoolPTRLV = (PullToRefreshListView) findViewById(R.id.mChooseSchoolPTRLV);
        // Pulling stays off until setDate switches the list to PULL_FROM_END.
        mChooseSchoolPTRLV.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @Override
    public void setDate() {
        pref = getSharedPreferences(SHARE_PREF_BUS,
                Context.MODE_PRIVATE);
        lastSelectShool = pref.getString("school", null);

        mChooseSchoolPTRLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        tvCity.setVisibility(View.VISIBLE);
        TextView mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mTitleTV.setText("平安校车");

        SharedPreferences mShared = getSharedPreferences("main",
                Context.MODE_PRIVATE);
        // With no saved city, both values are empty strings and the request is still sent with
        // that area_id.
        city = mShared.getString("city", "");
        cityId = mShared.getString("cityid", "");
        tvCity.setText(city);
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.add("area_id", cityId);

        // The dialog is hidden again in both onSuccessMethod and onFailureMethod.
        showDialog();
        HttpClient.getInstance().postEx(GET_SCHOOL_URL, mRequestParams, this,
                GET_SCHOOL_ACTION);
    }

    @Override
    public void viewAddControl() {

        mBackIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mChooseSchoolPTRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Click positions are offset by one from the bean list, so position 1 maps to
                // index 0, the first school.
                int real_position = position - 1;
                lastSelectShool = mSchoolBeans.get(real_position).schoolID;
                // commit writes synchronously, so the choice is stored before the next screen
                // starts.
                pref.edit().putString("school", lastSelectShool).commit();

                Intent i = new Intent(mContext, XCChooseChildActivity.class);
                i.putExtra("school", lastSelectShool);
                startActivity(i);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 1 brings a new city, and the school list is fetched again for its
        // area id.
        if (requestCode == 1 && resultCode == 1) {// 城市选择
            city = data.getStringExtra("city");
            cityId = data.getStringExtra("cityid");
            tvCity.setText(city);
            RequestParams mRequestParams = new RequestParams();
            mRequestParams.add("area_id", cityId);
            showDialog();
            HttpClient.getInstance().postEx(GET_SCHOOL_URL, mRequestParams, this,
                    GET_SCHOOL_ACTION);
        } else if (requestCode == 2) {

            // move the last selected school to the top of the list
            if (lastSelectShool != null) {
                // Same front-move as in onSuccessMethod, applied to the list already loaded.
                // mSchoolAdapter must already exist from a successful load before
                // notifyDataSetChanged is called.
                XCSchoolBean b = null;
                for (XCSchoolBean sc : mSchoolBeans) {
                    if (sc.schoolID.equals(lastSelectShool)) {
                        b = sc;
                        break;
                    }
                }
                if (b != null) {
                    mSchoolBeans.remove(b);
                    mSchoolBeans.add(0, b);
                }
            }
            mSchoolAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onSuccessMethod(String obj, int action) {
        hideDialog();
        // Stops any running pull-to-refresh indicator before the reply is handled.
        mChooseSchoolPTRLV.onRefreshComplete();
        if (action == GET_SCHOOL_ACTION) {
            JSONArray mJsonArray;
            try {
                mJsonArray = new JSONArray(obj);
                mSchoolBeans = XCSchoolBean.getFromJson(mJsonArray);

                // Example: ids [A, B, C] with last choice C become [C, A, B]. An id that is not in
                // the reply leaves the order unchanged.
                if (lastSelectShool != null) {
                    XCSchoolBean b = null;
                    for (XCSchoolBean sc : mSchoolBeans) {
                        if (sc.schoolID.equals(lastSelectShool)) {
                            b = sc;
                            break;
                        }
                    }
                    if (b != null) {
                        mSchoolBeans.remove(b);
                        mSchoolBeans.add(0, b);
                    }
                }

                // A new adapter is built on every load because mSchoolBeans now refers to a new
                // list.
                mSchoolAdapter = new XCSchoolAdapter(mContext, mSchoolBeans);
                mChooseSchoolPTRLV.setAdapter(mSchoolAdapter);

                // An empty reply hides the list, shows the error view and a "no school
                // information" toast.
                if (mSchoolBeans.size() == 0) {
                    findViewById(R.id.tv_xc_err).setVisibility(View.VISIBLE);
                    mChooseSchoolPTRLV.setVisibility(View.GONE);
                    Toast.makeText(mContext, "暂无学校信息", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the previous list and adapter stay in place.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailureMethod(String obj, int action) {
        hideDialog();
        mChooseSchoolPTRLV.onRefreshComplete();
        // The failure text from HttpClient is shown to the user as it is.
        Toast.makeText(mContext, obj, Toast.LENGTH_LONG).show();
    }

}
