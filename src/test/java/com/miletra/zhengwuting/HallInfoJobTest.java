/*
 * Tests the hall's news and department screens against the stub server's fixed data. The news
 * tests check the tabs and first page, that articles are still shown after recreate, and paging,
 * which is driven by calling the list's scroll listener directly. The department test follows a
 * grid click into the introduction screen, its current page and its content after recreate.
 * Fragments come from pagers and are rebuilt on recreate, so articles and intro look them up in
 * the support FragmentManager each time instead of keeping references.
 */
package com.miletra.zhengwuting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.miletra.zhengwuting.affairspublic.ui.AffairsPublicActivity;
import com.miletra.zhengwuting.affairspublic.ui.DepartmentIntroductionActivity;
import com.miletra.zhengwuting.affairspublic.ui.DepartmentIntroductionFragment;
import com.miletra.zhengwuting.news.bean.NewsBean;
import com.miletra.zhengwuting.news.ui.NewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The hall's news and department tiles. */
@RunWith(RobolectricTestRunner.class)
public class HallInfoJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void newsShowsOneTabPerClassWithItsArticles() {
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        LinearLayout tabs = a.findViewById(R.id.mMenuLL);
        // The three class tabs are added after the server answers, so the count is waited for.
        TestSupport.waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("政务要闻", ((TextView) tabs.getChildAt(0).findViewById(R.id.mNewsClassificationTV)).getText().toString());
        TestSupport.waitFor(() -> a.findViewById(R.id.mNewsLV) != null);
        ListView articles = a.findViewById(R.id.mNewsLV);
        assertEquals(2, articles.getAdapter().getCount());
        assertEquals("市政务服务中心延长周末服务时间", ((NewsBean) articles.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void newsArticlesAreStillShownAfterTheScreenTurns() {
        ActivityController<NewsActivity> turned = Robolectric.buildActivity(NewsActivity.class).setup();
        // A page of 2 articles picks out the first class; after recreate the activity is read
        // again through turned.get().
        TestSupport.waitFor(() -> articles(turned.get(), 2) != null);
        turned.recreate();
        TestSupport.waitFor(() -> articles(turned.get(), 2) != null);
    }

    @Test
    public void aNewsClassPagesOnAtTheBottomUntilThereIsNoMore() {
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        LinearLayout tabs = a.findViewById(R.id.mMenuLL);
        TestSupport.waitFor(() -> tabs.getChildCount() == 3);
        // The second class, whose first page holds 10 articles.
        tabs.getChildAt(1).performClick();
        TestSupport.waitFor(() -> articles(a, 10) != null);
        ListView notices = articles(a, 10);
        AbsListView.OnScrollListener scroll = shadowOf(notices).getOnScrollListener();
        // First visible 0 with 10 visible out of 10 means the last row is on screen; going idle
        // then loads the next page, which adds one article for 11.
        scroll.onScroll(notices, 0, 10, 10);
        scroll.onScrollStateChanged(notices, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> notices.getAdapter().getCount() == 11);
        assertEquals("关于公布第一批“一次办好”事项的公告", ((NewsBean) notices.getAdapter().getItem(10)).getTitle());
        // at the bottom again: the server has no third page
        scroll.onScroll(notices, 1, 10, 11);
        scroll.onScrollStateChanged(notices, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, notices.getAdapter().getCount());
    }

    /** The article list of the news class page that shows count articles. */
    static ListView articles(NewsActivity a, int count) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Entries may be null or have no view yet, and those are skipped.
            ListView list = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.mNewsLV);
            // The page is picked by its article count, so when two pages have the same count the
            // first one found is returned.
            if (list != null && list.getAdapter().getCount() == count) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void departmentGridOpensTheDepartmentsIntroduction() {
        AffairsPublicActivity a = Robolectric.buildActivity(AffairsPublicActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.mDepartmentListGV);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(a);
        Intent in = shadow.getNextStartedActivity();
        // Grid item 0 passes the department's name as the "Department" extra.
        assertEquals("潍坊市人力资源和社会保障局", in.getStringExtra("Department"));

        ActivityController<DepartmentIntroductionActivity> screen = Robolectric.buildActivity(DepartmentIntroductionActivity.class, in).setup();
        DepartmentIntroductionActivity d = screen.get();
        assertEquals("潍坊市人力资源和社会保障局", ((TextView) d.findViewById(R.id.mTitleTV)).getText().toString());
        // getFragments is null-checked before intro walks it.
        TestSupport.waitFor(() -> d.getSupportFragmentManager().getFragments() != null && intro(d) != null
                && intro(d).getView() != null);
        assertEquals("0536-8221001", ((TextView) intro(d).getView().findViewById(R.id.mDepTelTV)).getText().toString());
        // it opens on the introduction, the page of its introduction tab
        ViewPager pages = d.findViewById(R.id.mDepartmentVP);
        // assertSame holds only if the pager adapter returns the stored fragment instance instead
        // of making a new one.
        assertSame(intro(d), ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()));
        // and shows it again after the screen turns
        screen.recreate();
        // recreate builds a new activity, so the screen is read again from the controller.
        DepartmentIntroductionActivity turned = screen.get();
        TestSupport.waitFor(() -> intro(turned) != null && intro(turned).getView() != null);
        assertEquals("0536-8221001", ((TextView) intro(turned).getView().findViewById(R.id.mDepTelTV)).getText().toString());
    }

    static Fragment intro(DepartmentIntroductionActivity d) {
        // Returns the first DepartmentIntroductionFragment found, or null.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f instanceof DepartmentIntroductionFragment) {
                return f;
            }
        }
        return null;
    }
}
