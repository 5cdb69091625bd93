package com.miletra.zhangzhongbao.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.UserInfo;
import com.miletra.zhangzhongbao.bean.XCChildBean;

import citybao.stubserver.UserArea;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** School services, as the home grid and the "My life" tab open them. */
@RunWith(RobolectricTestRunner.class)
public class ZzbJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putString("city", "潍坊市").putString("cityid", "370700").commit();
    }

    static void signIn(String phone) {
        Map<String, String> u = UserArea.find("phone", phone);
        UserInfo info = new UserInfo();
        info.setCode(u.get("code"));
        info.setPhone(phone);
        Constants.userInfo = info;
    }

    static Intent nextStarted(ShadowActivity shadow) {
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void schoolBusOpensTheMapForAnApprovedChildElseTheSchoolList() {
        signIn("13800000002");
        ZzbMainActivity hub = Robolectric.buildActivity(ZzbMainActivity.class).setup().get();
        hub.findViewById(R.id.mPingAnBusRL).performClick();
        Intent map = nextStarted(shadowOf(hub));
        assertEquals(XCChildMapActivity.class.getName(), map.getComponent().getClassName());
        List<XCChildBean> children = (List<XCChildBean>) map.getSerializableExtra("children");
        assertEquals("李小明", children.get(0).student_name);

        signIn("13800000001");
        hub.findViewById(R.id.mPingAnBusRL).performClick();
        Intent schools = nextStarted(shadowOf(hub));
        assertEquals(XCChooseSchoolActivity.class.getName(), schools.getComponent().getClassName());
    }

    @Test
    public void childsVideoShowsTheChildrenAndTheCamerasOfItsClass() {
        signIn("13800000002");
        // as the "My life" tab opens a child's row
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZzbChooseVideoActivity.class).putExtra("id", "ch1");
        ZzbChooseVideoActivity a = Robolectric.buildActivity(ZzbChooseVideoActivity.class, in).setup().get();
        RecyclerView children = a.findViewById(R.id.mUserListRV);
        TestSupport.waitFor(() -> children.getAdapter() != null);
        assertEquals(2, children.getAdapter().getItemCount());
        TestSupport.waitFor(() -> a.findViewById(R.id.mVideoListRV) != null
                && ((RecyclerView) a.findViewById(R.id.mVideoListRV)).getAdapter() != null);
        RecyclerView cameras = a.findViewById(R.id.mVideoListRV);
        assertEquals(2, cameras.getAdapter().getItemCount());
        TestSupport.waitFor(() -> cameras.getChildCount() > 0);
        assertEquals("大一班教室", ((TextView) cameras.getChildAt(0).findViewById(R.id.tv_zzb_video_name)).getText().toString());
    }
}
