/*
 * ZHANG sends one text message to 100002 so that a conversation exists, and ChatDetilsActivity is
 * opened for that user name. The head tap must start UserDetilsActivity with the peer's code and
 * type "2". The clear action, once confirmed, must leave no messages for that peer.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.easemob.chat.EMChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chat's details: the peer's profile, and clearing the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void peerOpensTheProfileAndClearEmptiesTheConversation() throws Exception {
        Accounts.login(Accounts.ZHANG);
        EMChatManager.getInstance().sendTextMessage("100002", false, "在吗");
        ChatDetilsActivity details = Robolectric.buildActivity(ChatDetilsActivity.class,
                new Intent().putExtra("username", "100002")).setup().get();

        details.findViewById(R.id.user_head).performClick();
        Intent profile = shadowOf(details).getNextStartedActivity();
        assertEquals("com.belretra.citybao.activity.UserDetilsActivity", profile.getComponent().getClassName());
        assertEquals("100002", profile.getStringExtra("code"));
        assertEquals("2", profile.getStringExtra("type"));

        details.findViewById(R.id.clear_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm button, so the conversation is cleared before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EMChatManager.getInstance().getMessages("100002").isEmpty());
    }
}
