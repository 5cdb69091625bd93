/*
 * Drives the three-screen password recovery with Robolectric against the server that setUp starts.
 * Screen one takes the phone, screen two takes the code the server issued (read from
 * UserArea.CODES), and screen three takes the new password twice. Each screen is built from the
 * intent the previous one started, so the steps must run in that order. The test then logs in
 * through UserManager to show the new password is accepted and the old one refused. tearDown puts
 * the old password back on the shared account.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;

import citybao.stubserver.UserArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recover a password: registered phone, server code, new password; logging in with it works. */
@RunWith(RobolectricTestRunner.class)
public class GetPassWordJobTest {

    /**
     * Registered phone whose stored password the recovery test changes; tearDown resets it to
     * 654321.
     */
    static final String PHONE = "13800000002";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Writing into the map from UserArea.find changes the account on the server, so each test
        // ends with the password other tests log in with.
        UserArea.find("phone", PHONE).put("password", "654321");
    }

    /**
     * Builds screen one, types the phone and taps next; the server lookup answers later, so
     * callers must wait for a started screen or a toast.
     */
    static GetPassWordActivity next(String phone) {
        GetPassWordActivity one = Robolectric.buildActivity(GetPassWordActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.edit)).setText(phone);
        one.findViewById(R.id.detils).performClick();
        return one;
    }

    /**
     * Logs in directly through UserManager, bypassing the login screen, and reports only the
     * server's success flag.
     */
    static boolean login(String phone, String password) throws Exception {
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPassword(password);
        return new UserManager().login(user).isSuccess();
    }

    @Test
    public void newPasswordIsStoredAndLogsIn() throws Exception {
        final GetPassWordActivity one = next(PHONE);
        // Moving to screen two depends on the server's answer, so the intent is awaited before it
        // is taken.
        TestSupport.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        Intent toTwo = shadowOf(one).getNextStartedActivity();
        assertEquals(GetPassWordTwoActivity.class.getName(), toTwo.getComponent().getClassName());

        GetPassWordTwoActivity two = Robolectric.buildActivity(GetPassWordTwoActivity.class, toTwo).setup().get();
        ((EditText) two.findViewById(R.id.verification)).setText(UserArea.CODES.get(PHONE));
        two.findViewById(R.id.detils).performClick();
        // Taken without waiting, so the code check must start screen three within the click.
        Intent toThree = shadowOf(two).getNextStartedActivity();
        assertEquals(GetPassWordThreeActivity.class.getName(), toThree.getComponent().getClassName());

        final GetPassWordThreeActivity three = Robolectric.buildActivity(GetPassWordThreeActivity.class, toThree)
                .setup().get();
        EditText p1 = (EditText) three.findViewById(R.id.password1);
        EditText p2 = (EditText) three.findViewById(R.id.password2);
        p1.setText("new777");
        // The two fields differ on purpose, so the first tap must be refused with an error on the
        // second field.
        p2.setText("new778");
        three.findViewById(R.id.detils).performClick();
        assertEquals("密码不一致", p2.getError().toString());
        p2.setText("new777");
        three.findViewById(R.id.detils).performClick();
        // Screen three finishing marks the reset as done.
        TestSupport.waitFor(three::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login(PHONE, "new777"));
        // After the reset the previous password must no longer work.
        assertFalse(login(PHONE, "654321"));
    }

    @Test
    public void unregisteredPhoneIsRefused() {
        final GetPassWordActivity one = next("13900000099");
        // An unknown phone gets only a toast; no next screen is started.
        TestSupport.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(one).getNextStartedActivity());
    }
}
