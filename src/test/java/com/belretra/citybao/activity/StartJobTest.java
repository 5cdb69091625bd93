/*
 * Robolectric tests of the app's start path through HomePageActivity. startFromHome builds the
 * splash screen, which checks the version against the stub server, waits for it to start the next
 * screen and returns that intent. On a clean first run the welcome pages come next, and skipping
 * them leads to the login form. Once the first-run flag is cleared, start goes to login; after a
 * login through the form, a new start goes straight to the main screen with the stored user. The
 * last test rebuilds the main screen with no user in memory and expects the centre tab to still
 * show the name.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.fragment.MycenterFragmnet;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: splash and version check, then the welcome pages or the login or main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * The splash screen starts the next screen asynchronously, so the helper polls for a recorded
     * start instead of reading it right after setup.
     */
    private static Intent startFromHome() {
        final Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsWelcomePagesThenLogin() {
        Intent next = startFromHome();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewPager pages = (ViewPager) welcome.findViewById(R.id.vp_start_welcome);
        // There are three welcome pages. Skipping from the middle page still leads to login.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        welcome.findViewById(R.id.tiaoguo).performClick();
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.username).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_btn).getVisibility());
    }

    @Test
    public void laterStartGoesToLoginOrToTheStoredUsersMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // With "is_frist_login" set to false in "bjk_file_data", the splash screen skips the
        // welcome pages.
        app.getSharedPreferences("bjk_file_data", Context.MODE_PRIVATE).edit()
                .putBoolean("is_frist_login", false).commit();
        assertEquals(LoginActivity.class.getName(), startFromHome().getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A successful login through the form starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The app is started again: nothing of the session is left in memory.
        Constants.userInfo = null;
        // The contact list is replaced with an empty map as well, so the name checked below can
        // only come from what the login stored.
        CityBaoApplication.getInstance().setContactList(new HashMap<String, User>());
        Intent main = startFromHome();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // 张三 is the name expected for phone 13800000001. It must appear on the main screen built
        // from the splash screen's intent.
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_mylife_main_personal_name)).getText().toString());
    }

    @Test
    public void mainScreenRecreatedAfterItsProcessEndedShowsTheStoredUserInTheCentre() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        // With the static user cleared, the centre tab can show 张三 only if MainActivity restores
        // the user from what the login stored.
        Constants.userInfo = null;
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        View centre = MainScreen.tab(screen, R.id.tab_center, MycenterFragmnet.class).getView();
        assertEquals("张三", ((TextView) centre.findViewById(R.id.user_name)).getText().toString());
    }
}
