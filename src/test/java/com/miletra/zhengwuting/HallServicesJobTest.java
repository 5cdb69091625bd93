/*
 * Robolectric tests of the hall screen's tracking tile and the online-services pages, run against
 * the stub server that setUp starts. The tests share two static values: MainActivity.isMatched,
 * which the tile click sets, and Constants.userInfo, which the activities read as the signed-in
 * user. signIn installs a user, an activity is built and clicked, and nextStarted waits for the
 * asynchronous reply to start the next page. The first test then checks the page's class, and the
 * services test checks the extras it carries.
 */
package com.miletra.zhengwuting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.miletra.zhengwuting.query.ui.QueryActivity;
import com.miletra.zhengwuting.work.bean.WorkGuideOperationMaterialBean;
import com.miletra.zhengwuting.work.bean.WorkListBean;
import com.miletra.zhengwuting.work.ui.WorkActivity;
import com.miletra.zhengwuting.work.ui.WorkAddUserDataActivity;
import com.miletra.zhengwuting.work.ui.WorkGuideActivity;
import com.miletra.zhengwuting.work.ui.WorkListActivity;

import citybao.stubserver.UserArea;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The hall's tracking tile (applicant match) and its online services, from the home grid's hall. */
@RunWith(RobolectricTestRunner.class)
public class HallServicesJobTest {

    @Before
    public void setUp() {
        // Each test needs the stub server running before any activity asks it for data.
        TestSupport.startServer();
        // isMatched is static and outlives an activity, so it is reset here, or one test's match
        // would leak into the next.
        MainActivity.isMatched = 0;
    }

    /**
     * Puts the token "token-<phone>" into the map UserArea.find returns for that phone, and makes
     * a UserInfo with the same code and token the current user. For example, 13800000002 gets
     * token-13800000002.
     */
    static void signIn(String phone) {
        Map<String, String> u = UserArea.find("phone", phone);
        u.put("token", "token-" + phone);
        UserInfo info = new UserInfo();
        info.setCode(u.get("code"));
        info.setToken("token-" + phone);
        Constants.userInfo = info;
    }

