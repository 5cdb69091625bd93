/*
 * Walks the registration screens against the stub server in three steps. Step one takes the phone
 * and country, step two takes the server-issued code, and step three takes the password. The tests
 * also check the refusals, the 180-second resend countdown, and what is stored once registration
 * succeeds. Each step screen is built from the intent the previous one started, so the extras flow
 * from step to step. Registration finishes with a chat-server login, and a refused login leaves
 * the user on step three with a message.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.easemob.chat.EMChatManager;

import citybao.stubserver.UserArea;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register: phone, country, server-issued code with a 180 s resend, password, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Returns the class name of the next started activity, or null when none was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    static RegisterOneActivity next(String phone) {
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.register_phone)).setText(phone);
        // R.id.detils is the next button; a valid phone is checked with the server asynchronously,
        // so callers wait before reading the started intent.
        one.findViewById(R.id.detils).performClick();
        return one;
    }

    @Test
    public void newPhoneRegistersWithServerCodeAndIsLoggedIn() {
        String phone = "13900000011";
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        // the agreement link
        Spanned text = (Spanned) ((TextView) one.findViewById(R.id.register_vv)).getText();
        // The agreement text holds a clickable span; clicking it opens the agreement page in
        // WebViewActivity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(one.findViewById(R.id.register_vv));
        Intent web = shadowOf(one).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://agreement.example/app/UserAgreement.html", web.getStringExtra("url"));
        assertEquals("用户协议", web.getStringExtra("title"));
        // the country picker
        one.findViewById(R.id.country_name).performClick();
        Intent pick = shadowOf(one).getNextStartedActivity();
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        ListView list = (ListView) country.findViewById(R.id.country_list);
        // Item 1 of the country list is +852, which is later stored with the user as extend1, with
        // its name as extend2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The picker's result is handed back to step one by hand, as Robolectric does not deliver
        // it.
        shadowOf(one).receiveResult(pick, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("+852", ((TextView) one.findViewById(R.id.country_code)).getText().toString());

        ((EditText) one.findViewById(R.id.register_phone)).setText(phone);
        one.findViewById(R.id.detils).performClick();
        // The phone check with the server is asynchronous, so step two starts only after the
        // reply.
        TestSupport.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        Intent toTwo = shadowOf(one).getNextStartedActivity();
        assertEquals(RegisterTwoActivity.class.getName(), toTwo.getComponent().getClassName());

        RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class, toTwo).setup().get();
        TextView resend = (TextView) two.findViewById(R.id.get_yanzhengma);
        // Step two begins with the resend button disabled while its 180-second countdown runs.
        assertFalse(resend.isEnabled());
        EditText code = (EditText) two.findViewById(R.id.verification);
        // A code with letters is refused locally with a toast, and step three is not started.
        code.setText("12ab");
        two.findViewById(R.id.detils).performClick();
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(two).getNextStartedActivity());
        // after 180 s a new code can be asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertTrue(resend.isEnabled());
        // Clearing the remark makes the next wait pass only once the resend has stored the new
        // server code there.
        Constants.userInfo.setRemark("");
        resend.performClick();
        TestSupport.waitFor(() -> UserArea.CODES.get(phone).equals(Constants.userInfo.getRemark()));
        // Resending restarts the countdown.
        assertFalse(resend.isEnabled());
        code.setText(UserArea.CODES.get(phone));
        two.findViewById(R.id.detils).performClick();
        Intent toThree = shadowOf(two).getNextStartedActivity();
        assertEquals(RegisterThreeActivity_2.class.getName(), toThree.getComponent().getClassName());

        RegisterThreeActivity_2 three = Robolectric.buildActivity(RegisterThreeActivity_2.class, toThree).setup().get();
        EditText pwd = (EditText) three.findViewById(R.id.editText1);
        // Five characters is below the 6–16 length the screen requires.
        pwd.setText("12345");
        three.findViewById(R.id.detils).performClick();
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("abc123");
        three.findViewById(R.id.detils).performClick();
        TestSupport.waitFor(() -> shadowOf(three).peekNextStartedActivity() != null);
        Intent main = shadowOf(three).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is told that it was reached from registration.
        assertTrue(main.getBooleanExtra("fromReg", false));

        Map<String, String> user = UserArea.find("phone", phone);
        assertEquals("abc123", user.get("password"));
        assertEquals("+852", user.get("extend1"));
        assertEquals("中国香港", user.get("extend2"));
        // The new user's code is kept in the "main" preferences, and the chat login uses the
        // server's hxusername.
        assertEquals(user.get("code"), three.getSharedPreferences("main", Context.MODE_PRIVATE).getString("code", ""));
        assertEquals(user.get("hxusername"), EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void aRefusedChatLoginAfterRegisteringClosesTheDialogWithAMessage() throws Exception {
        String phone = "13900000012";
        // the chat account that the server will name is already held with another password
        int last = 1;
        // Finds the last userId in an unbroken run from 2; with userIds 2 and 3 stored, last ends
        // at 3 and the held chat name is 100004.
        while (UserArea.find("userId", String.valueOf(last + 1)) != null) {
            last++;
        }
        // Holding that chat name with another password makes the chat login after registration
        // fail.
        PeopleJobTest.chatLogin(String.valueOf(100001 + last), "held");
        RegisterOneActivity one = next(phone);
        TestSupport.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class,
                shadowOf(one).getNextStartedActivity()).setup().get();
        // The code is issued asynchronously when step two opens.
        TestSupport.waitFor(() -> UserArea.CODES.get(phone) != null);
        ((EditText) two.findViewById(R.id.verification)).setText(UserArea.CODES.get(phone));
        two.findViewById(R.id.detils).performClick();
        RegisterThreeActivity_2 three = Robolectric.buildActivity(RegisterThreeActivity_2.class,
                shadowOf(two).getNextStartedActivity()).setup().get();
        ((EditText) three.findViewById(R.id.editText1)).setText("abc123");
        three.findViewById(R.id.detils).performClick();
        TestSupport.waitFor(() -> "登陆聊天服务器失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed, and no main screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(three).getNextStartedActivity());
    }

    @Test
    public void badOrTakenPhoneIsRefused() {
        // An invalid number is refused at once without a server call, so no wait is needed.
        RegisterOneActivity bad = next("12345");
        assertEquals("您输入的是一个无效手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bad).getNextStartedActivity());

        // 13800000002 is already registered; this refusal comes from the server reply, hence the
        // wait.
        final RegisterOneActivity taken = next("13800000002");
        TestSupport.waitFor(() -> "此号码已注册!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(taken).getNextStartedActivity());
    }
}
