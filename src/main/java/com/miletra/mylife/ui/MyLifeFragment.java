/*
 * Builds the personal dashboard page: profile header, wallet, community, car violations, housing
 * fund, children, health, news and message counts, each in a collapsible section. onCreateView
 * binds the views and wires every clickable row to the single onClick switch, then queryData sends
 * the network requests. Results come back three ways: HttpClient callbacks keyed by action code, a
 * Handler that receives the car and violation messages, and AsyncTask onPostExecute methods. Each
 * path writes its data into the shared fields (chepaiList, currentChepai, myChildren,
 * communityBean) and the views for its section. The static isMatched flag caches a successful
 * identity match so later clicks skip the match request.
 */
package com.miletra.mylife.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.belretra.citybao.activity.IndividualCenterActivity;
import com.belretra.citybao.activity.MainActivity;
import com.belretra.citybao.activity.MessageTabActivity;
import com.belretra.citybao.activity.QRCodeActivity;
import com.belretra.citybao.activity.SettingActivity;
import com.belretra.citybao.activity_2.BianMinCenterActivity;
import com.belretra.citybao.activity_2.CommunityPaymentlistActivity;
import com.belretra.citybao.activity_2.MyCommtentActivity;
import com.belretra.citybao.activity_2.MyCommunityListActivity;
import com.belretra.citybao.activity_2.MyCommunityNoticeActivity;
import com.belretra.citybao.activity_2.MyHotNewsListActivity;
import com.belretra.citybao.activity_2.SheQunListActivity;
import com.belretra.citybao.model.CommunityBean;
import com.belretra.citybao.model.NoticeBean;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.CommunityManager;
import com.belretra.citybao.net.manager.MessageManager;
import com.belretra.citybao.net.manager.NewsManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.jiankang.ui.JiankangActivity;
import com.miletra.key.KeyUtil;
import com.miletra.mylife.adapter.ChildrenListAdapter;
import com.miletra.mylife.bean.Chepai;
import com.miletra.mylife.bean.Children;
import com.miletra.mylife.bean.request.AccountUserInfoProcess;
import com.miletra.mylife.bean.request.OpenPersonAccountProcess;
import com.miletra.mylife.util.QXUtil;
import com.miletra.utils.NoScrollListView;
import com.miletra.utils.RoundedBitmapDisplayer;
import com.miletra.yunzhifu.PayFromManagerConfig;
import com.miletra.yunzhifu.bean.UserCapitalBean;
import com.miletra.yunzhifu.ui.BalanceManagementActivity;
import com.miletra.yunzhifu.ui.BankCardListActivity;
import com.miletra.yunzhifu.ui.ShimingCompleteInfoActivity;
import com.miletra.zhangzhongbao.ui.ZzbChooseVideoActivity;
import com.miletra.zhangzhongbao.ui.ZzbCompleteInfoActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.util.GsonUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.query.ui.QueryActivity;
import com.miletra.zhengwuting.work.ui.WorkAddUserDataActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so every registered row is routed to onClick by view id.
 * Implements HttpClient.OnRefresh so each request sent with this as listener reports back through
 * onSuccessMethod or onFailureMethod, carrying the action code it was sent with.
 */
public class MyLifeFragment extends Fragment implements View.OnClickListener, HttpClient.OnRefresh {

    private ImageView ivHead, ivAuthed;
    private TextView tvName, tvWVNum;
    private TextView tvChepai, tvAddChepai;
    private TextView tvXiaoqu, tvNotice;
    private TextView tvBalance, tvCards;
    private TextView tvWZNum, tvFakuan, tvKoufen;
    private TextView tvGongjijin;
    private TextView tvYYKeshi, tvYYShijian;
    private TextView tvBGXiangmu, tvBGShijian;
    private TextView sendNotice, replayNum;
    /**
     * Built in onCreateView before initView runs, because refreshView (called from initView) and
     * onResume pass it to ImageLoader when they show the head image.
     */
    private DisplayImageOptions optionsHead;
    private TextView tvZinvAdd, tvZinvNobind;
    private LinearLayout ll_mylife_main_notice, ll_mylife_main_notice_fk;
    private LinearLayout ll_mylife_main_unread_comment;

    private LinearLayout myHotNews;
    private TextView myHotNewsNo, myHotNewsComment;
    /**
     * Declared but not read by any method shown here.
     */
    private int noticeNo;

    /**
     * Expandable panels; refreshView collapses every one of them. Each title click toggles its
     * panel and turns the matching arrow to 90 degrees when open and back to 0 when closed.
     */
    private View vXiaoquDetail, vQianbaoDetail, vChaxunDetail, vHealthDetail, vNoticeDetail, vZinvDetail, vBaoliaoDetail;
    private View vArrowXiaoqu, vArrowQianbao, vArrowChaxun, vArrowZinv, vArrowBaoliao, vArrowTongzhi;
    private View vChepai, vWz, vGjj;
    private View vGJJLine;
    /**
     * These two are kept mutually exclusive: vGjjAdd (the prompt to add fund data) is shown when
     * there is no balance, and vGjjBalance when a balance is shown.
     */
    private View vGjjAdd, vGjjBalance;

    NoScrollListView lvChildren;

    /**
     * Assigned in initView to the same object referenced by Constants.userInfo, so changes made to
     * that object elsewhere show up through this field.
     */
    private UserInfo userInfo;

    /**
     * Reassigned from the "main" preferences file in queryData and in the banshi click before its
     * values are read.
     */
    private SharedPreferences mShared;

    /**
     * Keeps its initial "0" within this class. The fund balance returned by the server is written
     * straight into tvGongjijin in onSuccessMethod, so this value only seeds refreshView.
     */
    private String myGjj = "0";
    /**
     * Rebuilt from each car-list message in the handler. Because entries are inserted at index 0,
     * the list holds the cars in reverse of the server order.
     */
    private List<Chepai> chepaiList = new ArrayList<>();
    /**
     * Index into chepaiList of the plate shown in tvChepai. It is clamped or reset to 0 whenever
     * the list is rebuilt or found empty, so it stays in range while the list has entries.
     */
    private int currentChepai = 0;
    /**
     * Replaced by the ACTION_ZINV response and cleared on its failure. The children list adapter
     * is always rebuilt from this same list, so item positions match indexes into it.
     */
    private List<Children> myChildren = new ArrayList<>();