    /**
     * The click's answer arrives asynchronously, so this first waits with peek, which leaves the
     * intent queued, and then takes it with get, so a later call sees the next started page.
     */
    static Intent nextStarted(ShadowActivity shadow) {
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void trackingOpensForAMatchedApplicantElseTheApplicantForm() {
        signIn("13800000002");
        MainActivity hall = Robolectric.buildActivity(MainActivity.class).setup().get();
        hall.findViewById(R.id.mQueryRL).performClick();
        assertEquals(QueryActivity.class.getName(), nextStarted(shadowOf(hall)).getComponent().getClassName());
        // The first user is one the server matches as an applicant, so the click opens tracking
        // and sets isMatched to 1.
        assertEquals(1, MainActivity.isMatched);

        // The click above left isMatched at 1, so it is cleared before the unmatched user is
        // tried.
        MainActivity.isMatched = 0;
        signIn("13800000001");
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.findViewById(R.id.mQueryRL).performClick();
        assertEquals(WorkAddUserDataActivity.class.getName(), nextStarted(shadowOf(other)).getComponent().getClassName());
        // Without a match the tile opens the applicant form instead, and isMatched stays 0.
        assertEquals(0, MainActivity.isMatched);

        // a token the server does not know: the server's word is shown and nothing opens
        Constants.userInfo.setToken("stale");
        MainActivity stale = Robolectric.buildActivity(MainActivity.class).setup().get();
        stale.findViewById(R.id.mQueryRL).performClick();
        TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is waited for first, so by then the click's reply has been handled;
        // getNextStartedActivity is null because nothing was started.
        assertNull(shadowOf(stale).getNextStartedActivity());
    }

    @Test
    public void theApplicantFormFilledInOnceMatchesInTheNextSession() throws Exception {
        UserInfo user = new UserInfo();
        user.setPhone("13951000001");
        // Registration needs the server's verification code, which arrives in the remark of the
        // code reply and is copied into the new user before resister is called.
        user.setRemark(new UserManager().VerificationCode(user).getRemake());
        user.setPassword("123456");
        assertTrue(new UserManager().resister(user).isSuccess());
        assertTrue(new UserManager().login(user).isSuccess());
        Constants.userInfo = user;
        MainActivity hall = Robolectric.buildActivity(MainActivity.class).setup().get();
        hall.findViewById(R.id.mQueryRL).performClick();
        WorkAddUserDataActivity form = Robolectric.buildActivity(WorkAddUserDataActivity.class,
                nextStarted(shadowOf(hall))).setup().get();
        // The phone has ten digits, one short of eleven, so the first submit below is refused by
        // the form itself.
        String[] typed = {"赵六", "赵六", "潍坊市坊子区", "1390000006"};
        int[] ids = {R.id.mUserNameET, R.id.mUserContractET, R.id.mUserAddressET, R.id.mUserPhoneET};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(typed[i]);
        }
        // a digit short: the form says so and sends nothing
        form.findViewById(R.id.mUserSubmitB).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mUserPhoneET)).setText("13900000006");
        form.findViewById(R.id.mUserSubmitB).performClick();
        // Submission goes to the server, so the test waits until the form finishes itself before
        // reading the success toast.
        TestSupport.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A fresh hall with isMatched cleared now opens tracking for the same user, because the
        // form submitted above made the server match them.
        MainActivity.isMatched = 0;
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        next.findViewById(R.id.mQueryRL).performClick();
        assertEquals(QueryActivity.class.getName(), nextStarted(shadowOf(next)).getComponent().getClassName());
    }

    @Test
    public void onlineServicesLeadFromADepartmentToAMattersGuide() {
        signIn("13800000002");
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        // The grid is filled by a server reply, so the test waits for its two departments before
        // clicking the first.
        TestSupport.waitFor(() -> work.findViewById(R.id.mWorkGV) != null
                && ((GridView) work.findViewById(R.id.mWorkGV)).getAdapter().getCount() == 2);
        ((GridView) work.findViewById(R.id.mWorkGV)).performItemClick(null, 0, 0);
        Intent list = nextStarted(shadowOf(work));
        // The first department's id, "d1", is passed to the matters list as the "id" extra.
        assertEquals("d1", list.getStringExtra("id"));

        WorkListActivity matters = Robolectric.buildActivity(WorkListActivity.class, list).setup().get();
        ListView lv = matters.findViewById(R.id.mWorkLV);
        // The matters list also loads asynchronously; its first item is the replacement social
        // security card.
        TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("社会保障卡补办", ((WorkListBean) lv.getAdapter().getItem(0)).getName());
        lv.performItemClick(null, 0, 0);
        Intent guide = nextStarted(shadowOf(matters));
        assertEquals(WorkGuideActivity.class.getName(), guide.getComponent().getClassName());

        WorkGuideActivity g = Robolectric.buildActivity(WorkGuideActivity.class, guide).setup().get();
        ListView materials = g.findViewById(R.id.mMaterialLV);
        // The guide's materials list is filled from the server and has one entry, the resident
        // identity card.
        TestSupport.waitFor(() -> materials.getAdapter().getCount() == 1);
        assertEquals("居民身份证", ((WorkGuideOperationMaterialBean) materials.getAdapter().getItem(0)).getMaterialName());
    }

    @Test
    public void onlineServicesOpenAgainAfterTheScreenTurns() {
        signIn("13800000002");
        // setup() runs create through resume. The controller is kept so that the same activity can
        // be recreated later.
        ActivityController<WorkActivity> turned = Robolectric.buildActivity(WorkActivity.class).setup();
        TestSupport.waitFor(() -> turned.get().findViewById(R.id.mWorkGV) != null);
        turned.get().findViewById(R.id.mEnterpriseB).performClick();
        // recreate() destroys the activity and builds a new one, the same path a screen rotation
        // takes. It happens after the enterprise button has switched pages.
        turned.recreate();
        WorkActivity work = turned.get();
        TestSupport.waitFor(() -> work.findViewById(R.id.mWorkGV) != null);
        // The recreated page must come back open rather than finish itself.
        assertTrue(!work.isFinishing());
        // the pages that come back keep their items
        TestSupport.waitFor(() -> ((GridView) work.findViewById(R.id.mWorkGV)).getAdapter().getCount() > 0);
    }
}
