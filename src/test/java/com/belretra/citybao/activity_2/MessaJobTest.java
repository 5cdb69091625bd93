/*
 * Checks the messages home screen against the stub chat service, with each test's account logged
 * in first. The first test logs in a known user and sends two messages, one private and one to a
 * new group, then opens the screen. It checks the title, the row order and the chat that each
 * row's click starts. The second test logs in a new guest with no conversations and checks for the
 * empty view and the default title.
 */
package com.belretra.citybao.activity_2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Messages home: the user's conversations, latest first, each opening its chat. */
@RunWith(RobolectricTestRunner.class)
public class MessaJobTest {

    @Before
    public void setUp() {
        // Every test talks to the stub server, so it has to be running before any login or message
        // call.
        TestSupport.startServer();
    }

    @Test
    public void conversationsShowLatestFirstAndOpenTheirChat() throws Exception {
        Accounts.login(Accounts.ZHANG);
        EMGroup group = EMGroupManager.getInstance().createGroup("邻里");
        // The nanoTime suffix makes each message text unique, so a row matches only this run's
        // message.
        String first = "早上好" + System.nanoTime();
        String last = "晚上好" + System.nanoTime();
        EMChatManager.getInstance().sendTextMessage("100002", false, first);
        // The pause gives the group message a later timestamp, which is what puts its row first.
        Thread.sleep(5);
        EMChatManager.getInstance().sendTextMessage(group.getGroupId(), true, last);

        // The mTitle extra replaces the screen's title, as the assertion on the next line shows.
        MessaActivity home = Robolectric.buildActivity(MessaActivity.class, new Intent().putExtra("mTitle", "V信")).setup().get();
        assertEquals("V信", ((TextView) home.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) home.findViewById(R.id.list);
        // Each row reads as the conversation name and its last message, joined by a newline; a
        // group row uses the group name, not its id.
        assertEquals("邻里\n" + last, list.getItemAtPosition(0));
        assertEquals("100002\n" + first, list.getItemAtPosition(1));
        // Position 0 is the group row, so the chat starts with the group id and the group chat
        // type.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(group.getGroupId(), chat.getStringExtra("userId"));
        assertEquals(ChatActivity.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));
        list.performItemClick(null, 1, 1);
        chat = shadowOf(home).getNextStartedActivity();
        assertEquals("100002", chat.getStringExtra("userId"));
        // A private chat gives chatType 0, which is also getIntExtra's default, so this check also
        // passes if the extra is left out.
        assertEquals(0, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void anAccountWithoutConversationsSeesNoMessages() {
        // A one-element array lets the anonymous callback set a flag that the test can read
        // afterwards.
        final boolean[] in = new boolean[1];
        // The nanoTime suffix gives a guest with no history, so the list has no conversations.
        EMChatManager.getInstance().login("guest" + System.nanoTime(), "pw", new EMCallBack() {
            public void onSuccess() {
                in[0] = true;
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // Login reports back through the callback, so the screen is built only once onSuccess has
        // run.
        TestSupport.waitFor(() -> in[0]);
        MessaActivity home = Robolectric.buildActivity(MessaActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty).getVisibility());
        // With no mTitle extra, the screen shows its default title.
        assertEquals("消息", ((TextView) home.findViewById(R.id.title)).getText().toString());
    }
}