    /**
     * Also declares yuyueDept, yuyueTime, baogaoProject and baogaoTime. refreshView hides each
     * health pair whose two values are both null.
     */
    private String URL_GJJ_BALANCE = Urls.WEB_DOMAIN + "/query/gjjBalance", yuyueDept, yuyueTime, baogaoProject, baogaoTime;
    /**
     * Action codes chosen apart from 0, 1 and 3 (the wallet, account-opening and match requests)
     * so that onSuccessMethod and onFailureMethod can tell the responses apart.
     */
    private int ACTION_GJJ_BALANCE = 0x10000;
    /**
     * Relative path, resolved against its host by HttpClient.postZzb.
     */
    private String URL_ZINV = "/api.php/home/index/getChildList";
    private int ACTION_ZINV = 0x10001;
    /**
     * Starts as an empty bean rather than null, so getPkid and getCommunity_id calls in
     * refreshView and onClick work before GetMyCommunityAsyncTask has replaced it with the
     * selected community.
     */
    private CommunityBean communityBean = new CommunityBean();

    @Override
    public void onResume() {
        // Reloads only while the main activity reports page 0 as current, so the dashboard is not
        // re-queried when another tab is showing. On first display both onCreateView and this
        // method call queryData.
        super.onResume();
        if (MainActivity.mainActivity.getCurrentPage() == 0) {
            queryData();
            // The view null checks let this run safely if the view hierarchy is not bound. Header
            // fields are refreshed here because profile data may have changed on another screen.
            if (StringUtil.isNotEmpty(Constants.userInfo.getExtend3()) && ivHead != null)
                ImageLoader.getInstance().displayImage(StringUtil.getFullUrl(userInfo.getExtend3()), ivHead, optionsHead);
            if (tvName != null)
                tvName.setText(userInfo.getUserName());
            if (tvWVNum != null)
                tvWVNum.setText(userInfo.getCode());
            if (ivAuthed != null)
                ivAuthed.setImageResource(userInfo.isAuthed() ? R.drawable.yunzhifu_shiming_authed : R.drawable.yunzhifu_shiming_noauth);

        }
    }

    /**
     * Sends every dashboard request; results arrive asynchronously through onSuccessMethod, the
     * handler and the AsyncTasks. Views are written here as well, so initView must have run first.
     */
    public void queryData() {
        RequestParams rp = new RequestParams();
        // Wallet data is requested only for authenticated users. The request object is serialized
        // and encoded by GsonUtil.ObjectToJsonRSACode using the RSA key from KeyUtil, then sent as
        // the single "param" field with action code 0.
        if (Constants.userInfo.isAuthed()) {
            AccountUserInfoProcess a = new AccountUserInfoProcess();
            a.userToken = Constants.userInfo.getToken();
            a.acType = "";
            rp.add("param", GsonUtil.ObjectToJsonRSACode(a, KeyUtil.getYzfRSAKey()));
            HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/user/accountUserInfoProcess", rp, this, 0);
        }
        // The car list comes back to handler, whose car-list branch parses listCarbarn and then
        // triggers the violation query for the selected plate.
        QXUtil.queryMyCars(getActivity(), handler, Constants.userInfo.getPhone());
        RequestParams rp1 = new RequestParams();
        // The fund balance needs an id card. Without one, no request is sent and the section shows
        // 0 with the add prompt.
        if (Constants.userInfo.getIdcard() != null && Constants.userInfo.getIdcard().length() > 0) {
            rp1.add("idCard", Constants.userInfo.getIdcard());
            HttpClient.getInstance().postEx(URL_GJJ_BALANCE, rp1, this, ACTION_GJJ_BALANCE);
        } else {
            tvGongjijin.setText("0");
            vGjjAdd.setVisibility(View.VISIBLE);
            vGjjBalance.setVisibility(View.GONE);
        }
        RequestParams rp2 = new RequestParams();
        rp2.add("userAccount", Constants.userInfo.getCode());
        // The children list is keyed by the user's code and answered under ACTION_ZINV.
        HttpClient.getInstance().postZzb(URL_ZINV, rp2, this, ACTION_ZINV);

        // These four tasks run alongside the HTTP requests; their order of completion is not
        // fixed. initView already started the first three, so on first creation they run twice.
        new MyHotNewsCommentNoTask().execute();
        new GetMyHotNewsTask().execute();
        new getmessageTask().execute();
        new GetMyCommunityAsyncTask().execute();

        mShared = getActivity().getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.mylife_main, container, false);

