/*
 * A Robolectric test of the dashboard's market card, MainMidFragment, hosted through CardHost with
 * user "1". Clicking its icon starts AllGanJiListActivity, which loads two headlines from the stub
 * server. Clicking the first starts NewsDetailActivity with pkid "1". The detail screen shows the
 * title and a view count of 13, and the server's stored count must be 13 as well, so loading the
 * detail is what records the view.
 */
package com.belretra.citybao.activity_2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.NewsModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import citybao.stubserver.NewsArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's market card: the headline list of type "2", then one headline with its views counted. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        Constants.userInfo = CardHost.user("1");
    }

    @Test
    public void marketCardOpensTheHeadlineListAndADetailCountsTheView() {
        MainMidFragment card = new MainMidFragment();
        FragmentActivity host = CardHost.host(card);
        card.getView().findViewById(R.id.content_icon).performClick();
        Intent toList = shadowOf(host).getNextStartedActivity();
        assertEquals(AllGanJiListActivity.class.getName(), toList.getComponent().getClassName());

        AllGanJiListActivity list = Robolectric.buildActivity(AllGanJiListActivity.class, toList).setup().get();
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView1)).getRefreshableView();
        // CardHost.items leaves out the pull-to-refresh header and any footer, so 2 means two
        // headline rows have loaded.
        TestSupport.waitFor(() -> CardHost.items(rows) == 2);
        // The first data item sits after the header rows, so its adapter index is
        // getHeaderViewsCount.
        NewsModel first = (NewsModel) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("二手自行车转让", first.getHeadline_title());

        // Adapter positions include the header rows. Position 1 leads to the headline with pkid 1,
        // the first one checked above.
        rows.performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals("1", toDetail.getStringExtra("pkid"));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, toDetail).setup().get();
        final TextView views = (TextView) detail.findViewById(R.id.tv_see_number);
        // The detail loads asynchronously; the test waits until the view count has text.
        TestSupport.waitFor(() -> views.length() > 0);
        assertEquals("二手自行车转让", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("13", views.getText().toString());
        // The count stored on the stub server matches the screen, so the view was recorded on the
        // server and not only shown.
        assertEquals("13", NewsArea.s(NewsArea.find(NewsArea.HEADLINES, "1"), "headline_view_count"));
    }
}
