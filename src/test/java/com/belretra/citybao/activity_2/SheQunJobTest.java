/*
 * Exercises the community board: opening it from the dashboard card, adding a post through the add
 * menu, and returning from a post. Both tests need the stub server and a user in the static
 * Constants.userInfo, and setUp supplies both. The first test follows intents by hand, from card
 * to board to add screen, and feeds the add screen's result back to the board. The tab helper
 * finds a board list by its group_types_id argument, and the second test uses it to compare two
 * tabs across a pause and resume.
 */
package com.belretra.citybao.activity_2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.fragment.SheQunFragment;
import com.belretra.citybao.model.SheQunBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The dashboard's community card: the board's posts, and a new post that the list then shows first. */
@RunWith(RobolectricTestRunner.class)
public class SheQunJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The user is global static state that the card and the add screen read, so it must be set
        // before either is built.
        Constants.userInfo = CardHost.user("1");
    }

    @Test
    public void communityCardListsTheBoardAndAPostIsAddedThenListed() {
        MainRightFragment card = new MainRightFragment();
        // CardHost attaches the card to a host activity, so clicking its icon starts the board,
        // and that intent is read from the host.
        FragmentActivity host = CardHost.host(card);
        card.getView().findViewById(R.id.content_icon).performClick();
        SheQunListActivity board = Robolectric.buildActivity(SheQunListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The first fragment is the "all" tab, whose group_types_id is "0".
        Fragment all = board.getSupportFragmentManager().getFragments().get(0);
        assertEquals("0", all.getArguments().getString("group_types_id"));
        // The pull-to-refresh widget wraps a plain ListView, and rows are counted on that inner
        // list.
        final ListView rows = ((PullToRefreshListView) all.getView().findViewById(R.id.listView_shequ)).getRefreshableView();
        // Rows load asynchronously, so the count is taken only after at least two have arrived.
        TestSupport.waitFor(() -> CardHost.items(rows) >= 2);
        final int before = CardHost.items(rows);

        board.findViewById(R.id.iv_add).performClick();
        // The add button opens a popup, and its first child leads to the add screen for type "1".
        PopupWindow menu = shadowOf(board.getApplication()).getLatestPopupWindow();
        ((LinearLayout) menu.getContentView()).getChildAt(0).performClick();
        Intent toAdd = shadowOf(board).getNextStartedActivity();
        assertEquals("1", toAdd.getStringExtra("group_types_id"));
        AddSheQunHelpActivity add = Robolectric.buildActivity(AddSheQunHelpActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.et_shequn)).setText("周末一起去爬山");
        add.findViewById(R.id.detils).performClick();
        // Submitting posts to the server and then finishes the screen, so the test waits for the
        // finish before reading the result.
        TestSupport.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The add screen's result is handed to the board as if it had returned, and the board then
        // reloads.
        shadowOf(board).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        TestSupport.waitFor(() -> CardHost.items(rows) == before + 1);
        // Header views take the first adapter positions, so the first real row is at
        // getHeaderViewsCount().
        SheQunBean first = (SheQunBean) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("周末一起去爬山", first.getGroup_content());
        // The village name comes from the logged-in user rather than from the typed text.
        assertEquals("阳光花园", first.getGroup_village_name());
    }

    /**
     * Returns the inner ListView of the tab whose group_types_id argument matches. It returns null
     * when the fragment list is null or that tab has not been created yet, so callers poll until
     * the result is non-null.
     */
    static ListView tab(SheQunListActivity board, String typesId) {
        List<Fragment> tabs = board.getSupportFragmentManager().getFragments();
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            if (typesId.equals(tabs.get(i).getArguments().getString("group_types_id"))) {
                return ((PullToRefreshListView) tabs.get(i).getView().findViewById(R.id.listView_shequ)).getRefreshableView();
            }
        }
        return null;
    }

    @Test
    public void returningFromAPostLeavesTheRowsOfTheOtherTabAsTheyWere() {
        ActivityController<SheQunListActivity> screen = Robolectric.buildActivity(SheQunListActivity.class).setup();
        final SheQunListActivity board = screen.get();
        // Tab "1" may be created after tab "0", so the wait also requires it to exist and both
        // tabs to hold rows.
        TestSupport.waitFor(() -> tab(board, "1") != null && CardHost.items(tab(board, "0")) >= 2
                && CardHost.items(tab(board, "1")) >= 1);
        ListView all = tab(board, "0");
        ListView help = tab(board, "1");
        SheQunBean helpFirst = (SheQunBean) help.getAdapter().getItem(help.getHeaderViewsCount());
        String comments = helpFirst.getGroup_comment_count();
        int opened = all.getHeaderViewsCount();
        // Moves forward to the first "all" row whose comment count differs from the help tab's
        // first row, so that copying the opened row into the other tab would change the count
        // being checked. The loop relies on such a row being loaded.
        while (comments.equals(((SheQunBean) all.getAdapter().getItem(opened)).getGroup_comment_count())) {
            opened++;
        }

        all.performItemClick(null, opened, 0);
        assertEquals(SheQunContentActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        // A pause and resume stands in for coming back from the post screen.
        screen.pause().resume();
        // helpFirst is the same object the help tab showed before the pause, so an equal count
        // means the resume left it unchanged.
        assertEquals(comments, helpFirst.getGroup_comment_count());
    }
}
