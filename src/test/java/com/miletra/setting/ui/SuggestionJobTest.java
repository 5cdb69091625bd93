/*
 * Robolectric test of the feedback screen reached from SettingActivity. An empty submit is
 * refused, a gallery pick fills the first photo slot and a camera shot fills the second. The
 * advice record then holds the text and both uploaded files. pick opens a slot's menu and returns
 * the intent that the chosen entry started, and photo writes the JPEG that the screen receives.
 * setUp starts the server and logs in through SettingJobTest.loggedIn before each test.
 */
package com.miletra.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.activity.SettingActivity;
import com.belretra.citybao.activity.SettingJobTest;

import citybao.stubserver.AdviceArea;
import citybao.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback: photos from the camera and the gallery are uploaded and shown, then the text is sent. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionJobTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        SettingJobTest.loggedIn("13800000001", "123456");
    }

    /** Taps the slot, then the menu entry; returns the intent sent to the camera or gallery. */
    static Intent pick(SuggestionActivity s, int slot, int entry) {
        // Tapping a slot shows an AlertDialog whose custom view holds the entries, so the entry is
        // looked up in that view rather than in the activity.
        s.findViewById(slot).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).getView().findViewById(entry).performClick();
        return shadowOf(s).getNextStartedActivity();
    }

    static void photo(File f) throws Exception {
        // mkdirs covers the camera path, whose folder may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a 40 × 30 bitmap as a JPEG at quality 90; the width of 40 is what the later
            // check on the shown image looks for.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void photosAreUploadedShownAndSentWithTheText() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.bt_feedback).performClick();
        final SuggestionActivity s = Robolectric.buildActivity(SuggestionActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // With both fields empty, submit only shows the fill-in toast.
        s.findViewById(R.id.bt_setting_sugguestion_ok).performClick();
        assertEquals("请填写好完整的内容", ShadowToast.getTextOfLatestToast());

        Intent gallery = pick(s, R.id.iv_setting_sugguestion_pic_1, R.id.tv_gallery);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(s.getCacheDir(), "picked.jpg");
        photo(picked);
        // The gallery result carries the file's URI as its data, as ACTION_GET_CONTENT results do.
        shadowOf(s).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent camera = pick(s, R.id.iv_setting_sugguestion_pic_2, R.id.tv_takephoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the EXTRA_OUTPUT path itself, so the test writes the JPEG there and
        // returns null data.
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
        // A slot's delete icon turns visible once its photo is in place; slot 3 was never filled,
        // so its icon stays GONE.
        TestSupport.waitFor(() -> s.findViewById(R.id.iv_setting_sugguestion_delete_1).getVisibility() == View.VISIBLE
                && s.findViewById(R.id.iv_setting_sugguestion_delete_2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.iv_setting_sugguestion_delete_3).getVisibility());
        // each slot shows the picture as the server serves it back
        final ImageView shown = (ImageView) s.findViewById(R.id.iv_setting_sugguestion_pic_1);
        // A width of 40 shows that the slot displays the bitmap written above, served back from
        // the server.
        TestSupport.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 40);

        ((EditText) s.findViewById(R.id.et_setting_sugguestion)).setText("路灯坏了");
        ((EditText) s.findViewById(R.id.et_setting_sugguestion_contact)).setText("13800000001");
        s.findViewById(R.id.bt_setting_sugguestion_ok).performClick();
        TestSupport.waitFor(s::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The last record is the one just sent. image3 is empty because slot 3 stayed empty, and
        // image1 and image2 are keys of uploaded files in the server's FILES map, each with
        // content.
        Map<String, String> advice = AdviceArea.ADVICE.get(AdviceArea.ADVICE.size() - 1);
        assertEquals("100001", advice.get("userAccount"));
        assertEquals("路灯坏了", advice.get("adviceContent"));
        assertEquals("", advice.get("image3"));
        assertTrue(StubServer.FILES.get(advice.get("image1")).length > 0);
        assertTrue(StubServer.FILES.get(advice.get("image2")).length > 0);
    }
}
