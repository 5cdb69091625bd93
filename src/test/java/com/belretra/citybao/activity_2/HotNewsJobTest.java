/*
 * Robolectric tests of the hot-news card and the screens it leads to, with user "1" from the stub
 * server. The card shows the newest item and its author. Its list opens a detail screen where a
 * like counts once and a second like is refused. Other tests check that coming back from the
 * create screen keeps the first row's counts, that a comment dialog survives the host being
 * recreated, and that pulling up appends the next page. The last test adds eight older items to
 * the server's shared HOT_NEWS list and removes them afterwards.
 */
package com.belretra.citybao.activity_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.NewsModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import citybao.stubserver.NewsArea;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's hot-news card: the newest item shown, the list, and its detail where a like counts once. */
@RunWith(RobolectricTestRunner.class)
public class HotNewsJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        Constants.userInfo = CardHost.user("1");
    }

    @Test
    public void hotNewsCardShowsTheNewestItemAndItsDetailCountsALike() {
        MainLeftFragment card = new MainLeftFragment();
        FragmentActivity host = CardHost.host(card);
        final TextView content = (TextView) card.getView().findViewById(R.id.textView1);
        TestSupport.waitFor(() -> content.length() > 0);
        // The card shows the newest item's text. textView3 holds its author's name.
        assertEquals("东风街修路，绕行胜利街", content.getText().toString());
        assertEquals("李四", ((TextView) card.getView().findViewById(R.id.textView3)).getText().toString());

        card.getView().findViewById(R.id.fragmentleft).performClick();
        AllHotNewsListActivity list = Robolectric.buildActivity(AllHotNewsListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView1)).getRefreshableView();
        // Only two rows are needed; the check allows more in case the server holds more items.
        TestSupport.waitFor(() -> CardHost.items(rows) >= 2);
        rows.performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals("1", toDetail.getStringExtra("pkid"));

        HotNewsContentActivity detail = Robolectric.buildActivity(HotNewsContentActivity.class, toDetail).setup().get();
        final TextView zan = (TextView) detail.findViewById(R.id.ZanNumber);
        TestSupport.waitFor(() -> zan.length() > 0);
        assertEquals("0", zan.getText().toString());
        zan.performClick();
        // A like posts to the server. The screen shows 1, and the item's "praises" set on the
        // server now holds user "1".
        TestSupport.waitFor(() -> "1".equals(zan.getText().toString()));
        assertTrue(((Set<?>) NewsArea.find(NewsArea.HOT_NEWS, "1").get("praises")).contains("1"));
        // a second like is refused by the server and counts nothing
        zan.performClick();
        // The server's refusal shows up as this toast, and the count stays at 1.
        TestSupport.waitFor(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", zan.getText().toString());
    }

    @Test
    public void comingBackFromTheCreateScreenKeepsTheFirstRowsCounts() {
        // The static AllHotNewsListActivity.newsModel is set to an empty model before the screen
        // is built, which is the state this test checks.
        AllHotNewsListActivity.newsModel = new NewsModel();
        ActivityController<AllHotNewsListActivity> list = Robolectric.buildActivity(AllHotNewsListActivity.class).setup();
        final ListView rows = ((PullToRefreshListView) list.get().findViewById(R.id.listView1)).getRefreshableView();
        TestSupport.waitFor(() -> CardHost.items(rows) >= 2);
        NewsModel first = (NewsModel) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("1", first.getHot_news_comment_count());
        // Clicking tobuild and then pausing and resuming acts out going to the create screen and
        // coming back.
        list.get().findViewById(R.id.tobuild).performClick();
        list.pause().resume();
        // The same row object must still report comment count "1" after the resume.
        assertEquals("1", first.getHot_news_comment_count());
    }

    @Test
    public void aCommentStartedBeforeTheScreenTurnsIsPostedToItsItem() {
        // The host is built through its controller so that recreate can tear it down and rebuild
        // it later.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MainLeftFragment card = new MainLeftFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        final TextView content = (TextView) card.getView().findViewById(R.id.textView1);
        TestSupport.waitFor(() -> content.length() > 0);
        card.getView().findViewById(R.id.comment).performClick();
        // The comment dialog opens as a fragment tagged "commentdialog"; the test waits for the
        // fragment manager to hold it.
        TestSupport.waitFor(() -> host.get().getSupportFragmentManager().findFragmentByTag("commentdialog") != null);

        // After recreate, the dialog is looked up again by its tag. It must still post to the item
        // the comment was started on, and the server answers with the success toast.
        host.recreate();
        CommentDialog dialog = (CommentDialog) host.get().getSupportFragmentManager().findFragmentByTag("commentdialog");
        ((TextView) dialog.getView().findViewById(R.id.content)).setText("绕行很方便");
        dialog.getView().findViewById(R.id.sure).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingUpTheHotNewsPageAddsTheNextPageBelowTheFirst() throws Exception {
        // Each copy takes the first item's fields but gets its own pkid, a date from 2000-01-01 to
        // 2000-01-08 (i stays one digit) and an empty praises set, so it sorts as older.
        List<Map<String, Object>> older = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            Map<String, Object> n = new LinkedHashMap<>(NewsArea.HOT_NEWS.get(0));
            n.put("pkid", "old" + i);
            n.put("hot_news_modify_time", "2000-01-0" + i + " 00:00:00");
            n.put("praises", new HashSet<String>());
            older.add(n);
        }
        final int all;
        // The list is changed while holding the lock on NewsArea.class, and all records its size
        // at that moment.
        synchronized (NewsArea.class) {
            NewsArea.HOT_NEWS.addAll(older);
            all = NewsArea.HOT_NEWS.size();
        }
        try {
            HotNewsFragment page = new HotNewsFragment();
            CardHost.host(page);
            PullToRefreshListView pull = (PullToRefreshListView) page.getView().findViewById(R.id.listView1);
            final ListView rows = pull.getRefreshableView();
            // The first page holds 8 rows.
            TestSupport.waitFor(() -> CardHost.items(rows) == 8);
            // the screen's two first loads (create and resume) run in the serial queue; both have shown
            CountDownLatch loaded = new CountDownLatch(1);
            // A task queued on SERIAL_EXECUTOR runs only after the tasks already queued there.
            // When the latch opens, both loads have done their background work, and idling the
            // main looper then delivers their results.
            AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
            assertTrue(loaded.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            // the user's pull from the end of the list
            pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // The refresh listener is a private field, so reflection reads it and calls it, as a
            // pull from the end would.
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(pull)).onRefresh(pull);
            // The next page is added below the first. The list ends with 16 rows if the server
            // holds at least 16 items, or with every item otherwise; for example, 11 items give 11
            // rows.
            TestSupport.waitFor(() -> CardHost.items(rows) == Math.min(16, all));
        } finally {
            synchronized (NewsArea.class) {
                // The added copies are removed even if the test fails, so other tests see the
                // original list.
                NewsArea.HOT_NEWS.removeAll(older);
            }
        }
    }
}
