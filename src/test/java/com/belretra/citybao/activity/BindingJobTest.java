/*
 * Tests phone binding across its two screens, starting signed in through SettingJobTest.loggedIn.
 * bind types a phone into BindingActivity and follows the started intent to BindingTwoActivity.
 * There it first tries a wrong code, then the one UserArea.CODES holds for that phone. tearDown
 * writes the two accounts' phones back in UserArea, so later tests find both accounts as before.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;

import citybao.stubserver.UserArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind a phone: a code to the new phone, then YanPhone; a taken phone offers the BindingPhone choices. */
@RunWith(RobolectricTestRunner.class)
public class BindingJobTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        SettingJobTest.loggedIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        UserArea.find("code", "100001").put("phone", "13800000001");
        UserArea.find("code", "100002").put("phone", "13800000002");
    }

    /** Step one with the phone, then step two with the code the server sent; returns step two. */
    static BindingTwoActivity bind(String phone) {
        final BindingActivity one = Robolectric.buildActivity(BindingActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.edit)).setText(phone);
        one.findViewById(R.id.detils).performClick();
        // The code request runs in the background, so the test waits for the next screen to start;
        // peek leaves the intent in place for the get below.
        TestSupport.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(phone, next.getStringExtra("phone"));
        BindingTwoActivity two = Robolectric.buildActivity(BindingTwoActivity.class, next).setup().get();
        EditText code = (EditText) two.findViewById(R.id.verification);
        // The malformed code is refused on the spot, since the toast is read without waiting for
        // any reply.
        code.setText("12ab");
        two.findViewById(R.id.detils).performClick();
        assertEquals("输入的验证码有误！", ShadowToast.getTextOfLatestToast());
        code.setText(UserArea.CODES.get(phone));
        // The right code sends the bind request, and each test checks its outcome itself.
        two.findViewById(R.id.detils).performClick();
        return two;
    }

    @Test
    public void freePhoneIsBoundAndTheNextStartKeepsTheName() {
        final LoginActivity login = LoginJobTest.type("13800000001", "123456");
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // the started screens are listed app-wide: the log in's main screen is taken off first
        shadowOf(login).getNextStartedActivity();
        final BindingTwoActivity two = bind("13911112222");
        TestSupport.waitFor(two::isFinishing);
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        // The new phone must be both stored by the server and copied into Constants.userInfo.
        assertEquals("13911112222", UserArea.find("code", "100001").get("phone"));
        assertEquals("13911112222", Constants.userInfo.getPhone());

        // The app is started again from the stored session: the new phone, and still the user's name.
        Constants.userInfo = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", true)).setup().get();
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_mylife_main_personal_name)).getText().toString());
        assertEquals("13911112222", Constants.userInfo.getPhone());
    }

    @Test
    public void takenPhoneOffersChoicesAndMovesThePhone() {
        final BindingTwoActivity two = bind("13800000002");
        // The test waits until the progress dialog has given way to the choice dialog.
        TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(choices).getItems().length);
        // While the choices are open, the server has moved nothing yet.
        assertEquals("13800000001", UserArea.find("code", "100001").get("phone"));

        // Item 1 moves the phone: account 100001 takes it, and 100002 is left with an empty phone,
        // which tearDown restores.
        shadowOf(choices).clickOnItem(1);
        TestSupport.waitFor(two::isFinishing);
        assertEquals("13800000002", UserArea.find("code", "100001").get("phone"));
        assertEquals("", UserArea.find("code", "100002").get("phone"));
    }

    @Test
    public void phoneEditedWhileTheCodeIsSentIsNotTheOneBound() {
        final BindingActivity one = Robolectric.buildActivity(BindingActivity.class).setup().get();
        EditText edit = (EditText) one.findViewById(R.id.edit);
        edit.setText("13911112222");
        one.findViewById(R.id.detils).performClick();
        // The field changes after the click but before the background reply, and the started
        // intent still has the first number, so the phone is captured when the button is pressed.
        edit.setText("13911113333");
        TestSupport.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        assertEquals("13911112222", shadowOf(one).getNextStartedActivity().getStringExtra("phone"));
    }

    @Test
    public void badPhoneIsRefused() {
        BindingActivity one = Robolectric.buildActivity(BindingActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.edit)).setText("1234");
        one.findViewById(R.id.detils).performClick();
        // A short number is refused at once with a toast, and no second screen is started.
        assertEquals("输入的手机号码有误！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
    }
}
