/*
 * Tests the notice detail screen against the server that setUp starts. sendWith logs in as
 * Accounts.LI, posts a notice to account 100001 through MessageManager, and finds its pkid in list
 * "1" by its unique title. The test then switches to Accounts.ZHANG and opens
 * MessageDetileActivity with that pkid. Each test reads the screen's text, picture grid, voice
 * clip and replies, and one follows the read-by screen. The screen's loads and the reply go
 * through AsyncTask's serial queue, and two tests rely on that order.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.AttachmentInfo;
import com.belretra.citybao.model.MessageInfo;
import com.belretra.citybao.net.manager.MessageManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Reading a notice: text, pictures, a voice clip, replies, and who has read it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The clip's length as the device's player would read it from the file.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /**
     * The name is the URL's last segment, so "/upload/notice1.png" gives "notice1.png"; these
     * tests use type "1" for a picture and "3" for a voice clip.
     */
    static AttachmentInfo attachment(String url, String type) {
        AttachmentInfo a = new AttachmentInfo();
        a.setAttachment_name(url.substring(url.lastIndexOf('/') + 1));
        a.setAttachment_url(url);
        a.setType(type);
        return a;
    }

    /** 李四 sends 张三 a notice with these attachments; its pkid. */
    static String sendWith(String title, AttachmentInfo... attachments) throws Exception {
        Accounts.login(Accounts.LI);
        MessageInfo info = new MessageInfo();
        info.setTitle(title);
        info.setContent(title + "：明天上午停水");
        for (AttachmentInfo a : attachments) {
            info.getAttachmentInfos().add(a);
        }
        // The savemessage result is not checked here; if nothing was sent, the search below ends
        // in the AssertionError.
        new MessageManager().savemessage(info, "100001", "0");
        // Finds the new notice in list "1" by title. Titles carry System.nanoTime so that notices
        // left by earlier runs on the same server do not match.
        for (MessageInfo sent : new MessageManager().getMessageList("1").getList()) {
            if (title.equals(sent.getTitle())) {
                return sent.getPkid();
            }
        }
        throw new AssertionError("not sent");
    }

    static String text(MessageDetileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the play button's background was created from, which tells the play
     * and pause states apart.
     */
    static int background(MessageDetileActivity a) {
        return shadowOf(a.findViewById(R.id.do_report).getBackground()).getCreatedFromResId();
    }

    static MessageDetileActivity open(String pkid) {
        MessageDetileActivity detail = Robolectric.buildActivity(MessageDetileActivity.class,
                new Intent().putExtra("pkid", pkid)).setup().get();
        // The title stays empty until the notice has loaded, so any text there means the load is
        // done.
        TestSupport.waitFor(() -> text(detail, R.id.message_title).length() > 0);
        return detail;
    }

    @Test
    public void readTheNoticeItsPictureAndVoiceReplyAndSeeWhoReadIt() throws Exception {
        String title = "停水" + System.nanoTime();
        String pkid = sendWith(title, attachment("/upload/notice1.png", "1"), attachment("/upload/notice1.amr", "3"));
        Accounts.login(Accounts.ZHANG);
        MessageDetileActivity detail = open(pkid);
        assertEquals(title + "：明天上午停水", text(detail, R.id.message_title));
        assertEquals("李四", text(detail, R.id.name));
        // Only the length is checked; 19 characters matches a timestamp of the form yyyy-MM-dd
        // HH:mm:ss.
        assertEquals(19, text(detail, R.id.time).length());

        GridView pictures = (GridView) detail.findViewById(R.id.gridview_img);
        // The pictures arrive after the text, so the grid is awaited; one type "1" attachment
        // gives one cell.
        TestSupport.waitFor(() -> pictures.getChildCount() == 1);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        // Tapping the picture must open a popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The 12000 ms that setUp's media info provider reports is shown as 12 seconds once the
        // clip is fetched.
        TestSupport.waitFor(() -> "12秒".equals(text(detail, R.id.dur_time)));
        assertEquals("1KB", text(detail, R.id.record_length));
        // The first tap switches to the pause drawable and the second switches back, so the button
        // toggles.
        detail.findViewById(R.id.do_report).performClick();
        assertEquals(R.drawable.message_zt, background(detail));
        detail.findViewById(R.id.do_report).performClick();
        assertEquals(R.drawable.message_play, background(detail));

        ((EditText) detail.findViewById(R.id.message_respone_edite)).setText("收到，谢谢");
        detail.findViewById(R.id.send_respone).performClick();
        // The reply counter changes only after the server accepts the reply, so it is awaited
        // before the toast is checked.
        TestSupport.waitFor(() -> "共有1条回复".equals(text(detail, R.id.message_respone)));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // Inflates the adapter's first row directly to read the reply's text.
        TextView reply = (TextView) ((android.widget.ListView) detail.findViewById(R.id.listview)).getAdapter()
                .getView(0, null, null).findViewById(R.id.content);
        assertEquals("收到，谢谢", reply.getText().toString());

        detail.findViewById(R.id.check_allpeople).performClick();
        Intent readers = shadowOf(detail).getNextStartedActivity();
        // The read-by screen is given the same pkid.
        assertEquals(pkid, readers.getStringExtra("pkid"));
        // The read list is opened as the sender, Accounts.LI, and must show one reader
        // (Accounts.ZHANG opened it) and none unread.
        Accounts.login(Accounts.LI);
        MessageReadActivity read = Robolectric.buildActivity(MessageReadActivity.class, readers).setup().get();
        TestSupport.waitFor(() -> "已读(1)".equals(((TextView) read.findViewById(R.id.bottom_num)).getText().toString()));
        assertEquals("未读(0)", ((TextView) read.findViewById(R.id.top_num)).getText().toString());
        GridView readBy = (GridView) read.findViewById(R.id.user_bottom);
        TestSupport.waitFor(() -> readBy.getChildCount() == 1);
        readBy.performItemClick(readBy.getChildAt(0), 0, 0);
        Intent profile = shadowOf(read).getNextStartedActivity();
        assertEquals("com.belretra.citybao.activity.UserDetilsActivity", profile.getComponent().getClassName());
        // Tapping the reader opens the profile of code 100001, the account that read the notice.
        assertEquals("100001", profile.getStringExtra("code"));
    }

    @Test
    public void aReplySentBeforeTheNoticeHasLoadedIsPosted() throws Exception {
        String pkid = sendWith("停电" + System.nanoTime());
        Accounts.login(Accounts.ZHANG);
        // Only create() runs here, so the notice has not reached the screen when the reply is
        // tapped.
        MessageDetileActivity detail = Robolectric.buildActivity(MessageDetileActivity.class,
                new Intent().putExtra("pkid", pkid)).create().get();
        ((EditText) detail.findViewById(R.id.message_respone_edite)).setText("收到");
        detail.findViewById(R.id.send_respone).performClick();
        // The reply goes out in the loads' serial queue before the notice reaches the screen.
        CountDownLatch sent = new CountDownLatch(1);
        // A task queued on the same serial executor runs only after the tasks ahead of it, so the
        // latch opening means the reply's task has already run.
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        // The wait is bounded at ten seconds; if it times out, the test fails.
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        TestSupport.waitFor(() -> "共有1条回复".equals(text(detail, R.id.message_respone)));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedVoiceDownloadLeavesNothingToPlayAndABlankReplyIsRefused() throws Exception {
        // The URL names a file the server does not hold, so the voice download fails.
        String pkid = sendWith("缺音频" + System.nanoTime(), attachment("/upload/missing.amr", "3"));
        Accounts.login(Accounts.ZHANG);
        MessageDetileActivity detail = open(pkid);
        // The voice area is shown even though its clip cannot be fetched.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.voice_layout).getVisibility());
        // The reply is sent after the voice download in the same serial queue, so its answer comes later.
        ((EditText) detail.findViewById(R.id.message_respone_edite)).setText("   ");
        detail.findViewById(R.id.send_respone).performClick();
        // Text of spaces only counts as blank and is refused; because of the serial order, this
        // toast also means the voice download has ended.
        TestSupport.waitFor(() -> "请输入回复内容".equals(ShadowToast.getTextOfLatestToast()));
        // The failed clip shows no duration, and tapping play leaves the play drawable in place.
        assertEquals("", text(detail, R.id.dur_time));
        detail.findViewById(R.id.do_report).performClick();
        assertEquals(R.drawable.message_play, background(detail));
    }
}
