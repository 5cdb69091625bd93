/*
 * Tests the class camera flow under Robolectric against the stub server. tapCamera pins
 * ModulesArea's clock to a time of day, opens the camera list for child "ch1", taps the first
 * camera and returns the play intent, which is null when only a toast appeared. drawn renders a
 * view onto a recording Canvas so the live view's texts and bitmaps can be inspected in draw
 * order. Tests change two shared statics, the clock and the recorder, so tearDown puts both back
 * after each test.
 */
package com.miletra.zhangzhongbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;

import citybao.stubserver.ModulesArea;
import citybao.stubserver.Recorder;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A child's class cameras: the open time, and the live view from the recorder. */
@RunWith(RobolectricTestRunner.class)
public class ZzbPlayVideoJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        ZzbJobTest.signIn("13800000002");
    }

    @After
    public void tearDown() {
        // ModulesArea.clock is static and tapCamera overwrites it, so resetting it here keeps
        // later tests on real time.
        ModulesArea.clock = Clock.systemDefaultZone();
        // One test stops the recorder; restarting it here means the next test finds it running.
        Recorder.start();
    }

    /** Taps the first camera of the child's list at that time of day; the play screen's intent, or null. */
    static Intent tapCamera(String time) {
        // time is "HH:mm"; appending ":00Z" makes an ISO instant, e.g. "10:00" becomes 10:00:00
        // UTC on a fixed day, and any other shape makes Instant.parse throw.
        ModulesArea.clock = Clock.fixed(Instant.parse("2024-05-08T" + time + ":00Z"), ZoneOffset.UTC);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZzbChooseVideoActivity.class).putExtra("id", "ch1");
        ZzbChooseVideoActivity a = Robolectric.buildActivity(ZzbChooseVideoActivity.class, in).setup().get();
        // The list fills asynchronously, so this waits for at least one row; getChildAt(0) below
        // would otherwise return null.
        TestSupport.waitFor(() -> a.findViewById(R.id.mVideoListRV) != null
                && ((RecyclerView) a.findViewById(R.id.mVideoListRV)).getChildCount() > 0);
        // Clearing earlier toasts makes the wait below end only on a toast caused by this click.
        ShadowToast.reset();
        ((RecyclerView) a.findViewById(R.id.mVideoListRV)).getChildAt(0).performClick();
        // Either outcome ends the wait: a refused tap leaves a toast, an accepted one starts the
        // play screen; peek does not consume the intent, so the next line still gets it.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                || shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** What the live view draws: the texts and the pictures. */
    static List<Object> drawn(View view) {
        List<Object> out = new ArrayList<>();
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        // Only these two overloads are recorded; other drawText or drawBitmap overloads reach the
        // normal Canvas.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // super is not called, so the text is recorded, not rendered.
                out.add(text);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                out.add(bitmap);
            }
        });
        // Each call starts a fresh list, so two calls compare separate renderings.
        return out;
    }

    @Test
    public void cameraOutsideItsOpenTimeIsRefusedInsideItPlaysTheChannelsPicture() {
        // At 12:30 the tap is refused: no intent is started and the open-time toast is shown.
        assertNull(tapCamera("12:30"));
        assertEquals("不在开放时间内", ShadowToast.getTextOfLatestToast());

        Intent play = tapCamera("10:00");
        ActivityController<ZzbPlayVideoActivity> c = Robolectric.buildActivity(ZzbPlayVideoActivity.class, play)
                .setup();
        View view = ((FrameLayout) c.get().findViewById(R.id.mPlayVideoFL)).getChildAt(0);
        // Frames arrive from the recorder asynchronously, so the view is redrawn until it draws
        // something.
        TestSupport.waitFor(() -> !drawn(view).isEmpty());
        // the recorder's picture, then the frame rate
        assertTrue(drawn(view).get(0) instanceof Bitmap);
        c.pause().stop();
    }

    @Test
    public void aPausedViewPlaysNewPicturesAgainWhenItResumes() throws Exception {
        ActivityController<ZzbPlayVideoActivity> c = Robolectric.buildActivity(ZzbPlayVideoActivity.class,
                tapCamera("10:00")).setup();
        View view = ((FrameLayout) c.get().findViewById(R.id.mPlayVideoFL)).getChildAt(0);
        TestSupport.waitFor(() -> !drawn(view).isEmpty());
        c.pause();
        // The pause gives any frame already in flight time to land before the last picture is
        // taken.
        Thread.sleep(500);
        Object last = drawn(view).get(0);
        c.resume();
        // The comparison is by reference, so any new Bitmap instance ends the wait, even one with
        // the same pixels.
        TestSupport.waitFor(() -> drawn(view).get(0) != last);
        c.pause().stop();
    }

    @Test
    public void withTheRecorderStoppedTheViewReportsThatItCannotConnect() throws Exception {
        Intent play = tapCamera("10:00");
        // Stopping the recorder after the tap lets the tap itself succeed, so only the play
        // screen's connection fails.
        Recorder.stop();
        ActivityController<ZzbPlayVideoActivity> c = Robolectric.buildActivity(ZzbPlayVideoActivity.class, play)
                .setup();
        View view = ((FrameLayout) c.get().findViewById(R.id.mPlayVideoFL)).getChildAt(0);
        // The failure message is drawn with drawText, so contains needs the exact string.
        TestSupport.waitFor(() -> drawn(view).contains("视频连接失败"));
        c.pause().stop();
    }
}
