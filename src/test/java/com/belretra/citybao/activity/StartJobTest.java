package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;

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
    public void laterStartGoesToLoginOrToMainWhenLoggedIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("bjk_file_data", Context.MODE_PRIVATE).edit()
                .putBoolean("is_frist_login", false).commit();
        assertEquals(LoginActivity.class.getName(), startFromHome().getComponent().getClassName());

        UserInfo user = new UserInfo();
        user.setPhone("13800000001");
        user.setPassword("123456");
        assertTrue(new UserManager().login(user).isSuccess());
        app.getSharedPreferences(HomePageActivity.SHARED_MAIN, Context.MODE_PRIVATE).edit()
                .putString("token", user.getToken()).putString("code", user.getCode()).commit();
        assertEquals(MainActivity.class.getName(), startFromHome().getComponent().getClassName());
    }
}
