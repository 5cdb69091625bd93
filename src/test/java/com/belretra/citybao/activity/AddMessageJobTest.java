/*
 * Drives the notice-writing screen end to end against the server. compose fills title and text on
 * a fresh AddMessageActivity, the picker activities hand recipients back through returnTo, and
 * sent presses send and waits for the toast. Each test then checks the server through
 * MessageManager, where inList looks for a title in a message list of the given type: "2" is read
 * as the recipient and "1" as the sender. Titles end with System.nanoTime, so repeated runs
 * against one server never match an earlier notice.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.MessageInfo;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.MessageManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.domain.User;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a notice: title, text, recipients from contacts or a group, now or at a time. */
@RunWith(RobolectricTestRunner.class)
public class AddMessageJobTest {

    @Before
    public void setUp() {
        // Every step below talks to the server, so it is started before each test.
        TestSupport.startServer();
    }

    /** Clicks the list's row at position, as a tap on it. */
    static View tapRow(final ListView list, int position) {
        // The test waits until the list has laid out enough rows; getChildAt counts only visible
        // rows, so the first visible position is subtracted, and position 5 in a list scrolled to
        // 3 is child 2.
        TestSupport.waitFor(() -> list.getChildCount() > position);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return row;
    }

    /** Hands the result of the activity that caller started for a result back to the caller. */
    static void returnTo(Activity caller, Intent started, Activity callee) {
        // The callee must be finishing, or it has no result yet; its result code and intent then
        // reach the caller's onActivityResult as if the system had delivered them.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static AddMessageActivity compose(String title) {
        // setup runs create, start and resume, so the views exist before their text is set.
        AddMessageActivity add = Robolectric.buildActivity(AddMessageActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.message_title)).setText(title);
        ((EditText) add.findViewById(R.id.message_content)).setText("周六上午九点在小区广场开会");
        return add;
    }

    /** Opens the contact picker from the screen, picks the contact named code, and returns. */
    static void pickContact(AddMessageActivity add, String code) {
        add.findViewById(R.id.members).performClick();
        // getNextStartedActivityForResult removes the intent it returns, so each call yields the
        // next started activity only once.
        Intent pickIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        MessagePickContactsActivity pick = Robolectric.buildActivity(MessagePickContactsActivity.class, pickIntent).setup().get();
        ListView friends = (ListView) pick.findViewById(R.id.list);
        // Every row whose UserInfo code equals code is tapped; a code that matches nothing taps no
        // row, and save then returns without a pick.
        for (int i = 0; i < friends.getCount(); i++) {
            if (code.equals(((UserInfo) friends.getItemAtPosition(i)).getCode())) {
                tapRow(friends, i);
            }
        }
        pick.findViewById(R.id.save_btn).performClick();
        returnTo(add, pickIntent, pick);
    }

    static String sent(AddMessageActivity add) {
        add.findViewById(R.id.detils).performClick();
        // The send is answered in the background, so the test waits for the first toast and
        // returns its text.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean inList(String type, String title) throws Exception {
        for (MessageInfo info : new MessageManager().getMessageList(type).getList()) {
            if (title.equals(info.getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noticeToAGroupMemberReachesTheirInboxAndUnreadCount() throws Exception {
        // ZHANG creates the group and reads the unread count before anything is sent, so the final
        // check measures only the one new notice.
        Accounts.login(Accounts.ZHANG);
        EMGroup group = EMGroupManager.getInstance().createGroup("三号楼");
        new MessageManager().getmessagenum();
        int unread = Constants.UnReadNum;
        // LI joins the group and stays signed in while the notice is written and sent.
        Accounts.login(Accounts.LI);
        EMGroupManager.getInstance().joinGroup(group.getGroupId());
        String title = "开会通知" + System.nanoTime();

        AddMessageActivity add = compose(title);
        add.findViewById(R.id.members).performClick();
        Intent pickIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        MessagePickContactsActivity pick = Robolectric.buildActivity(MessagePickContactsActivity.class, pickIntent).setup().get();
        ListView groups = (ListView) pick.findViewById(R.id.list_group);
        // The group list shows groups in getAllGroups order, so the group's index there is the row
        // to tap.
        int position = EMGroupManager.getInstance().getAllGroups().indexOf(EMGroupManager.getInstance().getGroup(group.getGroupId()));
        tapRow(groups, position);
        // Tapping a group opens the member screen for a result, carrying the group id in the
        // groupid extra.
        Intent membersIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(group.getGroupId(), membersIntent.getStringExtra("groupid"));
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class, membersIntent).setup().get();
        ListView memberList = (ListView) members.findViewById(R.id.list);
        // Member 100001 is ZHANG's account, the one BindingJobTest's reset pairs with ZHANG's
        // phone, so ZHANG is the single recipient.
        tapRow(memberList, group.getMembers().indexOf("100001"));
        members.findViewById(R.id.save_btn).performClick();
        returnTo(pick, membersIntent, members);
        // The one chosen member shows as one entry in the picker's menu bar before the picker
        // saves.
        assertEquals(1, ((LinearLayout) pick.findViewById(R.id.linearLayoutMenu)).getChildCount());
        pick.findViewById(R.id.save_btn).performClick();
        returnTo(add, pickIntent, pick);
        // The members label reports how many recipients came back, here one.
        assertEquals("已选择1人", ((TextView) add.findViewById(R.id.members)).getText().toString());

        assertEquals("发送成功", sent(add));
        assertTrue(add.isFinishing());
        // Back as ZHANG, the notice must be in the type 2 list and the unread count must be
        // exactly one higher than before.
        Accounts.login(Accounts.ZHANG);
        assertTrue(inList("2", title));
        new MessageManager().getmessagenum();
        assertEquals(unread + 1, Constants.UnReadNum);
    }

    @Test
    public void scheduledNoticeWaitsForItsTimeAndAPastTimeIsRefused() throws Exception {
        // befriend leaves LI signed in and ZHANG as a contact, so 100001 appears among the
        // picker's friends.
        Accounts.befriend(Accounts.LI, "100001");
        String title = "定时通知" + System.nanoTime();
        AddMessageActivity add = compose(title);
        pickContact(add, "100001");

        add.findViewById(R.id.send_type).performClick();
        Intent timeIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        MessageSenTimeActivity time = Robolectric.buildActivity(MessageSenTimeActivity.class, timeIntent).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A date last year is tried first, then one next year; each pick is confirmed and the main
        // looper idled so the screen holds the date before its confirm button is pressed.
        for (int y : new int[] {year - 1, year + 1}) {
            time.findViewById(R.id.send_time).performClick();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            ((DatePicker) ((LinearLayout) shadowOf(picker).getView()).getChildAt(0)).updateDate(y, 0, 15);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            time.findViewById(R.id.detils).performClick();
        }
        // The latest toast is still the past date's refusal, so the future date raised no toast,
        // and returnTo then requires the time screen to have finished.
        assertEquals("所选时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        returnTo(add, timeIntent, time);
        // Only the date part of the send-type label is checked, in yyyy-MM-dd form; the time after
        // it is not.
        assertTrue(((TextView) add.findViewById(R.id.send_type)).getText().toString().startsWith("定时发送 " + (year + 1) + "-01-15 "));

        assertEquals("发送成功", sent(add));
        // The scheduled notice is already in the sender's type 1 list but not in ZHANG's type 2
        // list, because its time has not come.
        assertTrue(inList("1", title));
        Accounts.login(Accounts.ZHANG);
        assertFalse(inList("2", title));
    }

    @Test
    public void sendRefusedByTheServerKeepsTheScreen() {
        Accounts.login(Accounts.LI);
        User guest = new User();
        guest.setUsername("guest9");
        // guest9 exists only in the app's local contact map, so the picker can offer it although
        // the server refuses it as a recipient.
        CityBaoApplication.getInstance().getContactList().put("guest9", guest);
        AddMessageActivity add = compose("无人通知");
        pickContact(add, "guest9");

        // The refusal arrives as a toast and the screen stays open, so the user can change the
        // recipients and send again.
        assertEquals("请选择接收人", sent(add));
        assertFalse(add.isFinishing());
    }
}
