/*
 * Robolectric tests of the version check that the splash screen runs. VersionArea.set chooses the
 * version the stub server reports and a second flag; by the test names, "0" marks an optional
 * update and "1" a forced one. tearDown sets it back to "1","0" so later tests see no offer. The
 * tests cover an optional update that downloads to 100% but does not install, a refused forced
 * update that closes the app, no offer for the same version, and a failed download that lets the
 * app carry on.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.widget.UpdateAppDialog;

import citybao.stubserver.VersionArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The update: a newer version on the server is offered, downloaded and checked before install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Without this reset, any test run later would meet an update offer during the splash
        // screen.
        VersionArea.set("1", "0");
    }

    @Test
    public void newerVersionIsDownloadedAndAnUnsignedApkIsNotInstalled() {
        VersionArea.set("2", "0");
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // A newer version than "1" makes the splash screen show this alert before moving on.
        assertEquals("检测到新版本, 立即更新？", shadowOf(offer).getMessage().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download, which shows its progress in an UpdateAppDialog;
        // the dialog closes when the download ends.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        final Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        // The progress text reads (100%), which shows the whole file was read before the dialog
        // closed.
        assertEquals("(100%)", ((TextView) progress.findViewById(R.id.update_view_prs)).getText().toString());
        // The placeholder APK is not signed with the app's key: it is deleted, not installed.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateRefusedClosesTheAppAndSameVersionShowsNoOffer() {
        VersionArea.set("2", "1");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Refusing a forced update must finish the splash screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(home::isFinishing);

        // reset clears the last recorded alert, so the null check below sees only what the second
        // start shows.
        ShadowAlertDialog.reset();
        VersionArea.set("1", "0");
        final HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The test waits for the next screen to start, which proves the version check has
        // finished, before it asserts that no offer appeared.
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedDownloadOfAnOptionalUpdateGoesOnToTheApp() {
        VersionArea.set("2", "0");
        String url = VersionArea.url;
        // The download address is pointed at a file that does not exist; the finally block
        // restores it so other tests get the real file.
        VersionArea.url = url + ".missing";
        try {
            final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The test passes once the splash screen starts the next screen after the download
            // fails.
            TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        } finally {
            VersionArea.url = url;
        }
    }
}
