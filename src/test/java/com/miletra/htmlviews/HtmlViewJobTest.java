/*
 * Robolectric tests of two web-page activities that receive their URL and title through intent
 * extras. No page really loads, so the tests read the URLs recorded by ShadowWebView and push
 * history entries themselves. HtmlViewActivity shows an optional right-hand link to a second page
 * and goes back through the web history before finishing. HtmlViewWithoutHistoryActivity clears
 * the history after a load and finishes on the first back. web finds the WebView as the first
 * child of the container.
 */
package com.miletra.htmlviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belretra.citybao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web pages: title, the page handed to the WebView, and what back does (pages don't load here). */
@RunWith(RobolectricTestRunner.class)
public class HtmlViewJobTest {

    /**
     * These addresses are only compared for equality with what the WebView was told to load.
     */
    static final String QUERY = "http://app.mylife.example:8085/web/myquery/index.html?userAccount=100001";
    static final String HELP = "http://app.mylife.example:8085/web/inquiry/instruction.html";
    static final String BIKE = "http://cycle.example/weifang/Home/Index?name=a";

    static WebView web(HtmlViewActivity a) {
        // Depends on the WebView being child 0 of show_containerRL; any other child there would
        // fail the cast.
        return (WebView) ((ViewGroup) a.findViewById(R.id.show_containerRL)).getChildAt(0);
    }

    @Test
    public void myQueryPageShowsItsFormAndBackStepsThroughTheHistory() {
        // as the "My life" tab opens the provident-fund query
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HtmlViewActivity.class).putExtra("mURL", QUERY)
                .putExtra("form", "说明").putExtra("form_url", HELP).putExtra("mTitle", "我的查询");
        HtmlViewActivity a = Robolectric.buildActivity(HtmlViewActivity.class, in).setup().get();
        assertEquals("我的查询", ((TextView) a.findViewById(R.id.mTitleTV)).getText().toString());
        ShadowWebView page = shadowOf(web(a));
        // The last loaded URL equals mURL, so the address reaches loadUrl unchanged.
        assertEquals(QUERY, page.getLastLoadedUrl());

        TextView form = a.findViewById(R.id.tv_title_right);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("说明", form.getText().toString());
        // Tapping the right-hand text loads form_url in the same WebView; no new activity is
        // started.
        form.performClick();
        assertEquals(HELP, page.getLastLoadedUrl());

        // History is pushed as QUERY then HELP. The first back goes to QUERY and keeps the
        // activity, and the second has nothing behind it and finishes.
        page.pushEntryToHistory(QUERY);
        page.pushEntryToHistory(HELP);
        a.findViewById(R.id.iv_htmlview_back).performClick();
        assertEquals(QUERY, web(a).getUrl());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_htmlview_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageWithoutHistoryKeepsNoneAndBackCloses() {
        // as the bike scan opens the rental page
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HtmlViewWithoutHistoryActivity.class)
                .putExtra("mURL", BIKE).putExtra("mTitle", "自行车");
        HtmlViewWithoutHistoryActivity a = Robolectric.buildActivity(HtmlViewWithoutHistoryActivity.class, in).setup().get();
        assertEquals("自行车", ((TextView) a.findViewById(R.id.mTitleTV)).getText().toString());
        // With no form extra, the right-hand text stays GONE.
        assertEquals(View.GONE, a.findViewById(R.id.tv_title_right).getVisibility());
        ShadowWebView page = shadowOf(web(a));
        assertEquals(BIKE, page.getLastLoadedUrl());

        // Runs the load-finished callbacks, then loads a second page and idles the main looper, so
        // that any posted work has run before clearHistory is checked.
        page.performSuccessfulPageLoadClientCallbacks();
        web(a).loadUrl(BIKE + "&step=2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.wasClearHistoryCalled());
        // even with pages behind it, back leaves at once
        page.pushEntryToHistory(BIKE);
        page.pushEntryToHistory(BIKE + "&step=2");
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(0, page.getGoBackInvocations());
    }
}
