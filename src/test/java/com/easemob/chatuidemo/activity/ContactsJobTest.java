/*
 * Robolectric tests of contacts and groups. A freshly logged-in guest sends a friend request,
 * which is accepted in NewFriendsMsgActivity and then found in ContactlistActivity through the
 * letter sidebar. A group created in GroupsActivity is then joined by a second account using its
 * id. Views are found with ChatJobTest's helpers and rows with row, which matches on each item's
 * string form. The application's contact list is the shared state checked between screens.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.TestSupport;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.widget.Sidebar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contacts from the Find tab: friend requests, the indexed contact list, and groups. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Returns the first position whose item string contains the text; -1 means no row matches,
     * which the tests assert to show that a row has gone.
     */
    public static int row(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void acceptedRequestJoinsTheIndexedContactListAndTheBadgeClears() throws Exception {
        final String guest = "guest" + System.nanoTime();
        // A one-element array lets the anonymous callback set a flag that the later lambda can
        // read, since captured locals must be effectively final.
        final boolean[] in = new boolean[1];
        EMChatManager.getInstance().login(guest, "pw", new EMCallBack() {
            public void onSuccess() {
                in[0] = true;
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // Login reports through the callback, so the request is sent only after onSuccess set the
        // flag; onError does nothing and leaves the flag false.
        TestSupport.waitFor(() -> in[0]);
        // The guest asks 100001 with this reason, and the request row is later matched as guest,
        // colon, space, reason.
        EMContactManager.getInstance().addContact("100001", "我是王五");
        Accounts.login(Accounts.ZHANG);
        // The new-friends badge is first set to 1, so the assert below shows that opening the
        // requests screen resets it to 0.
        CityBaoApplication.getInstance().getContactList().get("item_new_friends").setUnreadMsgCount(1);

        NewFriendsMsgActivity requests = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        assertEquals(0, CityBaoApplication.getInstance().getContactList().get("item_new_friends").getUnreadMsgCount());
        ListView list = ChatJobTest.all(requests.getWindow().getDecorView(), ListView.class).get(0);
        int position = row(list, guest + ": 我是王五");
        // The row is clicked with a null view, and its position is passed as both position and id.
        list.performItemClick(null, position, position);
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
        // After accepting, no row mentions the guest, and the guest has become a key of the
        // contact map.
        assertEquals(-1, row(list, guest));
        assertTrue(CityBaoApplication.getInstance().getContactList().containsKey(guest));

        ContactlistActivity contacts = Robolectric.buildActivity(ContactlistActivity.class).setup().get();
        final ListView contactList = ChatJobTest.all(contacts.getWindow().getDecorView(), ListView.class).get(0);
        // Contact rows read as the index letter, two spaces, then the name; the guest name starts
        // with g, so its row falls under G.
        int mine = row(contactList, "G  " + guest);
        assertTrue(mine >= 0);
        Sidebar sidebar = ChatJobTest.all(contacts.getWindow().getDecorView(), Sidebar.class).get(0);
        // The height must be known first, or y would come out as 0 and land in the band for A.
        TestSupport.waitFor(() -> sidebar.getHeight() > 0);
        // The sidebar is split into 27 equal bands, A to Z and then #. G is index 6, so y = height
        // × 6.5 / 27 is the middle of G's band; with a height of 540, y = 130.
        float y = sidebar.getHeight() * ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf('G') + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        TestSupport.waitFor(() -> contactList.getSelectedItemPosition() >= 0);
        // The test expects one ACTION_DOWN at x = 5 to select the guest's row found above.
        assertEquals(mine, contactList.getSelectedItemPosition());
        contactList.performItemClick(null, mine, mine);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        // Clicking the contact starts a chat whose userId is the guest's name.
        assertEquals(guest, chat.getStringExtra("userId"));
    }

    @Test
    public void aGroupIsCreatedJoinedByAnotherAndOpensItsChat() {
        Accounts.login(Accounts.ZHANG);
        String name = "读书会" + System.nanoTime();
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        ChatJobTest.all(groups.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        // The create button uses the name in the first EditText, and the new group then appears in
        // the screen's first ListView.
        ChatJobTest.button(groups, "建群").performClick();
        ListView list = ChatJobTest.all(groups.getWindow().getDecorView(), ListView.class).get(0);
        int position = row(list, name);
        list.performItemClick(null, position, position);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));
        // The group id comes from the chat intent's userId, and it is what the second account
        // types in order to join.
        String groupId = chat.getStringExtra("userId");

        Accounts.login(Accounts.LI);
        GroupsActivity joining = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        // LI can't see the group before joining, so the later assert shows that the join added it.
        assertFalse(row(ChatJobTest.all(joining.getWindow().getDecorView(), ListView.class).get(0), name) >= 0);
        ChatJobTest.all(joining.getWindow().getDecorView(), EditText.class).get(0).setText(groupId);
        ChatJobTest.button(joining, "加入").performClick();
        assertTrue(row(ChatJobTest.all(joining.getWindow().getDecorView(), ListView.class).get(0), name) >= 0);
        // 100002 is the id that ChatJobTest uses for LI.
        assertTrue(EMGroupManager.getInstance().getGroup(groupId).getMembers().contains("100002"));
    }
}
