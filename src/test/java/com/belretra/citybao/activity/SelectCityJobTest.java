/*
 * Robolectric tests of choosing a city from the dashboard's address label. Each test opens the
 * main screen with a city name and code through MainScreen.open. It then clicks the address and
 * builds SelectCityActivity from the intent that click started. The first test picks another city
 * and follows it to the activity result, the stub server's region for the user, two preference
 * files, and the dashboard, home grid and shop link. The second picks a city the app refuses and
 * checks that the screen and stored code stay as they were. setUp starts the stub server and logs
 * in Accounts.ZHANG before every test.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.fragment.HomeFragmnet;
import com.belretra.citybao.fragment.HomeNewFragment;
import com.belretra.citybao.fragment.MainFragment;

import citybao.stubserver.WebArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing a city from the dashboard: the server, the stored choice, the broadcast and the result. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        Accounts.login(Accounts.ZHANG);
    }

    /**
     * The selection screen is built from the intent the main activity recorded, so it receives
     * whatever extras the dashboard's click put into that intent.
     */
    private static SelectCityActivity choose(MainActivity main) {
        MainScreen.tab(main, R.id.tab_main, MainFragment.class).getView().findViewById(R.id.tv_address).performClick();
        return Robolectric.buildActivity(SelectCityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pickedCityIsSentStoredBroadcastAndReturnedAndTheTabsShowIt() {
        MainActivity main = MainScreen.open("潍坊市", "370700").get();
        SelectCityActivity select = choose(main);
        ListView list = (ListView) select.findViewById(R.id.city_list);
        // The city list has four rows. Row 0 is the current city, shown by its name and a visible
        // city_selected marker.
        assertEquals(4, list.getAdapter().getCount());
        View weifang = list.getAdapter().getView(0, null, list);
        assertEquals("潍坊市", ((TextView) weifang.findViewById(R.id.city_name)).getText().toString());
        assertEquals(View.VISIBLE, weifang.findViewById(R.id.city_selected).getVisibility());

        // Position 1 is 青岛市 with code 370200, as the result and stored values below show; picking
        // it finishes the screen with result code 1.
        list.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        assertEquals(1, shadowOf(select).getResultCode());
        assertEquals("370200", shadowOf(select).getResultIntent().getStringExtra("cityid"));
        assertEquals("青岛市", shadowOf(select).getResultIntent().getStringExtra("city"));
        // The server update is asynchronous, so the test polls until the stub server's region map,
        // keyed by the logged-in user's code, holds 370200 before it reads the preferences.
        TestSupport.waitFor(() -> "370200".equals(WebArea.REGIONS.get(Constants.userInfo.getCode())));
        SharedPreferences prefs = select.getSharedPreferences("main", Context.MODE_PRIVATE);
        assertEquals("青岛市", prefs.getString("city", ""));
        assertEquals("370200", prefs.getString("cityid", ""));
        // The same code is also written to a second preference file, "localtion", under the key
        // "pos".
        assertEquals("370200", select.getSharedPreferences("localtion", Context.MODE_PRIVATE).getString("pos", ""));

        // The tabs are fetched again after the choice; each must now show the new city rather than
        // 潍坊市.
        MainFragment dash = MainScreen.tab(main, R.id.tab_main, MainFragment.class);
        assertEquals("青岛市", ((TextView) dash.getView().findViewById(R.id.tv_address)).getText().toString());
        HomeNewFragment home = MainScreen.tab(main, R.id.tab_home, HomeNewFragment.class);
        HomeFragmnet grid = (HomeFragmnet) home.getChildFragmentManager().getFragments().get(0);
        assertEquals("青岛市", ((TextView) grid.getView().findViewById(R.id.location)).getText().toString());
        ((GridView) grid.getView().findViewById(R.id.home_gridview)).performItemClick(null, 3, 3);
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertTrue(shop.getStringExtra("mURL").endsWith("&regionId=370200"));
        assertEquals("青岛市", shop.getStringExtra("form"));
    }

    @Test
    public void cityNotOpenYetIsRefused() {
        MainActivity main = MainScreen.open("潍坊市", "370700").get();
        SelectCityActivity select = choose(main);
        ((ListView) select.findViewById(R.id.city_list)).performItemClick(null, 2, 2);
        // Position 2 is a city that is still being built: a toast refuses it, the screen stays
        // open and the stored cityid stays 370700.
        assertEquals("该城市正在建设中，敬请期待", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        assertEquals("370700", select.getSharedPreferences("main", Context.MODE_PRIVATE).getString("cityid", ""));
    }
}
