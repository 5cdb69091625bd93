/*
 * Checks the find tab of the main screen and the promotions list it leads to, using the stub
 * server and the user ZHANG. The badge count must equal the stub's promotion list size. The
 * entries are clicked in order, and every started intent except the last is popped, so the last
 * one (promotions) can build the list screen.
 */
package com.belretra.citybao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.activity.ActivityActivity;
import com.belretra.citybao.activity.MainActivity;
import com.belretra.citybao.activity.MainScreen;
import com.belretra.citybao.activity.MessageTabActivity;
import com.easemob.chatuidemo.activity.ContactlistActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.NewFriendsMsgActivity;

import citybao.stubserver.MainArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The find tab: the promotions badge from the server, and its entries; the promotions list. */
@RunWith(RobolectricTestRunner.class)
public class FindJobTest {

    @Test
    public void findTabShowsThePromotionsBadgeAndItsEntriesOpenTheirScreens() {
        TestSupport.startServer();
        Accounts.login(Accounts.ZHANG);
        MainActivity main = MainScreen.open("潍坊市", "370700").get();
        View find = MainScreen.tab(main, R.id.tab_find, FindFragmnet.class).getView();
        final TextView badge = (TextView) find.findViewById(R.id.unread_number);
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows how many promotions the server has, as plain decimal text.
        assertEquals(String.valueOf(MainArea.PROMOTIONS.size()), badge.getText().toString());

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.address_list_text, R.id.newlayout, R.id.group, R.id.noticelayout, R.id.mActivityRL};
        Class<?>[] screens = {ContactlistActivity.class, NewFriendsMsgActivity.class, GroupsActivity.class,
                MessageTabActivity.class, ActivityActivity.class};
        for (int i = 0; i < entries.length; i++) {
            find.findViewById(entries[i]).performClick();
            // peek checks the intent without removing it, so the last one is still there for the
            // list screen below.
            assertEquals(screens[i].getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
            // Every intent but the last is popped, so the next peek sees the next click's intent.
            if (i < entries.length - 1) {
                shadowOf(main).getNextStartedActivity();
            }
        }

        ActivityActivity sales = Robolectric.buildActivity(ActivityActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) sales.findViewById(R.id.list);
        // Rows load asynchronously, so the first row is read only once every promotion has
        // arrived.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == MainArea.PROMOTIONS.size());
        // Each row is the promotion title and its date, joined by a newline.
        assertEquals("周末商超满100减20\n2024-05-10", list.getAdapter().getItem(0));
        // With rows present, the empty view is hidden.
        assertEquals(View.GONE, sales.findViewById(R.id.empty).getVisibility());
    }
}