        // RGB_565 stores two bytes per pixel instead of four, which halves head-image memory.
        // EXACTLY scales the image to the view's size.
        optionsHead = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(-1, 0)).build();

        // initView must come before queryData because queryData writes into views (for example
        // tvGongjijin) that initView binds.
        initView(rootView);
        queryData();
        return rootView;
    }

    /**
     * Binds every view field, registers this fragment as click listener for the rows handled in
     * onClick, sets the children item listener, then draws the initial state with refreshView and
     * starts three count tasks.
     */
    private void initView(View rootView) {
        // Cached so refreshView and onResume can read profile fields without going through
        // Constants each time.
        userInfo = Constants.userInfo;
        this.ivHead = (ImageView) rootView.findViewById(R.id.iv_mylife_main_personal_head);
        this.tvName = (TextView) rootView.findViewById(R.id.tv_mylife_main_personal_name);
        this.tvWVNum = (TextView) rootView.findViewById(R.id.tv_mylife_main_personal_vvnum);
        this.ivAuthed = (ImageView) rootView.findViewById(R.id.iv_mylife_main_personal_authed);
        this.vXiaoquDetail = rootView.findViewById(R.id.ll_mylife_main_xiaoqu_detail);
        this.tvXiaoqu = (TextView) rootView.findViewById(R.id.tv_mylife_main_xiaoqu_xqname);
        this.tvXiaoquNobind = (TextView) rootView.findViewById(R.id.tv_mylife_main_xiaoqu_nobind);

        this.tvNotice = (TextView) rootView.findViewById(R.id.tv_mylife_main_xiaoqu_notice);
        this.tvBalance = (TextView) rootView.findViewById(R.id.tv_mylife_main_wallet_balance);
        this.tvCards = (TextView) rootView.findViewById(R.id.tv_mylife_main_wallet_cardnums);
        this.vQianbaoDetail = rootView.findViewById(R.id.lll_mylife_main_wallet_detail);
        this.vChaxunDetail = rootView.findViewById(R.id.ll_mylife_main_query_detail);
        this.vWz = rootView.findViewById(R.id.ll_mylife_main_query_wz);
        this.vGjj = rootView.findViewById(R.id.ll_mylife_main_query_gongjijin);
        this.vGJJLine = rootView.findViewById(R.id.v_mylife_main_query_gongjijin_line);
        this.tvGongjijin = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_gongjijin);
        this.tvChepai = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_chepai);
        this.tvWZNum = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_wznums);
        this.tvFakuan = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_wzmoney);
        this.tvKoufen = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_wzscore);
        // Looks up the same ids as the lines just above, so these assignments leave each field on
        // the same view.
        this.vGJJLine = rootView.findViewById(R.id.v_mylife_main_query_gongjijin_line);
        this.tvGongjijin = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_gongjijin);
        this.tvChepai = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_chepai);
        this.vChepai = rootView.findViewById(R.id.ll_mylife_main_query_chepai);
        this.tvWZNum = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_wznums);
        this.tvFakuan = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_wzmoney);
        this.tvKoufen = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_wzscore);
        this.tvAddChepai = (TextView) rootView.findViewById(R.id.tv_mylife_main_query_addpai);
        this.vGjjAdd = rootView.findViewById(R.id.tv_mylife_main_gongjijin_add);
        this.vGjjBalance = rootView.findViewById(R.id.ll_mylife_main_query_gongjijin_balance);

        this.tvYYKeshi = (TextView) rootView.findViewById(R.id.tv_mylife_main_health_yuyuekeshi);
        this.tvYYShijian = (TextView) rootView.findViewById(R.id.tv_mylife_main_health_yuyue_time);
        this.tvBGXiangmu = (TextView) rootView.findViewById(R.id.tv_mylife_main_health_baogao_project);
        this.tvBGShijian = (TextView) rootView.findViewById(R.id.tv_mylife_main_health_baogao_time);
        this.vHealthDetail = rootView.findViewById(R.id.ll_mylife_main_health_detail);

        this.tvZinvAdd = (TextView) rootView.findViewById(R.id.tv_mylife_main_children_add);
        tvZinvNobind = (TextView) rootView.findViewById(R.id.tv_mylife_main_children_nobind);
        this.lvChildren = (NoScrollListView) rootView.findViewById(R.id.lv_mylife_main_children);
        this.vZinvDetail = rootView.findViewById(R.id.ll_mylife_main_children_detail);

        ll_mylife_main_notice = (LinearLayout) rootView.findViewById(R.id.ll_mylife_main_notice);
        ll_mylife_main_notice_fk = (LinearLayout) rootView.findViewById(R.id.ll_mylife_main_notice_fk);
        vNoticeDetail = rootView.findViewById(R.id.ll_mylife_main_notice_detail);
        // The unread-notice count and the reply count are written by getmessageTask.
        sendNotice = (TextView) rootView.findViewById(R.id.textView22);
        replayNum = (TextView) rootView.findViewById(R.id.textView44);

        myHotNews = (LinearLayout) rootView.findViewById(R.id.ll_mylife_main_baoliao_title);
        vBaoliaoDetail = (LinearLayout) rootView.findViewById(R.id.ll_mylife_main_baoliao_detail);
        // Written by GetMyHotNewsTask (total) and MyHotNewsCommentNoTask (unread comment count).
        myHotNewsNo = (TextView) rootView.findViewById(R.id.textView2);
        myHotNewsComment = (TextView) rootView.findViewById(R.id.textView4);
        ll_mylife_main_unread_comment = (LinearLayout) rootView.findViewById(R.id.ll_mylife_main_unread_comment);

        this.vArrowTongzhi = rootView.findViewById(R.id.iv_mylife_main_notice_arrow);
        this.vArrowBaoliao = rootView.findViewById(R.id.iv_mylife_main_baoliao_arrow);
        this.vArrowXiaoqu = rootView.findViewById(R.id.iv_mylife_main_xiaoqu_arrow);
        this.vArrowQianbao = rootView.findViewById(R.id.iv_mylife_main_qianbao_arrow);
        this.vArrowChaxun = rootView.findViewById(R.id.iv_mylife_main_chaxun_arrow);
        this.vArrowZinv = rootView.findViewById(R.id.iv_mylife_main_zinv_arrow);

        // A view holds a single OnClickListener, so registering this fragment again on the same id
        // later in this method replaces it with the same listener and changes nothing.
        rootView.findViewById(R.id.ll_mylife_main_wallet_ye).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_wallet_card).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_personal).setOnClickListener(this);
        rootView.findViewById(R.id.iv_mylife_main_personal_qrcode).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_xiaoqu).setOnClickListener(this);
        tvXiaoqu.setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_wallet_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_query_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_children_title).setOnClickListener(this);

        rootView.findViewById(R.id.ll_mylife_main_health_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_children_title).setOnClickListener(this);

        rootView.findViewById(R.id.ll_mylife_main_trip_zijia).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_trip_bike).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_banshi).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_wallet_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_query_title).setOnClickListener(this);

        rootView.findViewById(R.id.ll_mylife_main_children_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_health_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_children_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_trip_zijia).setOnClickListener(this);

        rootView.findViewById(R.id.ll_mylife_main_banshi).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_query_wz).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_query_gongjijin).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_wallet_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_query_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_children_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_health_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_children_title).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_trip_zijia).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_trip_bike).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_banshi).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_query_gongjijin).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_baoliao_title1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_notice_title).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mylife_main_xiaoqu_police).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mylife_main_xiaoqu_doctor).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_xiaoqu_wy).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mylife_main_xiaoqu_nobind).setOnClickListener(this);

        myHotNews.setOnClickListener(this);
        ll_mylife_main_unread_comment.setOnClickListener(this);
        ll_mylife_main_notice.setOnClickListener(this);
        ll_mylife_main_notice_fk.setOnClickListener(this);

        rootView.findViewById(R.id.tv_mylife_main_query_addpai).setOnClickListener(this);
        rootView.findViewById(R.id.v_mylife_main_query_wz).setOnClickListener(this);

        vChepai.setOnClickListener(this);
        rootView.findViewById(R.id.ll_mylife_main_baoliao_title).setOnClickListener(this);
        tvZinvAdd.setOnClickListener(this);

        // Position i indexes myChildren directly. This holds because each adapter assigned to
        // lvChildren is built from the current myChildren list.
        lvChildren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ZzbChooseVideoActivity.class);
                intent.putExtra("id", myChildren.get(i).getId());
                startActivity(intent);
            }
        });
        // At this point chepaiList and myChildren are still empty and communityBean has no pkid,
        // so the page starts in its "not bound / add" state until responses arrive.
        refreshView();
        new MyHotNewsCommentNoTask().execute();
        new GetMyHotNewsTask().execute();
        new getmessageTask().execute();
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment; its callbacks therefore touch views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg2) {
            super.handleMessage(msg2);
            int typex = msg2.what;
            // Any failure reported under -1 resets the three violation figures to 0.
            if (typex == -1) {
                System.out.println("查询失败。。。。。。");
                tvWZNum.setText("0");
                tvFakuan.setText("0");
                tvKoufen.setText("0");
            } else if (typex == 3000004) {
                // A missing payload, or the literal text "null", is treated like an empty car
                // list: violations are hidden and the add-plate link is shown.
                if (null == msg2.obj || msg2.obj.toString().equals("null")) {
                    currentChepai = 0;
                    vWz.setVisibility(View.GONE);
                    tvAddChepai.setVisibility(View.VISIBLE);
                    vChepai.setVisibility(View.GONE);
                    return;
                }
                try {
                    JSONObject infoObject = new JSONObject(msg2.obj.toString());
                    JSONArray cars = infoObject.getJSONArray("listCarbarn");
                    // Clearing before parsing means a JSONException partway through the loop
                    // leaves only the cars parsed so far; the catch below then hides the car
                    // views.
                    chepaiList.clear();
                    for (int i = 0; i < cars.length(); i++) {
                        JSONObject car = cars.getJSONObject(i);
                        Chepai pai = new Chepai();
                        // The displayed plate is address followed by carfiveno, e.g. "A" + "12345"
                        // gives "A12345". The same string is later compared with the violation
                        // reply's carno.
                        pai.setHphm(car.getString("address") + car.getString("carfiveno"));
                        pai.setClassno(car.getString("carpartno"));
                        pai.setEngineno(car.getString("carengineno"));
                        // Inserting at index 0 reverses the order: server cars [A, B, C] become
                        // [C, B, A].
                        chepaiList.add(0, pai);
                    }
                    if (chepaiList.size() > 0) {
                        // Clamps a stale index, e.g. currentChepai 3 with a new list of size 2
                        // becomes 0.
                        if (currentChepai >= chepaiList.size())
                            currentChepai = 0;
                        // Keeps the plate the user had selected. If tvChepai shows "B" and the new
                        // list is [C, B, A], the loop sets currentChepai to 1. If the plate is
                        // gone, the clamped index is kept.
                        String old = tvChepai.getText().toString();
                        if (old.length() != 0) {
                            for (int k = 0; k < chepaiList.size(); k++) {
                                if (chepaiList.get(k).getHphm().equals(old)) {
                                    currentChepai = k;
                                    break;
                                }
                            }
                        }
                        Chepai p = chepaiList.get(currentChepai);
                        // Starts the violation query for the chosen car; its reply arrives in the
                        // 3000003 branch below.
                        QXUtil.queryWZ(getActivity(), handler, Constants.userInfo.getPhone(), p.getHphm(), p.getClassno(), p.getEngineno());
                        vWz.setVisibility(View.VISIBLE);
                        tvChepai.setText(p.getHphm());
                        tvAddChepai.setVisibility(View.GONE);
                        vChepai.setVisibility(View.VISIBLE);
                    } else {
                        currentChepai = 0;
                        vWz.setVisibility(View.GONE);
                        tvAddChepai.setVisibility(View.VISIBLE);
                        vChepai.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    currentChepai = 0;
                    vWz.setVisibility(View.GONE);
                    tvAddChepai.setVisibility(View.VISIBLE);
                    vChepai.setVisibility(View.GONE);
                }
            }// 违章查询
            else if (typex == 3000003) {
                String data = msg2.obj != null ? msg2.obj.toString() : null;
                if (data == null) {
                    data = "null";
                }
                Log.v("QUERY", data);
                if (msg2.obj == null) {
                    tvWZNum.setText("0");
                    tvFakuan.setText("0");
                    tvKoufen.setText("0");
                } else {
                    try {
                        JSONObject wzJson = new JSONObject(msg2.obj
                                .toString());
                        // Figures are applied only when the reply's carno equals the currently
                        // selected plate. A late reply for a plate the user has since switched
                        // away from is therefore ignored, and the shown figures stay as they were.
                        String pai = chepaiList.get(currentChepai).getHphm();
                        if (pai != null
                                && pai.equals(wzJson.getString("carno"))) {
                            tvWZNum.setText(wzJson.getString("wznum"));
                            tvFakuan.setText(wzJson.getString("wzfk"));
                            tvKoufen.setText(wzJson.getString("wzkf"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tvWZNum.setText("0");
                        tvFakuan.setText("0");
                        tvKoufen.setText("0");
                    }

                }
            }
        }
    };

    /**
     * Redraws every section from the fields and collapses all expandable panels with their arrows
     * reset to 0. It is called once, from initView.
     */
    private void refreshView() {
        if (StringUtil.isNotEmpty(Constants.userInfo.getExtend3()) && ivHead != null)
            ImageLoader.getInstance().displayImage(StringUtil.getFullUrl(userInfo.getExtend3()), ivHead, optionsHead);

        //refreshHead
        this.tvName.setText(userInfo.getUserName());
        this.tvWVNum.setText(userInfo.getCode());

        //refreshXiaoQu
        if (communityBean == null || StringUtil.isEmpty(communityBean.getPkid())) {
            tvXiaoquNobind.setVisibility(View.VISIBLE);
            tvXiaoqu.setVisibility(View.GONE);
        } else {
            tvXiaoquNobind.setVisibility(View.GONE);
            tvXiaoqu.setVisibility(View.VISIBLE);
            tvXiaoqu.setText(communityBean.getCommunity_name());
        }
        this.vXiaoquDetail.setVisibility(View.GONE);
        this.vArrowXiaoqu.setRotation(0);

        //FinData
        this.vQianbaoDetail.setVisibility(View.GONE);
        this.vArrowQianbao.setRotation(0);

        //LifeQuery
        if (myGjj != null || chepaiList.size() != 0) {
            if (chepaiList.size() != 0 && myGjj != null) {
                vWz.setVisibility(View.VISIBLE);
                vChepai.setVisibility(View.VISIBLE);
                tvAddChepai.setVisibility(View.GONE);
                vGjj.setVisibility(View.VISIBLE);
                vGJJLine.setVisibility(View.VISIBLE);
                tvGongjijin.setText(myGjj);
                vGjjAdd.setVisibility(View.GONE);
                vGjjBalance.setVisibility(View.VISIBLE);
            } else {
                // Reached only if myGjj were null: the car rows are shown and the fund falls back
                // to its add prompt.
                if (chepaiList.size() != 0) {
                    vChepai.setVisibility(View.VISIBLE);
                    tvAddChepai.setVisibility(View.GONE);
                    vGjjAdd.setVisibility(View.VISIBLE);
                    vGjjBalance.setVisibility(View.GONE);
                } else { // no chepai
                    vGjj.setVisibility(View.VISIBLE);
                    vGJJLine.setVisibility(View.VISIBLE);
                    vWz.setVisibility(View.GONE);
                    tvGongjijin.setText(myGjj);
                    vChepai.setVisibility(View.GONE);
                    tvAddChepai.setVisibility(View.VISIBLE);
                    vGjjAdd.setVisibility(View.GONE);
                    vGjjBalance.setVisibility(View.VISIBLE);
                }
            }
        }
        this.vChaxunDetail.setVisibility(View.GONE);
        this.vArrowChaxun.setRotation(0);

        //Children
        if (myChildren.size() != 0) {
            tvZinvAdd.setVisibility(View.VISIBLE);
            tvZinvNobind.setVisibility(View.GONE);
            lvChildren.setAdapter(new ChildrenListAdapter(getActivity(), myChildren));
            vArrowZinv.setVisibility(View.VISIBLE);
            vArrowZinv.setRotation(0);
        } else {
            tvZinvAdd.setVisibility(View.GONE);
            tvZinvNobind.setVisibility(View.VISIBLE);
            vArrowZinv.setVisibility(View.GONE);
        }
        this.vZinvDetail.setVisibility(View.GONE);
        this.vArrowZinv.setRotation(0);

        //LifeHealth
        if (yuyueDept == null && yuyueTime == null) {
            tvYYKeshi.setVisibility(View.GONE);
            tvYYShijian.setVisibility(View.GONE);
        } else {
            tvYYKeshi.setVisibility(View.VISIBLE);
            tvYYShijian.setVisibility(View.VISIBLE);
            tvYYKeshi.setText(yuyueDept);
            tvYYShijian.setText(yuyueTime);
        }
        if (baogaoProject == null && baogaoTime == null) {
            tvBGXiangmu.setVisibility(View.GONE);
            tvBGShijian.setVisibility(View.GONE);
        } else {
            tvBGXiangmu.setVisibility(View.VISIBLE);
            tvBGShijian.setVisibility(View.VISIBLE);
            tvBGXiangmu.setText(baogaoProject);
            tvBGShijian.setText(baogaoTime);
        }

        vBaoliaoDetail.setVisibility(View.GONE);
        vArrowBaoliao.setRotation(0);
        vNoticeDetail.setVisibility(View.GONE);
        vArrowTongzhi.setRotation(0);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself. A
     * null or empty number only shows a toast.
     */
    public void makeCall(String phone) {
        if (phone == null || phone.length() == 0) {
            Toast.makeText(getActivity(), "暂无电话", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Pops a menu listing every plate in chepaiList order, so the selected index type is also the
     * list index.
     */
    private void selectChepai(View v) {
        WVPopupMenu menu = new WVPopupMenu(getActivity(), new WVPopupMenu.OnMenuItmSelectListener() {
            @Override
            public void onSelect(int type) {
                // currentChepai is updated before the query is sent, so the reply's carno check in
                // the handler compares against the newly chosen plate.
                Chepai pai = chepaiList.get(type);
                tvChepai.setText(pai.getHphm());
                currentChepai = type;
                QXUtil.queryWZ(getActivity(), handler, Constants.userInfo.getPhone(), pai.getHphm(), pai.getClassno(), pai.getEngineno());
            }
        }, v);
        for (Chepai p : chepaiList)
            menu.getMenus().add(p.getHphm());
        menu.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Government-service entry. It needs a login token, which is copied with the stored
            // city name and city id into the static CommonValue fields read by the query screens.
            case R.id.ll_mylife_main_banshi: {
                String userToken = Constants.userInfo.getToken();
                if (userToken == null || userToken.isEmpty()) {
                    Toast.makeText(getActivity(), "用户信息错误，请重新登录！", Toast.LENGTH_LONG).show();
                    break;
                }
                CommonValue.userToken = userToken;
                mShared = getActivity().getSharedPreferences("main", Context.MODE_PRIVATE);
                CommonValue.posName = mShared.getString("city", "");
                CommonValue.pos = mShared.getString("cityid", "");

                mShared = getActivity().getSharedPreferences("main", Context.MODE_PRIVATE);
                CommonValue.posName = mShared.getString("city", "");
                CommonValue.pos = mShared.getString("cityid", "");


                // After one successful match, isMatched stays 1 for the process, so later clicks
                // open QueryActivity directly without asking the server again.
                if (isMatched == 1) {
                    // 如果实名匹配成功
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(), QueryActivity.class);
                    startActivity(mIntent);

                } else {
                    // Match request sent with action code 3. onSuccessMethod opens QueryActivity
                    // when the match passes and WorkAddUserDataActivity when it does not.
                    RequestParams rp = new RequestParams();
                    rp.add("userToken", CommonValue.userToken);
                    rp.add("pos", CommonValue.pos);
                    rp.add("type", CommonValue.userType);
                    HttpClient.getInstance().post("/yhdl/yhdl_userMatch", rp, this, 3);
                }

                break;
            }
            // Only toggles the news panel and its arrow; the count rows inside it open their own
            // lists.
            case R.id.ll_mylife_main_baoliao_title1: {
                int visibility = this.vBaoliaoDetail.getVisibility();
                if (visibility == View.VISIBLE) {
                    this.vBaoliaoDetail.setVisibility(View.GONE);
                    this.vArrowBaoliao.setRotation(0);
                } else {
                    this.vBaoliaoDetail.setVisibility(View.VISIBLE);
                    this.vArrowBaoliao.setRotation(90);
                }
                break;
            }
            case R.id.ll_mylife_main_baoliao_title:
                Intent intent = new Intent(getActivity(), MyHotNewsListActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_mylife_main_unread_comment:
                Intent intent1 = new Intent(getActivity(), MyCommtentActivity.class);
                startActivity(intent1);
                break;
            // With children, the title toggles the list panel. The early return here has the same
            // effect as break, since nothing follows the switch. Without children, it opens the
            // child-binding screen with no id extra.
            case R.id.ll_mylife_main_children_title: {
                if (myChildren != null && myChildren.size() > 0) {
                    int visibility = vZinvDetail.getVisibility();
                    if (visibility == View.VISIBLE) {
                        vZinvDetail.setVisibility(View.GONE);
                        vArrowZinv.setRotation(0);
                    } else {
                        vZinvDetail.setVisibility(View.VISIBLE);
                        vArrowZinv.setRotation(90);
                    }
                    return;
                }
                Intent in = new Intent(getActivity(), ZzbChooseVideoActivity.class);
                startActivity(in);
                break;
            }
            case R.id.tv_mylife_main_children_add: {
                Intent in = new Intent(getActivity(), ZzbCompleteInfoActivity.class);
                startActivity(in);
                break;
            }

            case R.id.ll_mylife_main_health_title: {
                Intent in = new Intent(getActivity(), JiankangActivity.class);
                in.putExtra("type", "jiankang");
                getActivity().startActivity(in);
                break;
            }
            case R.id.ll_mylife_main_notice_title: {
                int visibility = vNoticeDetail.getVisibility();
                if (visibility == View.VISIBLE) {
                    vNoticeDetail.setVisibility(View.GONE);
                    vArrowTongzhi.setRotation(0);
                } else {
                    vNoticeDetail.setVisibility(View.VISIBLE);
                    vArrowTongzhi.setRotation(90);
                }
                break;
            }
            case R.id.ll_mylife_main_notice:
                // The plain notice row and the feedback row (mark "2" below) open the same tab
                // activity; the extra presumably selects a different tab.
                Intent in = new Intent(getActivity(), MessageTabActivity.class);
                startActivity(in);
                break;
            case R.id.ll_mylife_main_notice_fk:
                Intent in1 = new Intent(getActivity(), MessageTabActivity.class);
                in1.putExtra("mark", "2");
                startActivity(in1);
                break;
            case R.id.ll_mylife_main_personal:
                startActivity(new Intent(getActivity(), IndividualCenterActivity.class));
                break;
            case R.id.iv_mylife_main_personal_qrcode:
                startActivity(new Intent(getActivity(), QRCodeActivity.class));
                break;
            case R.id.ll_mylife_main_query_title: {
                int visibility = vChaxunDetail.getVisibility();
                if (visibility == View.VISIBLE) {
                    vChaxunDetail.setVisibility(View.GONE);
                    vArrowChaxun.setRotation(0);
                } else {
                    vChaxunDetail.setVisibility(View.VISIBLE);
                    vArrowChaxun.setRotation(90);
                }
                break;
            }
            // Opens the query web page in HtmlViewActivity, passing the user's code, phone and id
            // card as URL parameters, together with a title and a secondary link.
            case R.id.ll_mylife_main_query_gongjijin:
                Intent i1 = new Intent();
                i1.setClass(getActivity(),HtmlViewActivity.class);
                i1.putExtra("mURL","http://app.mylife.example:8085/web/myquery/index.html?userAccount="+
                        Constants.userInfo.getCode()+"&userPhone="+Constants.userInfo.getPhone()+"&idCard="+Constants.userInfo.getIdcard());
                i1.putExtra("form","说明");
                i1.putExtra("form_url","http://app.mylife.example:8085/web/inquiry/instruction.html");
                i1.putExtra("mTitle","我的查询");
                startActivity(i1);
                break;
            // The violation header and the add-plate link both open the car/violation entry for
            // the user's phone.
            case R.id.v_mylife_main_query_wz: {
                QXUtil.gotoWZ(getActivity(), Constants.userInfo.getPhone());
                break;
            }
            case R.id.tv_mylife_main_query_addpai: {
                QXUtil.gotoWZ(getActivity(), Constants.userInfo.getPhone());
                break;
            }
            // Shown only when cars exist; picking a plate re-queries its violations.
            case R.id.ll_mylife_main_query_chepai:
                selectChepai(v);
                break;
            // vWz is made visible only on paths where chepaiList has entries (refreshView's car
            // branch and the handler's size > 0 branch), so currentChepai points at a real car
            // when this row can be tapped.
            case R.id.ll_mylife_main_query_wz: {
                QXUtil.gotoWZDetail(getActivity(), Constants.userInfo.getPhone(), chepaiList.get(currentChepai));
                break;
            }
            case R.id.ll_mylife_main_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_mylife_main_trip_zijia:
                QXUtil.gotoSXB(getActivity(), Constants.userInfo.getPhone());
                break;
            case R.id.ll_mylife_main_trip_bike:
                QXUtil.gotoZXC(getActivity(), Constants.userInfo.getPhone());
                break;
            case R.id.ll_mylife_main_wallet_title: {
                int visibility = vQianbaoDetail.getVisibility();
                if (visibility == View.VISIBLE) {
                    vQianbaoDetail.setVisibility(View.GONE);
                    vArrowQianbao.setRotation(0);
                } else {
                    vQianbaoDetail.setVisibility(View.VISIBLE);
                    vArrowQianbao.setRotation(90);
                }
                break;
            }

            // 余额和银行卡信息
            case R.id.ll_mylife_main_wallet_ye: {
                if (Constants.userInfo.isAuthed()) {
                    Intent i = new Intent(getActivity(), BalanceManagementActivity.class);
                    PayFromManagerConfig.mPayWhereFrom = 1;
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent();
                    i.setClass(getActivity(), ShimingCompleteInfoActivity.class);
                    startActivity(i);
                }
                break;
            }
            // 银行卡
            case R.id.ll_mylife_main_wallet_card: {
                if (Constants.userInfo.isAuthed()) {
                    Intent i = new Intent(getActivity(), BankCardListActivity.class);
                    PayFromManagerConfig.mPayWhereFrom = 1;
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent();
                    i.setClass(getActivity(), ShimingCompleteInfoActivity.class);
                    startActivity(i);
                }
                break;
            }
            // When a community is bound, this toggles its detail panel without turning the arrow;
            // when none is bound, it opens the community list to choose one.
            case R.id.ll_mylife_main_xiaoqu:
                if (!StringUtil.isEmpty(communityBean.getPkid()))
                    vXiaoquDetail.setVisibility(vXiaoquDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                else {
                    Intent i = new Intent(getActivity(), MyCommunityListActivity.class);
                    i.putExtra("type", "xiaoqu");
                    getActivity().startActivity(i);
                }
                break;
            case R.id.tv_mylife_main_xiaoqu_xqname: {
                Intent i = new Intent(getActivity(), MyCommunityListActivity.class);
                i.putExtra("type", "xiaoqu");
                getActivity().startActivity(i);
                break;
            }
            case R.id.tv_mylife_main_xiaoqu_nobind:
                Intent i = new Intent(getActivity(), MyCommunityListActivity.class);
                i.putExtra("type", "xiaoqu");
                getActivity().startActivity(i);
                break;
            //小区物业
            case R.id.ll_mylife_main_xiaoqu_wy: {
                Intent intent2 = new Intent(getActivity(), CommunityPaymentlistActivity.class);
                intent2.putExtra("community_id", communityBean.getCommunity_id());
                intent2.putExtra("house_id", communityBean.getCommunity_house_id());
                getActivity().startActivity(intent2);
                break;
            }
            case R.id.tv_mylife_main_xiaoqu_police: {
                Intent intent2 = new Intent(getActivity(), BianMinCenterActivity.class);
                intent2.putExtra("communityId", communityBean.getCommunity_id());
                startActivity(intent2);
                break;
            }
            case R.id.tv_mylife_main_xiaoqu_doctor: {
                Intent intent2 = new Intent(getActivity(), SheQunListActivity.class);
                getActivity().startActivity(intent2);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSuccessMethod(String result, int actionCode) {

        if (actionCode == 0) {
            try {
                JSONObject json = new JSONObject(result);
                // openAccFlag 1 starts the account-opening request (action 1). Its success handler
                // below repeats the wallet request (action 0), so the chain is 0 → 1 → 0 until the
                // flag is no longer 1.
                if (json.getInt("openAccFlag") == 1) {
                    if (Constants.userInfo != null) {
                        RequestParams rp = new RequestParams();
                        OpenPersonAccountProcess opap = new OpenPersonAccountProcess();
                        opap.userToken = Constants.userInfo.getToken();
                        opap.proPhone = "";
                        opap.identifySign = "";
                        rp.add("param", GsonUtil.ObjectToJsonRSACode(opap, KeyUtil.getYzfRSAKey()));
                        HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/user/openPersonAccountProcess", rp, this, 1);
                    }
                } else {
                    // The parsed capital data is stored in the static CityBaoApplication field,
                    // where other screens can read it. Only the first account balance is shown.
                    CityBaoApplication.mUserCapitalBean = UserCapitalBean.getDataFromJson(result);
                    if (CityBaoApplication.mUserCapitalBean.mAccBalLists.size() != 0) {
                        String money = CityBaoApplication.mUserCapitalBean.mAccBalLists.get(0).consAcBal;
                        //如果金额为0，则显示0.00
                        if (money.equals("0")) {
                            money = "0.00";
                        }
                        tvBalance.setText(money);
                    } else {
                        tvBalance.setText("0.00");
                    }
                    // The card count is the size of the parsed bank list, e.g. 2 cards shows "2".
                    tvCards.setText(CityBaoApplication.mUserCapitalBean.mBanks.size() + "");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (actionCode == 1) {
            //开户
            RequestParams rp = new RequestParams();
            AccountUserInfoProcess a = new AccountUserInfoProcess();
            a.userToken = Constants.userInfo.getToken();
            a.acType = "";
            rp.add("param", GsonUtil.ObjectToJsonRSACode(a, KeyUtil.getYzfRSAKey()));
            HttpClient.getInstance().postPay(Urls.YZF_DOMAIN + "/pay/user/accountUserInfoProcess", rp, this, 0);
        } else if (actionCode == 3) {
            try {
                JSONObject json = new JSONObject(result);
                boolean isPass = json.getBoolean("result");
                if (isPass == true) {
                    //如果实名匹配成功
                    isMatched = 1;

                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(), QueryActivity.class);
                    startActivity(mIntent);

                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(), WorkAddUserDataActivity.class);
                    startActivity(mIntent);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (actionCode == ACTION_GJJ_BALANCE) {
            try {
                JSONObject json = new JSONObject(result);
                // getString throws when spmend is missing, so the catch runs, and the fund views
                // keep whatever state they had.
                String balance = json.getString("spmend");
                if (balance != null)
                    tvGongjijin.setText(balance);
                vGjjAdd.setVisibility(View.GONE);
                vGjjBalance.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (actionCode == ACTION_ZINV) {
            // The children list is replaced rather than merged. When it is non-empty, the detail
            // panel keeps its current open or closed state and the arrow rotation below is set to
            // match it.
            myChildren = Children.getBeansFrom(result);
            if (myChildren.size() != 0) {
                tvZinvNobind.setVisibility(View.GONE);
                tvZinvAdd.setVisibility(View.VISIBLE);
                vArrowZinv.setVisibility(View.VISIBLE);
            } else {
                tvZinvNobind.setVisibility(View.VISIBLE);
                tvZinvAdd.setVisibility(View.GONE);
                vArrowZinv.setVisibility(View.GONE);
                vZinvDetail.setVisibility(View.GONE);
            }
            if (vZinvDetail.getVisibility() == View.VISIBLE)
                vArrowZinv.setRotation(90);
            else
                vArrowZinv.setRotation(0);
            // A new adapter is built over the new list so item-click positions stay in step with
            // myChildren.
            lvChildren.setAdapter(new ChildrenListAdapter(getActivity(), myChildren));
        }
    }

    @Override
    public void onFailureMethod(String result, int actionCode) {
        if (actionCode == 0) {
            tvBalance.setText("获取数据失败");
            tvCards.setText("获取数据失败");
        } else if (actionCode == 1) {
            System.out.println("开户失败");
        } else if (actionCode == 3) {
            Toast.makeText(getActivity(), "网络错误，请稍后重试！", Toast.LENGTH_LONG).show();
        } else if (actionCode == ACTION_GJJ_BALANCE) {
            tvGongjijin.setText("0");
            vGjjAdd.setVisibility(View.VISIBLE);
            vGjjBalance.setVisibility(View.GONE);
        } else if (actionCode == ACTION_ZINV) {
            vZinvDetail.setVisibility(View.GONE);
            tvZinvNobind.setVisibility(View.VISIBLE);
            tvZinvAdd.setVisibility(View.GONE);
            // The list is cleared before the empty adapter is set, so the item listener cannot
            // index into stale children.
            myChildren.clear();
            lvChildren.setAdapter(new ChildrenListAdapter(getActivity(), myChildren));
            vArrowZinv.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches message counts off the main thread. Any exception becomes a null result, which
     * onPostExecute ignores, leaving the old counts.
     */
    class getmessageTask extends AsyncTask<Void, Void, NetResponse> {

        @Override
        protected NetResponse doInBackground(Void... params) {
            NetResponse response = null;
            try {
                response = new MessageManager().getmessagenum();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            if (null != result && result.isSuccess()) {
                replayNum.setText(result.getReplyNum());
                // The unread count is read from the static Constants.UnReadNum rather than from
                // this response; any value of 0 or less displays as "0".
                if (Constants.UnReadNum > 0) {
                    sendNotice.setText(Constants.UnReadNum + "");
                } else {
                    sendNotice.setText("0");
                }

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Shows the total number of the user's hot-news posts. Failures leave the previous text.
     */
    class GetMyHotNewsTask extends AsyncTask<Void, Void, NetResponse> {

        @Override
        protected NetResponse doInBackground(Void... arg0) {
            NetResponse response = null;
            try {
                response = new NewsManager().GetMyHotNews("", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            if (null != result && result.isSuccess()) {
                myHotNewsNo.setText(result.getTotal());
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Shows the user's unread comment count taken from the response's news model. Failures leave
     * the previous text.
     */
    class MyHotNewsCommentNoTask extends AsyncTask<Void, Void, NetResponse> {

        @Override
        protected NetResponse doInBackground(Void... arg0) {
            NetResponse response = null;
            try {
                response = new NewsManager().MyHotNewsUnreadCommentNo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            if (null != result && result.isSuccess()) {
                myHotNewsComment.setText(result.getNewsModel().getComment_total_count());
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Bound in initView and used by refreshView and the community task to show the "not bound"
     * prompt.
     */
    private TextView tvXiaoquNobind;

    /**
     * Loads the user's community list and adopts the entry flagged isSelect "1".
     */
    class GetMyCommunityAsyncTask extends AsyncTask<Void, Void, NetListResponse<CommunityBean>> {

        @Override
        protected NetListResponse<CommunityBean> doInBackground(Void... params) {
            NetListResponse<CommunityBean> response = null;
            try {
                response = new CommunityManager().GetCommunityList("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetListResponse<CommunityBean> result) {
            super.onPostExecute(result);
            List<CommunityBean> communityBeans = new ArrayList<CommunityBean>();
            if (result != null && result.isSuccess()) {
                communityBeans = result.getList();
                if (communityBeans.size() > 0) {
                    for (int i = 0; i < communityBeans.size(); i++) {
                        // Each flagged entry replaces communityBean and starts its own notice
                        // task. If several are flagged, the last one wins, but notice tasks run
                        // for all of them.
                        if ("1".equals(communityBeans.get(i).getIsSelect())) {
                            communityBean = communityBeans.get(i);
                            tvXiaoquNobind.setVisibility(View.GONE);
                            tvXiaoqu.setVisibility(View.VISIBLE);
                            tvXiaoqu.setText(communityBean.getCommunity_name());
                            new GetNoticeAsyncTask(communityBean.getCommunity_id()).execute();
                        }
                    }
                } else {
                    tvXiaoquNobind.setVisibility(View.VISIBLE);
                    tvXiaoqu.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.show(getActivity(), "请求数据失败");
            }
        }

    }

    /**
     * Loads the notices for one community id and shows the subject of the first one.
     */
    class GetNoticeAsyncTask extends AsyncTask<Void, Void, NetListResponse<NoticeBean>> {

        private String community_id;

        public GetNoticeAsyncTask(String community_id) {
            this.community_id = community_id;
        }

        @Override
        protected NetListResponse<NoticeBean> doInBackground(Void... params) {
            NetListResponse<NoticeBean> response = null;
            try {
                response = new CommunityManager().GetNoticeList(community_id, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetListResponse<NoticeBean> result) {
            super.onPostExecute(result);
            List<NoticeBean> communityBeans = new ArrayList<NoticeBean>();
            if (result != null && result.isSuccess()) {
                communityBeans = result.getList();
                if (communityBeans.size() > 0) {
                    NoticeBean noticeBean = communityBeans.get(0);
                    tvNotice.setText(noticeBean.getSubject());
                    // The listener reads communityBean when clicked, not the community_id this
                    // task was built with, so it opens the notices of whichever community is
                    // selected by then.
                    tvNotice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MyCommunityNoticeActivity.class);
                            intent.putExtra("communityId", communityBean.getCommunity_id());
                            startActivity(intent);
                        }
                    });
                }
            } else {
                ToastUtils.show(getActivity(), "请求数据失败");
            }
        }

    }

    /**
     * Defaults to 0 and is set to 1 only after a passing match in onSuccessMethod. Being static,
     * it lasts across fragment instances for the life of the process.
     */
    static public int isMatched;

}
