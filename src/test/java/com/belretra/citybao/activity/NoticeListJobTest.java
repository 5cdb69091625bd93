/*
 * Tests MessageTabActivity's three lists, which are switched with sign_one, sign_two and
 * sign_three and loaded from the server that setUp starts. Notices are sent with MessageManager as
 * one account and viewed as another. swipe drags a row left with touch events to open its menu,
 * and swipeAndTap then taps a menu button and waits for both the toast and the row to leave the
 * list. Afterwards inList asks the server directly which list types still hold each title, so the
 * screen's actions are checked against stored state.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.MessageInfo;
import com.belretra.citybao.net.manager.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The notice lists: inbox, sent and recycle bin; swipe to delete, recover and purge; clear all. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Sends to code 100001 with "0" and asserts that the server accepted it.
     */
    static void send(String title) throws Exception {
        MessageInfo info = new MessageInfo();
        info.setTitle(title);
        info.setContent(title + "的内容");
        assertTrue(new MessageManager().savemessage(info, "100001", "0").isSuccess());
    }

    static List<String> titles(MessageTabActivity tab) {
        ListView list = (ListView) tab.findViewById(R.id.listView);
        List<String> titles = new ArrayList<String>();
        // A list view not yet in the layout gives an empty result instead of an exception, so
        // waits can poll before the screen is ready.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            titles.add(((MessageInfo) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /** Swipes the row of the notice to the left and taps its menu button index; waits for the toast. */
    static void swipeAndTap(MessageTabActivity tab, String title, int index, String toast) {
        ViewGroup row = swipe(tab, title);
        View button = ((ViewGroup) row.getChildAt(0)).getChildAt(index);
        // The button's parent menu must be visible, which shows that the swipe opened it.
        assertEquals(View.VISIBLE, ((View) button.getParent()).getVisibility());
        // Clears earlier toasts, so an identical toast from a previous step cannot satisfy the
        // wait below.
        ShadowToast.reset();
        button.performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // The tap is complete only once the list has reloaded without the notice.
        TestSupport.waitFor(() -> !titles(tab).contains(title));
    }

    /** Swipes the row of the notice to the left, which opens its menu. */
    static ViewGroup swipe(MessageTabActivity tab, String title) {
        TestSupport.waitFor(() -> titles(tab).contains(title));
        final ListView list = (ListView) tab.findViewById(R.id.listView);
        final int position = titles(tab).indexOf(title);
        // Child indexes count from the first visible position, so for position 5 with first
        // visible 2 the row is child 3; waits until that child is laid out.
        TestSupport.waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        // Touches at the row's vertical middle, 10 px in from the list's right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves left at dx = 20, 60, ... 300 (eight moves, with times rising with dx), then lifts
        // 300 px left of the start, a drag long enough to open the row's menu.
        for (int dx = 20; dx <= 300; dx += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 300, y, 0));
        return row;
    }

    /**
     * Switches list and waits for the title, which also shows that the new list has loaded.
     */
    static void show(MessageTabActivity tab, int tabButton, String title) {
        tab.findViewById(tabButton).performClick();
        TestSupport.waitFor(() -> titles(tab).contains(title));
    }

    /**
     * Asks the server for the list of this type directly, bypassing the screen.
     */
    static boolean inList(String type, String title) throws Exception {
        for (MessageInfo info : new MessageManager().getMessageList(type).getList()) {
            if (title.equals(info.getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void inboxNoticesGoToTheBinComeBackAndArePurgedOrCleared() throws Exception {
        Accounts.login(Accounts.LI);
        String a = "甲" + System.nanoTime();
        String b = "乙" + System.nanoTime();
        String c = "丙" + System.nanoTime();
        send(a);
        send(b);
        send(c);
        Accounts.login(Accounts.ZHANG);
        MessageTabActivity tab = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        TestSupport.waitFor(() -> titles(tab).contains(a));
        ListView list = (ListView) tab.findViewById(R.id.listView);
        int position = titles(tab).indexOf(a);
        // Tapping a row must open the detail screen with a non-empty pkid.
        list.performItemClick(null, position, position);
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(MessageDetileActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("pkid").length() > 0);

        // On an inbox row, button 0 moves the notice to the bin; in the bin, button 1 recovers it
        // and button 0 deletes it for good.
        swipeAndTap(tab, a, 0, "删除成功！");
        show(tab, R.id.sign_three, a);
        swipeAndTap(tab, a, 1, "恢复成功！");
        show(tab, R.id.sign_one, a);
        // b and c both go to the bin; b is then purged there, c must survive that, and clear all
        // removes c.
        swipeAndTap(tab, b, 0, "删除成功！");
        swipeAndTap(tab, c, 0, "删除成功！");
        show(tab, R.id.sign_three, b);
        swipeAndTap(tab, b, 0, "已彻底删除！");
        assertTrue(titles(tab).contains(c));
        tab.findViewById(R.id.clear_all).performClick();
        TestSupport.waitFor(() -> "清空成功！".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> !titles(tab).contains(c));

        // a, which was recovered, is still held under type "2"; b and c must be gone from both "2"
        // and "3".
        assertTrue(inList("2", a));
        assertFalse(inList("2", b) || inList("3", b) || inList("2", c) || inList("3", c));
    }

    @Test
    public void senderDeletesASentNoticeForEveryone() throws Exception {
        Accounts.login(Accounts.LI);
        String d = "丁" + System.nanoTime();
        send(d);
        // The mark extra "2" opens the screen on the sent list, as sign_two's selection shows.
        MessageTabActivity tab = Robolectric.buildActivity(MessageTabActivity.class,
                new Intent().putExtra("mark", "2")).setup().get();
        assertTrue(tab.findViewById(R.id.sign_two).isSelected());
        swipeAndTap(tab, d, 0, "删除成功！");
        // Checked as the recipient: deleting from the sent list removes the notice from the
        // recipient's list too.
        Accounts.login(Accounts.ZHANG);
        assertFalse(inList("2", d));
    }

    @Test
    public void anOpenRowThatTheListHandsBackForAnotherNoticeIsClosed() throws Exception {
        Accounts.login(Accounts.LI);
        String a = "戊" + System.nanoTime();
        String b = "己" + System.nanoTime();
        send(a);
        send(b);
        Accounts.login(Accounts.ZHANG);
        MessageTabActivity tab = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        ViewGroup row = swipe(tab, a);
        assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
        // as the list reuses the row for another notice when it scrolls
        ListView list = (ListView) tab.findViewById(R.id.listView);
        // Passing the open row as the convertView for b's position imitates reuse; its menu layer
        // must become invisible so b does not appear with a's menu open.
        list.getAdapter().getView(titles(tab).indexOf(b), row, list);
        assertEquals(View.INVISIBLE, row.getChildAt(0).getVisibility());
    }
}
