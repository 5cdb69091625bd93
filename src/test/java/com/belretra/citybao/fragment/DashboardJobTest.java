/*
 * Drives the dashboard tab of the main screen against the stub server, with the user ZHANG logged
 * in. The main test opens the screen without a city, then with one, and checks the city, weather,
 * status count and cards. It then clicks each button and pops the intent it starts through the
 * started helper, and finishes with the bike scan result. The other tests cover a scanned profile
 * link and a failing weather route, which is replaced for one test and then restored.
 */
package com.belretra.citybao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.activity.MainActivity;
import com.belretra.citybao.activity.MainScreen;
import com.belretra.citybao.activity.SelectCityActivity;
import com.belretra.citybao.activity.UserDetilsActivity;
import com.belretra.citybao.activity_2.MainLeftFragment;
import com.belretra.citybao.activity_2.MainRightFragment;
import com.belretra.citybao.activity_2.MessaActivity;
import com.belretra.citybao.activity_2.StatusUpActivity;
import com.belretra.citybao.activity_2.VdianActivity;
import com.miletra.bicycle.ui.BicycleCompleteInfoActivity;
import com.miletra.qrcode.BikeScanActivity;
import com.miletra.yunzhifu.ui.ShimingCompleteInfoActivity;

import citybao.stubserver.ModulesArea;
import citybao.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dashboard tab: city, weather, status count, the three cards, and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        Accounts.login(Accounts.ZHANG);
    }

    /**
     * Pops the next started intent and returns its class name, plus a space and the named string
     * extra when one is given, e.g. "…SelectCityActivity 370200". Because it pops, each call sees
     * the intent from the most recent click.
     */
    private static String started(MainActivity main, String extra) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName() + (extra == null ? "" : " " + next.getStringExtra(extra));
    }

    @Test
    public void dashboardShowsCityWeatherStatusAndCardsAndItsButtonsOpenTheirScreens() {
        // With no city chosen, the main screen first sends the user to city selection with type
        // "1".
        MainActivity fresh = MainScreen.open(null, null).get();
        Intent choose = shadowOf(fresh).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("1", choose.getStringExtra("type"));

        MainActivity main = MainScreen.open("青岛市", "370200").get();
        MainFragment dash = MainScreen.tab(main, R.id.tab_main, MainFragment.class);
        View v = dash.getView();
        assertEquals("青岛市", ((TextView) v.findViewById(R.id.tv_address)).getText().toString());
        final TextView wendu = (TextView) v.findViewById(R.id.tv_wendu);
        final TextView status = (TextView) v.findViewById(R.id.statusNo);
        // Weather and the status count arrive separately, so the wait covers both before either is
        // read.
        TestSupport.waitFor(() -> wendu.length() > 0 && status.getVisibility() == View.VISIBLE);
        assertEquals("18°", wendu.getText().toString());
        // The icon check goes by the resource id the drawable was created from: the stub's cloudy
        // weather maps to weather_duoyun.
        assertEquals(R.drawable.weather_duoyun,
                shadowOf(((ImageView) v.findViewById(R.id.iv_weather)).getDrawable()).getCreatedFromResId());
        assertEquals("2", status.getText().toString());

        // The first child fragment is the hot-news card, whose first line shows the stub's top
        // item.
        MainLeftFragment hot = (MainLeftFragment) dash.getChildFragmentManager().getFragments().get(0);
        final TextView first = (TextView) hot.getView().findViewById(R.id.textView1);
        TestSupport.waitFor(() -> first.length() > 0);
        assertEquals("东风街修路，绕行胜利街", first.getText().toString());
        v.findViewById(R.id.shequn).performClick();
        // Clicking shequn adds cards until the child fragment manager holds three.
        TestSupport.waitFor(() -> dash.getChildFragmentManager().getFragments().size() == 3);
        for (Fragment card : dash.getChildFragmentManager().getFragments()) {
            if (!(card instanceof MainLeftFragment)) {
                final ImageView picture = (ImageView) card.getView().findViewById(R.id.content_icon);
                // Each card picture is fetched from the server, so the wait ends when an
                // 8-pixel-wide bitmap has replaced whatever was shown before.
                TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 8);
            }
        }

        v.findViewById(R.id.tv_address).performClick();
        // The city picker receives the current city code as selectid.
        assertEquals(SelectCityActivity.class.getName() + " 370200", started(main, "selectid"));
        v.findViewById(R.id.head_icon).performClick();
        assertEquals(MessaActivity.class.getName(), started(main, null));
        v.findViewById(R.id.authed).performClick();
        // authed and ll_qr both open the same screen for this account.
        assertEquals(ShimingCompleteInfoActivity.class.getName(), started(main, null));
        v.findViewById(R.id.ll_qr).performClick();
        assertEquals(ShimingCompleteInfoActivity.class.getName(), started(main, null));
        v.findViewById(R.id.Vdian).performClick();
        assertEquals(VdianActivity.class.getName(), started(main, null));
        v.findViewById(R.id.ll_notice).performClick();
        assertEquals(StatusUpActivity.class.getName(), started(main, null));

        v.findViewById(R.id.ll_saosao).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(BikeScanActivity.class.getName(), scan.getComponent().getClassName());
        String bike = "0123456789abcdef0123456789abcdef";
        // The scan screen returns its code in eventNo; result code 0 is still acted on.
        shadowOf(main).receiveResult(scan, 0, new Intent().putExtra("eventNo", bike));
        // The bike screen is started only after an asynchronous step, so the test peeks without
        // popping until an intent shows up.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(BicycleCompleteInfoActivity.class.getName() + " " + bike, started(main, "mCodeString"));
    }

    @Test
    public void scannedUserCardOpensThatUsersProfile() throws Exception {
        // The scanned id must belong to a friend for the scan to open that user's profile.
        Accounts.befriend(Accounts.ZHANG, "100002");
        MainActivity main = MainScreen.open("潍坊市", "370700").get();
        MainScreen.tab(main, R.id.tab_main, MainFragment.class).getView().findViewById(R.id.ll_saosao).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // A URL whose id parameter names a user opens the profile at once, with the id as code and
        // type "2".
        shadowOf(main).receiveResult(scan, 0, new Intent().putExtra("eventNo", "https://qr.example/app/?id=100002"));
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetilsActivity.class.getName() + " 100002", profile.getComponent().getClassName() + " "
                + profile.getStringExtra("code"));
        assertEquals("2", profile.getStringExtra("type"));
    }

    @Test
    public void weatherCallFailingIsShownAndLeavesTheTemperatureEmpty() {
        // The weather route throws instead of answering, and the test expects the exception text
        // to appear in a toast.
        StubServer.route("/server/weather/getWeather", r -> {
            throw new IllegalStateException("天气服务不可用");
        });
        try {
            MainActivity main = MainScreen.open("潍坊市", "370700").get();
            MainFragment dash = MainScreen.tab(main, R.id.tab_main, MainFragment.class);
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("天气服务不可用"));
            assertEquals("", ((TextView) dash.getView().findViewById(R.id.tv_wendu)).getText().toString());
        } finally {
            // StubServer routes are static and outlive the test, so the default weather handler is
            // put back even if an assertion fails.
            StubServer.route("/server/weather/getWeather", ModulesArea::weather);
        }
    }
}
