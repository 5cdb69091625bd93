/*
 * Logs in through LoginJobTest.type, then builds MainActivity from the intent the login started,
 * so the main screen opens with a signed-in user. It taps each tab from last to first through
 * MainScreen.tab and checks that only the matching fragment is visible. It then drives the find
 * tab's badge by setting the new-friends row's unread count and cycling the activity through pause
 * and resume before reading the badge.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.fragment.FindFragmnet;
import com.belretra.citybao.fragment.HomeNewFragment;
import com.belretra.citybao.fragment.MainFragment;
import com.belretra.citybao.fragment.MycenterFragmnet;
import com.easemob.chatuidemo.activity.NewFriendsMsgActivity;
import com.miletra.mylife.ui.MyLifeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen after log in: its tabs, and the find tab's badge of new-friend requests. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    @Test
    public void afterLogInEachTabShowsItsFragmentAndTheBadgeFollowsTheRequests() {
        TestSupport.startServer();
        LoginActivity login = LoginJobTest.type("13800000001", "123456");
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        MainActivity main = controller.get();

        // tabs and shown line up by index, and that index is also the page number getCurrentPage
        // reports; the screen opens on page 0.
        int[] tabs = {R.id.tab_mylife, R.id.tab_main, R.id.tab_home, R.id.tab_find, R.id.tab_center};
        Class<?>[] shown = {MyLifeFragment.class, MainFragment.class, HomeNewFragment.class, FindFragmnet.class,
                MycenterFragmnet.class};
        assertEquals(0, main.getCurrentPage());
        // Going backwards makes every tap a real change of page, since page 0 is already current;
        // the last tap goes from 1 back to 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            MainScreen.tab(main, tabs[i], Fragment.class);
            assertEquals(i, main.getCurrentPage());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The fragment's class name is the assertion message, so a failure names the
                // fragment that was wrongly shown or hidden.
                assertEquals(f.getClass().getSimpleName(), f.getClass() == shown[i], f.isVisible());
            }
        }
        FindFragmnet find = MainScreen.tab(main, R.id.tab_find, FindFragmnet.class);
        assertEquals("发现", ((TextView) find.getView().findViewById(R.id.title)).getText().toString());

        TextView badge = (TextView) main.findViewById(R.id.unread_address_number);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // The badge is read only after a pause and resume, so setting the count alone is not
        // expected to show it.
        CityBaoApplication.getInstance().getContactList().get("item_new_friends").setUnreadMsgCount(2);
        controller.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // After the requests screen has been opened, the next resume must hide the badge again.
        find.getView().findViewById(R.id.newlayout).performClick();
        Intent requests = shadowOf(main).getNextStartedActivity();
        assertEquals(NewFriendsMsgActivity.class.getName(), requests.getComponent().getClassName());
        controller.pause().resume();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
