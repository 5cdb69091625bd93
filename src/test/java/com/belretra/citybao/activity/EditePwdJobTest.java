/*
 * Signs in the second account, opens the password screen from SettingActivity, and submits it four
 * times through submit, which fills the old, new and repeated fields and presses submit. The first
 * three attempts are each refused by a different check, and the server's password stays unchanged.
 * The fourth stores the new password on the server and in the main preferences, after which only
 * the new one logs in. tearDown writes the old password back so other tests can still sign in.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;

import citybao.stubserver.UserArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change password from the settings: old password checked, new one by the rule, stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditePwdJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        UserArea.find("phone", "13800000002").put("password", "654321");
    }

    static void submit(EditePwdActivity edit, String old, String one, String two) {
        ((EditText) edit.findViewById(R.id.pwd_old)).setText(old);
        ((EditText) edit.findViewById(R.id.pwd_new)).setText(one);
        ((EditText) edit.findViewById(R.id.pwd_new_two)).setText(two);
        edit.findViewById(R.id.submit).performClick();
    }

    @Test
    public void oldPasswordAndRuleAreCheckedThenTheNewOneIsStored() throws Exception {
        SettingJobTest.loggedIn("13800000002", "654321");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.edite_pwd).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        final EditePwdActivity edit = Robolectric.buildActivity(EditePwdActivity.class, intent).setup().get();

        // A wrong old password is refused even though the new pair is valid and matches.
        submit(edit, "111111", "pass999", "pass999");
        assertEquals("输入的旧密码有误", ShadowToast.getTextOfLatestToast());
        // The space breaks the rule of 6 to 16 letters or digits, and the text is also only 5
        // characters long.
        submit(edit, "654321", "pa ss", "pa ss");
        assertEquals("请输入字母或数字的6-16位密码", ShadowToast.getTextOfLatestToast());
        submit(edit, "654321", "pass999", "pass998");
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        // The server still holds the old password, so none of the three refused attempts reached
        // it.
        assertEquals("654321", UserArea.find("phone", "13800000002").get("password"));

        submit(edit, "654321", "pass999", "pass999");
        // The change is sent in the background, so the test waits for the screen to finish before
        // reading the toast.
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("pass999", UserArea.find("phone", "13800000002").get("password"));
        assertEquals("pass999", edit.getSharedPreferences("main", Context.MODE_PRIVATE).getString("password", ""));
        // Logging in must succeed with the new password and fail with the old one.
        assertTrue(GetPassWordJobTest.login("13800000002", "pass999"));
        assertFalse(GetPassWordJobTest.login("13800000002", "654321"));
    }
}
