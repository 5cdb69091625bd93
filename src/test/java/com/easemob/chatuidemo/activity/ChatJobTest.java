/*
 * Robolectric tests of the chat screen for one-to-one and group conversations, driven through the
 * view tree as a user would. The static helpers find views by class or by label under a window's
 * decor view, and ContactsJobTest reuses all and button. Each test logs in an account, opens
 * ChatActivity with intent extras and sends a timestamped text. It then logs in as the other
 * account and reopens the chat to check that the line arrived with the sender's id as its prefix.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.TestSupport;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Chat with a user or a group: send, see the history again, and the other account sees it. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** Every view of the tree that is of the class. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        // Walks the tree depth-first with the root before its children, so index 0 of the result
        // is the first match in layout order. The instanceof test runs before each cast, so a root
        // that is not a ViewGroup ends the loop at once.
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Compares the full label exactly against every Button under the window and returns the first
     * match, or null when none matches; the service-chat test relies on null to show that a button
     * is absent.
     */
    static Button button(Activity a, String text) {
        for (Button b : all(a.getWindow().getDecorView(), Button.class)) {
            if (text.equals(b.getText().toString())) {
                return b;
            }
        }
        return null;
    }

    static ChatActivity open(Intent intent) {
        // setup() runs create through visible, so the returned activity's views are laid out and
        // can be queried at once.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static List<String> history(Activity chat) {
        // Only the first ListView is read, and each item is turned into a line with
        // String.valueOf, so the asserts depend on the item's string form being "sender: text".
        ListView list = all(chat.getWindow().getDecorView(), ListView.class).get(0);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            lines.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return lines;
    }

    static void send(Activity chat, String text) {
        // The text has to be in the first EditText before the send button is clicked.
        all(chat.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        button(chat, "发送").performClick();
    }

    @Test
    public void userChatIsKeptAndTheOtherAccountSeesIt() {
        Accounts.login(Accounts.ZHANG);
        // nanoTime makes each text unique, so a message left by another test or run can't satisfy
        // the contains checks.
        String text = "你好" + System.nanoTime();
        Intent toLi = new Intent().putExtra("userId", "100002").putExtra("username", "李四");
        ChatActivity chat = open(toLi);
        send(chat, text);
        assertTrue(history(chat).contains("我: " + text));
        button(chat, "详情").performClick();
        // getNextStartedActivity removes the intent that the click started; the details screen is
        // given the peer's id under the username extra, not the display name.
        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals("com.belretra.citybao.activity.ChatDetilsActivity", details.getComponent().getClassName());
        assertEquals("100002", details.getStringExtra("username"));

        // A new ChatActivity for the same peer must still show the line, so the history does not
        // depend on the first activity instance.
        assertTrue(history(open(toLi)).contains("我: " + text));
        Accounts.login(Accounts.LI);
        // After the switch to LI, the chat with 100001 is opened without a username extra and
        // shows ZHANG's line prefixed with that id.
        assertTrue(history(open(new Intent().putExtra("userId", "100001"))).contains("100001: " + text));
    }

    @Test
    public void groupChatReachesItsMembersAndAServiceChatHidesDetails() throws Exception {
        Accounts.login(Accounts.LI);
        // LI creates the group and ZHANG joins it, so both are members before the group message is
        // sent.
        EMGroup group = EMGroupManager.getInstance().createGroup("业委会");
        Accounts.login(Accounts.ZHANG);
        EMGroupManager.getInstance().joinGroup(group.getGroupId());
        // Opens a service chat with these extras; the asserts expect no details button and a first
        // TextView that ends with the operationName value after its label.
        ChatActivity service = open(new Intent().putExtra("isHideenInfo ", true).putExtra("userId", "100002")
                .putExtra("username", "李四").putExtra("xiaoV", true).putExtra("operationName", "居住证办理"));
        assertNull(button(service, "详情"));
        assertTrue(all(service.getWindow().getDecorView(), TextView.class).get(0).getText().toString()
                .endsWith("咨询事项：居住证办理"));

        String text = "明天开会" + System.nanoTime();
        // CHATTYPE_GROUP makes userId name the group; the same intent is reopened after the
        // account switch.
        Intent toGroup = new Intent().putExtra("userId", group.getGroupId()).putExtra("username", "业委会")
                .putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
        send(open(toGroup), text);
        Accounts.login(Accounts.LI);
        assertTrue(history(open(toGroup)).contains("100001: " + text));
    }
}
