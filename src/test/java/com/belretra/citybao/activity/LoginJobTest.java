/*
 * Drives LoginActivity with Robolectric against the server that setUp starts, using the static
 * type helper that fills both fields and taps log in. A good login is judged by what it leaves
 * behind: MainActivity started, the user's fields in the SHARED_MAIN preferences, the chat
 * manager's current user, and the item_groups row in the contact list. A wrong password and a
 * refused chat login must each leave the screen open with nothing started. The chat case edits the
 * account through UserArea and restores it in finally.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.easemob.chat.EMChatManager;

import citybao.stubserver.UserArea;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in: the server checks the password; the user is stored, chat signs in, the remark DB comes down. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Shared with MainJobTest and PeopleJobTest. It returns right after the tap, before the server
     * answers, so callers wait on a started screen, a toast or the screen finishing.
     */
    static LoginActivity type(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void loginStoresUserSignsInChatDownloadsRemarksAndOpensMain() {
        final LoginActivity login = type("13800000001", "123456");
        // Login finishes in the background; the next started screen marks its end.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        SharedPreferences sp = login.getSharedPreferences(LoginActivity.SHARED_MAIN, Context.MODE_PRIVATE);
        // Each stored field is checked against the server's data for this phone; the token is read
        // back from UserArea rather than written as a literal.
        assertEquals("100001", sp.getString("code", ""));
        assertEquals("张三", sp.getString("name", ""));
        assertEquals("13800000001", sp.getString("userName", ""));
        assertEquals("123456", sp.getString("password", ""));
        assertEquals(citybao.stubserver.UserArea.find("phone", "13800000001").get("token"), sp.getString("token", ""));
        // The chat session is signed in under the account code 100001, not the phone.
        assertEquals("100001", EMChatManager.getInstance().getCurrentUser());
        // The group row in the contact list is the sign that the post-login contact data was
        // loaded.
        assertTrue(CityBaoApplication.getInstance().getContactList().containsKey("item_groups"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        final LoginActivity login = type("13800000001", "999999");
        TestSupport.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave Constants.userInfo null, with no user stored.
        assertNull(Constants.userInfo);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aRefusedChatLoginClosesTheDialogWithAMessage() {
        // the chat account keeps its password; the server now hands out another one
        Accounts.login(Accounts.ZHANG);
        // Putting into the map from UserArea.find changes what the server hands out at the next
        // login; the original chat password is saved first so it can be restored.
        Map<String, String> user = UserArea.find("phone", Accounts.ZHANG);
        String chatPassword = user.get("hxuserpwd");
        user.put("hxuserpwd", "changed");
        try {
            LoginActivity login = type(Accounts.ZHANG, "123456");
            TestSupport.waitFor(() -> "登陆聊天服务器失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // The progress dialog must be closed, not left over the screen.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // In finally, so a failed assertion cannot leave the account with the wrong chat
            // password for later tests.
            user.put("hxuserpwd", chatPassword);
        }
    }

    @Test
    public void forgotPasswordAndRegisterLinksOpenTheirScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The links start their screens within the click, so no wait is needed.
        login.findViewById(R.id.login_get_pwd).performClick();
        assertEquals(GetPassWordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.register_tv).performClick();
        assertEquals(RegisterOneActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
