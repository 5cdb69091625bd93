/*
 * Tests the personal centre tab and the headlines screen, each against the stub server with the
 * user ZHANG logged in. The centre test points the user's avatar at one server image and checks
 * the profile text. It clicks each entry, then changes the avatar path and sends the set_ico
 * broadcast, expecting the new image to load. headIs tells the two images apart by bitmap width.
 * The second test checks which page each headlines button selects.
 */
package com.belretra.citybao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.activity.AboutActivity;
import com.belretra.citybao.activity.BindingActivity;
import com.belretra.citybao.activity.IndividualCenterActivity;
import com.belretra.citybao.activity.MainActivity;
import com.belretra.citybao.activity.MainScreen;
import com.belretra.citybao.activity.QRCodeActivity;
import com.belretra.citybao.activity_2.HeadLinesActivity;
import com.belretra.citybao.activity_2.HeadLinesFragment;
import com.belretra.citybao.activity_2.HotNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal centre tab: the user, the entries, and the avatar reloaded when it is changed. */
@RunWith(RobolectricTestRunner.class)
public class MycenterJobTest {

    /**
     * True only when the drawable is a BitmapDrawable of exactly this width, so the 8-pixel and
     * 32-pixel images can be told apart.
     */
    private static boolean headIs(ImageView head, int width) {
        return head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == width;
    }

    @Test
    public void centreShowsTheUserItsEntriesOpenTheirScreensAndTheAvatarReloadsWhenChanged() {
        TestSupport.startServer();
        Accounts.login(Accounts.ZHANG);
        // extend3 holds the avatar path, and it is set before the tab is built so that the first
        // load uses it.
        Constants.userInfo.setExtend3("/upload/hotnews/1.png");
        MainActivity main = MainScreen.open("潍坊市", "370700").get();
        View centre = MainScreen.tab(main, R.id.tab_center, MycenterFragmnet.class).getView();
        assertEquals("个人中心", ((TextView) centre.findViewById(R.id.title)).getText().toString());
        assertEquals("张三", ((TextView) centre.findViewById(R.id.user_name)).getText().toString());
        assertEquals("潍V号: 100001", ((TextView) centre.findViewById(R.id.user_vcode)).getText().toString());
        // The bound phone number appears masked.
        assertEquals("已绑定手机    138****0001", ((TextView) centre.findViewById(R.id.bangding)).getText().toString());
        final ImageView head = (ImageView) centre.findViewById(R.id.user_head);
        TestSupport.waitFor(() -> headIs(head, 8));

        int[] entries = {R.id.persion_detiles, R.id.two_dimension_text, R.id.setting_text, R.id.bangding_layout,
                R.id.about_text};
        Class<?>[] screens = {IndividualCenterActivity.class, QRCodeActivity.class, HeadLinesActivity.class,
                BindingActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            centre.findViewById(entries[i]).performClick();
            // Each intent is popped, so the next click is checked against its own intent; note
            // that setting_text opens the headlines screen.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Changing the path alone leaves the shown avatar as it is; the set_ico broadcast is what
        // makes the centre reload it, here to the 32-pixel image.
        Constants.userInfo.setExtend3("/upload/notice1.png");
        main.sendBroadcast(new Intent("set_ico"));
        TestSupport.waitFor(() -> headIs(head, 32));
    }

    @Test
    public void headlinesScreenShowsTheHeadlinesAndTheHotNewsEachOnItsOwnButton() {
        TestSupport.startServer();
        Accounts.login(Accounts.ZHANG);
        HeadLinesActivity screen = Robolectric.buildActivity(HeadLinesActivity.class).setup().get();
        ViewPager pages = (ViewPager) screen.findViewById(R.id.frag_content);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pages.getAdapter();
        screen.findViewById(R.id.hotnews_btn).performClick();
        // FragmentPagerAdapter.getItem builds a fragment for the position, so the class of that
        // fragment shows which page the button selected.
        assertEquals(HotNewsFragment.class, adapter.getItem(pages.getCurrentItem()).getClass());
        screen.findViewById(R.id.headlines_btn).performClick();
        assertEquals(HeadLinesFragment.class, adapter.getItem(pages.getCurrentItem()).getClass());
    }
}
