/*
 * Tests the home tab's two tile grids against the stub server, with the user ZHANG logged in. The
 * main test first opens the main screen and stores it in the static main, which tap reads.
 * waitForWeather finds the visible grid fragment by type and waits until its weather has loaded.
 * The test then taps every tile, switches to the second grid with tile 8 and taps its tiles, and
 * returns to the first grid from its layout.
 */
package com.belretra.citybao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.activity.MainActivity;
import com.belretra.citybao.activity.MainScreen;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.miletra.htmlviews.HtmlViewActivity;
import com.miletra.yunzhifu.ui.YunZhiFu;
import com.miletra.zhangzhongbao.ui.ZzbMainActivity;
import com.miletra.zhengwuting.consultation.ui.IntelligentConsultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home grid tab: the weather, each tile's screen, and the second grid it switches to and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        Accounts.login(Accounts.ZHANG);
    }

    /**
     * Set by the test before tap is called, because tap reads started intents from this activity.
     */
    private static MainActivity main;

    /**
     * Clicks a grid position, pops the intent it starts and returns the class name, plus a space
     * and the named extra when one is given, e.g. "…HtmlViewActivity 同城购".
     */
    private static String tap(View grid, int position, String extra) {
        ((GridView) grid.findViewById(R.id.home_gridview)).performItemClick(null, position, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName() + (extra == null ? "" : " " + next.getStringExtra(extra));
    }

    /** The grid the home tab shows, once its weather is in. */
    private static View waitForWeather(HomeNewFragment home, Class<?> type) {
        // One-slot holder so the polling lambda can report which view it found.
        final View[] v = new View[1];
        TestSupport.waitFor(() -> {
            // Each poll rescans the child fragments because the grid fragment may be swapped; the
            // last match of the type that has a view wins.
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    v[0] = f.getView();
                }
            }
            return v[0] != null && ((TextView) v[0].findViewById(R.id.weather_temp)).length() > 0;
        });
        // The stub weather gives 18 now, 多云, a high of 22 and a low of 12, and both grids show the
        // same values.
        assertEquals("18", ((TextView) v[0].findViewById(R.id.weather_temp)).getText().toString());
        assertEquals("多云", ((TextView) v[0].findViewById(R.id.weather_tv)).getText().toString());
        assertEquals("22", ((TextView) v[0].findViewById(R.id.zuigaoTV)).getText().toString());
        assertEquals("12", ((TextView) v[0].findViewById(R.id.zuidiTV)).getText().toString());
        return v[0];
    }

    @Test
    public void gridShowsTheWeatherAndEachTileOpensItsScreen() {
        main = MainScreen.open("潍坊市", "370700").get();
        HomeNewFragment home = MainScreen.tab(main, R.id.tab_home, HomeNewFragment.class);
        View grid = waitForWeather(home, HomeFragmnet.class);
        assertEquals("潍坊市", ((TextView) grid.findViewById(R.id.location)).getText().toString());
        // The first grid has nine tiles, positions 0 to 8.
        assertEquals(9, ((GridView) grid.findViewById(R.id.home_gridview)).getAdapter().getCount());

        assertEquals(com.miletra.zhengwuting.MainActivity.class.getName(), tap(grid, 1, null));
        assertEquals(YunZhiFu.class.getName(), tap(grid, 2, null));
        assertEquals(HtmlViewActivity.class.getName() + " 同城购", tap(grid, 3, "mTitle"));
        assertEquals(ZzbMainActivity.class.getName(), tap(grid, 4, null));
        assertEquals(HtmlViewActivity.class.getName() + " 健康宝", tap(grid, 5, "mTitle"));
        assertEquals(HtmlViewActivity.class.getName() + " 我的E天", tap(grid, 6, "mTitle"));
        assertEquals(HtmlViewActivity.class.getName() + " 查询", tap(grid, 7, "mTitle"));
        ((GridView) grid.findViewById(R.id.home_gridview)).performItemClick(null, 0, 0);
        // Tile 0 starts no screen; it moves the main screen to page 3.
        assertEquals(3, main.getCurrentPage());

        ((GridView) grid.findViewById(R.id.home_gridview)).performItemClick(null, 8, 8);
        // Tile 8 has switched the home tab to its second grid, and the home tab is looked up again
        // before waiting on that grid.
        MainScreen.tab(main, R.id.tab_home, HomeNewFragment.class);
        View two = waitForWeather(home, HomeTwoFragmnet.class);
        assertEquals(HtmlViewActivity.class.getName() + " 企业通", tap(two, 0, "mTitle"));
        assertEquals(HtmlViewActivity.class.getName() + " 潍V吧", tap(two, 1, "mTitle"));
        // Position 4 opens the consultation screen with its title in mTitle.
        assertEquals(IntelligentConsultActivity.class.getName() + " 哎哟喂", tap(two, 4, "mTitle"));
        ((GridView) two.findViewById(R.id.home_gridview)).performItemClick(null, 2, 2);
        // The chat tile starts its screen only after an asynchronous step, so the test waits for
        // the intent before popping it.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx_xiaov", chat.getStringExtra("userId"));
        ((GridView) two.findViewById(R.id.home_gridview)).performItemClick(null, 3, 3);
        // Position 3 starts no screen and shows a toast, so the test only waits for the toast.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Clicking the second grid's main layout switches back to the first grid, which must show
        // the weather again.
        two.findViewById(R.id.main_layout).performClick();
        waitForWeather(home, HomeFragmnet.class);
    }
}
