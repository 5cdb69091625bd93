/*
 * Robolectric tests of the settings screen. The helper loggedIn signs in through UserManager
 * against the stub server and leaves the user in Constants.userInfo. The helper open clicks a view
 * and returns the class name of the activity that the click started. The first test checks four
 * entries and that the new-message switch keeps its state when its screen is rebuilt. The second
 * also signs in to the chat SDK and stores session values, then logs out and checks that memory,
 * preferences, the chat SDK and the server all drop the session.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.miletra.setting.ui.SuggestionActivity;

import citybao.stubserver.UserArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: the entries open their screens; log out signs out of chat and the server and returns to login. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** Logs in through UserManager as LoginActivity does: Constants.userInfo holds the user and password. */
    public static void loggedIn(String phone, String password) throws Exception {
        // A bare UserInfo with only phone and password is what UserManager.login needs here. The
        // test fails at once if the stub server rejects the login.
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPassword(password);
        assertTrue(new UserManager().login(user).isSuccess());
        // The password is set again after the call, so the object placed in Constants.userInfo
        // holds it no matter what login left in that field.
        user.setPassword(password);
        Constants.userInfo = user;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call on the same settings
     * screen sees the activity started by its own click.
     */
    static String open(SettingActivity setting, int id) {
        setting.findViewById(id).performClick();
        return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        loggedIn("13800000001", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(EditePwdActivity.class.getName(), open(setting, R.id.edite_pwd));
        assertEquals(SuggestionActivity.class.getName(), open(setting, R.id.bt_feedback));
        assertEquals(AboutActivity.class.getName(), open(setting, R.id.bt_about));
        // The About screen is built on its own, because the started intent is only recorded and
        // never becomes an activity.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("城市宝 V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        assertEquals(NewMessageActivity.class.getName(), open(setting, R.id.set_message));
        NewMessageActivity message = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        CompoundButton notify = (CompoundButton) message.findViewById(R.id.new_message_slip);
        // The switch starts checked. After one click, a newly built screen must show it unchecked,
        // so the state has to be stored, not just held in the old view.
        assertTrue(notify.isChecked());
        notify.performClick();
        message = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        assertFalse(((CompoundButton) message.findViewById(R.id.new_message_slip)).isChecked());
    }

    @Test
    public void logoutSignsOutEverywhereAndReturnsToLogin() throws Exception {
        loggedIn("13800000001", "123456");
        // The callbacks do nothing; the wait below polls the SDK's current user until the login
        // has gone through.
        EMChatManager.getInstance().login("100001", "hx100001", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        TestSupport.waitFor(() -> "100001".equals(EMChatManager.getInstance().getCurrentUser()));
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The code and token are written to the "main" preferences so that the check after logout
        // can show the whole file was emptied.
        setting.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putString("code", "100001").putString("token", Constants.userInfo.getToken()).commit();

        setting.findViewById(R.id.exit_btn).performClick();
        // Logout finishes asynchronously, so the test polls until an activity start is recorded.
        TestSupport.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK plus NEW_TASK, so the login screen replaces the
        // whole task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertNull(Constants.userInfo);
        assertTrue(setting.getSharedPreferences("main", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(EMChatManager.getInstance().getCurrentUser());
        // The stub server must also have dropped the token stored for this phone.
        assertNull(UserArea.find("phone", "13800000001").get("token"));
    }
}
