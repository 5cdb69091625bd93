/*
 * One Robolectric test of the community notices screen. User "1" is set from the stub server
 * before each test. The screen for community 11 loads a single notice, and tapping it starts
 * WebViewActivity. The test then fetches that intent's url over HTTP and checks that the server
 * returns an HTML page with the notice's title and body.
 */
package com.belretra.citybao.activity_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.activity.WebViewActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My life's community notices: the list, and each notice's page that it opens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityNoticeJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        Constants.userInfo = CardHost.user("1");
    }

    @Test
    public void aNoticeOpensItsPage() throws Exception {
        MyCommunityNoticeActivity notices = Robolectric.buildActivity(MyCommunityNoticeActivity.class,
                new Intent().putExtra("communityId", "11")).setup().get();
        ListView list = notices.findViewById(R.id.notice_listview);
        // The list fills asynchronously; the test polls until it holds exactly the one notice of
        // this community.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Fetching the url directly shows the server really serves the page the intent points to,
        // not just that some string was passed.
        HttpURLConnection c = (HttpURLConnection) new URL(page.getStringExtra("url")).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) {
            // The body is decoded as UTF-8 so that the Chinese title and text can be matched.
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("五一停水通知") && html.contains("全小区停水"));
        }
    }
}
