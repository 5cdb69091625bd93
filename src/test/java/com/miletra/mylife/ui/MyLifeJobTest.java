/*
 * Robolectric tests of the My life tab inside MainActivity and of the community list, checked
 * against the data held by the server's areas. The first test sets main and tab, and tap and text
 * then act on the tab's views. tap clicks a view, waits for the activity it starts and returns
 * that activity's class name plus one extra, so each assert names a screen and the id it was
 * given. Expected values such as the news count and the business screen are computed from NewsArea
 * and ApplicantArea.
 */
package com.miletra.mylife.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.activity.IndividualCenterActivity;
import com.belretra.citybao.activity.MainActivity;
import com.belretra.citybao.activity.MainScreen;
import com.belretra.citybao.activity.MessageTabActivity;
import com.belretra.citybao.activity.QRCodeActivity;
import com.belretra.citybao.activity.SettingActivity;
import com.belretra.citybao.activity_2.BianMinCenterActivity;
import com.belretra.citybao.activity_2.CommunityPaymentlistActivity;
import com.belretra.citybao.activity_2.MyCommtentActivity;
import com.belretra.citybao.activity_2.MyCommunityListActivity;
import com.belretra.citybao.activity_2.MyCommunityNoticeActivity;
import com.belretra.citybao.activity_2.MyHotNewsListActivity;
import com.belretra.citybao.model.CommunityBean;
import com.belretra.citybao.net.manager.CommunityManager;
import com.miletra.jiankang.ui.JiankangActivity;
import com.miletra.yunzhifu.ui.ShimingCompleteInfoActivity;
import com.miletra.zhangzhongbao.ui.ZzbChooseVideoActivity;
import com.miletra.zhengwuting.query.ui.QueryActivity;
import com.miletra.zhengwuting.work.ui.WorkAddUserDataActivity;

import citybao.stubserver.ApplicantArea;
import citybao.stubserver.NewsArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "my life" tab: the user, the counts and summaries from the server, and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
public class MyLifeJobTest {

    /**
     * Both fields stay null until the first test assigns them, and tap and text need both.
     */
    private MainActivity main;
    private View tab;

    private String tap(int id, String extra) {
        tab.findViewById(id).performClick();
        // peek leaves the intent queued and get removes it, so each tap reads its own intent only
        // if the earlier ones were taken.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // With extra null, only the class name is returned; otherwise a space and the extra's
        // value are added, for example a name ending in " 2" for mark.
        return next.getComponent().getClassName() + (extra == null ? "" : " " + next.getStringExtra(extra));
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void myLifeShowsTheUserAndWhatTheServerHoldsAndItsEntriesOpenTheirScreens() {
        TestSupport.startServer();
        Accounts.login(Accounts.ZHANG);
        // The head image path is set before the tab opens, so the tab has an image to load into
        // the head view.
        Constants.userInfo.setExtend3("/upload/hotnews/1.png");
        main = MainScreen.open("潍坊市", "370700").get();
        tab = MainScreen.tab(main, R.id.tab_mylife, MyLifeFragment.class).getView();

        assertEquals("张三", text(R.id.tv_mylife_main_personal_name));
        assertEquals("100001", text(R.id.tv_mylife_main_personal_vvnum));
        final ImageView head = (ImageView) tab.findViewById(R.id.iv_mylife_main_personal_head);
        final ListView children = (ListView) tab.findViewById(R.id.lv_mylife_main_children);
        // Everything read below (head image, notice title, news count and the single child row)
        // fills in after the tab is shown, so all of it is awaited together.
        TestSupport.waitFor(() -> head.getDrawable() != null
                && text(R.id.tv_mylife_main_xiaoqu_notice).equals("五一停水通知") && text(R.id.textView2).length() > 0
                && children.getAdapter() != null && children.getAdapter().getCount() == 1);
        assertEquals("阳光花园", text(R.id.tv_mylife_main_xiaoqu_xqname));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_mylife_main_xiaoqu_nobind).getVisibility());
        // Counts the hot news entries for which NewsArea.s with key hot_news_user_id returns "1";
        // the tab must show that number.
        long mine = NewsArea.HOT_NEWS.stream().filter(n -> "1".equals(NewsArea.s(n, "hot_news_user_id"))).count();
        assertEquals(String.valueOf(mine), text(R.id.textView2));
        assertEquals("0", text(R.id.tv_mylife_main_query_gongjijin));

        assertEquals(IndividualCenterActivity.class.getName(), tap(R.id.ll_mylife_main_personal, null));
        assertEquals(QRCodeActivity.class.getName(), tap(R.id.iv_mylife_main_personal_qrcode, null));
        // The community entries pass community id 11, and the property-fee entry passes house
        // 1101.
        assertEquals(MyCommunityNoticeActivity.class.getName() + " 11", tap(R.id.tv_mylife_main_xiaoqu_notice, "communityId"));
        assertEquals(BianMinCenterActivity.class.getName() + " 11", tap(R.id.tv_mylife_main_xiaoqu_police, "communityId"));
        assertEquals(CommunityPaymentlistActivity.class.getName() + " 1101", tap(R.id.ll_mylife_main_xiaoqu_wy, "house_id"));
        assertEquals(ShimingCompleteInfoActivity.class.getName(), tap(R.id.ll_mylife_main_wallet_ye, null));
        assertEquals(MyHotNewsListActivity.class.getName(), tap(R.id.ll_mylife_main_baoliao_title, null));
        assertEquals(MyCommtentActivity.class.getName(), tap(R.id.ll_mylife_main_unread_comment, null));
        assertEquals(MessageTabActivity.class.getName() + " 2", tap(R.id.ll_mylife_main_notice_fk, "mark"));
        assertEquals(JiankangActivity.class.getName() + " jiankang", tap(R.id.ll_mylife_main_health_title, "type"));
        assertEquals(SettingActivity.class.getName(), tap(R.id.ll_mylife_main_setting, null));
        // The only child row opens the video screen with that child's id, ch3.
        children.performItemClick(null, 0, 0);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(ZzbChooseVideoActivity.class.getName() + " ch3",
                video.getComponent().getClassName() + " " + video.getStringExtra("id"));
        // The business entry leads to the query screen when an applicant record for 100001 exists,
        // and otherwise to the form that adds one.
        Class<?> work = ApplicantArea.APPLICANTS.containsKey("100001") ? QueryActivity.class : WorkAddUserDataActivity.class;
        assertEquals(work.getName(), tap(R.id.ll_mylife_main_banshi, null));
    }

    @Test
    public void myCommunitiesTakeTheVillageOfTheDefaultHouse() throws Exception {
        TestSupport.startServer();
        Accounts.login(Accounts.LI);
        // Saves houses 1101 and 1201 for LI in that order, and each save must succeed before the
        // list opens.
        for (String house : new String[] {"1101", "1201"}) {
            CommunityBean bean = new CommunityBean();
            bean.setCommunity_house_id(house);
            assertEquals(true, new CommunityManager().myHouseSave(bean).isSuccess());
        }
        MyCommunityListActivity list = Robolectric.buildActivity(MyCommunityListActivity.class).setup().get();
        final ListView mine = (ListView) list.findViewById(R.id.lv_mycommunity);
        // Waits until both rows are adapter items and laid-out views, then expects the user's
        // village id to be 11, the default house's community.
        TestSupport.waitFor(() -> mine.getAdapter().getCount() == 2 && mine.getChildCount() == 2);
        assertEquals("11", Constants.userInfo.getVillageId());
    }
}
