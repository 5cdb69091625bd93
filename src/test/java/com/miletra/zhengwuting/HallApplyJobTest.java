/*
 * Tests online applications and the tracking screens of the hall module, with the stub server's
 * ModulesArea.data as the store that assertions read directly. Each test builds every screen by
 * hand from the intent the previous screen started, then hands back that screen's result with
 * receiveResult, because separately built activities do not deliver results to each other.
 * takePicture stands in for the camera or album app by writing a JPEG where an intent asks.
 * stored, title and row read the server record, the latest dialog title and a list position that
 * the waits and assertions check.
 */
package com.miletra.zhengwuting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miletra.zhengwuting.query.bean.ApplyDataBean;
import com.miletra.zhengwuting.query.bean.MyApplyBean;
import com.miletra.zhengwuting.query.ui.ApplyDataEditActivity;
import com.miletra.zhengwuting.query.ui.QueryActivity;
import com.miletra.zhengwuting.work.ui.WorKFullScreenActivity;
import com.miletra.zhengwuting.work.ui.WorkApplyActivity;
import com.miletra.zhengwuting.work.ui.WorkGuideActivity;
import com.miletra.zhengwuting.work.ui.WorkMyApplyDataActivity;

import citybao.stubserver.ModulesArea;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Applying online from a matter's guide; the user's applications and material library under the tracking tile. */
@RunWith(RobolectricTestRunner.class)
public class HallApplyJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // MainActivity.isMatched is static and outlives a test; resetting it to 0 gives every test
        // the same starting state.
        MainActivity.isMatched = 0;
        HallServicesJobTest.signIn("13800000002");
    }

    /** The camera app: writes a photo to the file the intent names; returns its bytes. */
    static byte[] takePicture(Intent camera) throws Exception {
        // A 64 by 48 image of one colour, compressed at quality 90; the exact bytes written are
        // returned so tests can compare them byte for byte with what the server serves.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(60, 120, 200));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A missing EXTRA_OUTPUT makes this throw NullPointerException; the file is closed before
        // the app under test reads it.
        try (FileOutputStream file = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            file.write(jpeg.toByteArray());
        }
        return jpeg.toByteArray();
    }

    static String title() {
        // String.valueOf turns a null title into "null" instead of throwing, so the title waits
        // simply keep waiting.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** The server's record with F_GUID id in the hall's list name, or null. */
    static JsonObject stored(String name, String id) {
        // A linear scan returning the first match; a missing list makes getAsJsonArray return null
        // and the loop throw, and every element needs an F_GUID or getAsString throws.
        for (JsonElement e : ModulesArea.data.getAsJsonArray(name)) {
            if (e.getAsJsonObject().get("F_GUID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The hall's tracking tile opens "my applications". */
    static QueryActivity tracking() {
        // A new hall is built on each call; the tile's click starts QueryActivity, which is then
        // built from the captured intent.
        MainActivity hall = Robolectric.buildActivity(MainActivity.class).setup().get();
        hall.findViewById(R.id.mQueryRL).performClick();
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class,
                HallServicesJobTest.nextStarted(shadowOf(hall))).setup().get();
        TestSupport.waitFor(() -> query.findViewById(R.id.mApplyDataGV) != null);
        return query;
    }

    @Test
    public void anApplicationGetsItsPicturesAndIsSubmitted() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        WorkGuideActivity guide = Robolectric.buildActivity(WorkGuideActivity.class,
                new Intent().putExtra("F_GUID", "m1")).setup().get();
        // Waits until the guide for matter m1 has loaded its single material before the apply
        // button is used.
        TestSupport.waitFor(() -> ((ListView) guide.findViewById(R.id.mMaterialLV)).getAdapter().getCount() == 1);
        guide.findViewById(R.id.mSubmitApplyB).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(guide).peekNextStartedActivityForResult() != null);
        Intent toApply = shadowOf(guide).getNextStartedActivityForResult().intent;
        // app and images are the live objects in the server store, so the later size checks see
        // the app's uploads without reloading anything.
        JsonObject app = stored("applications", toApply.getStringExtra("F_GUID"));
        JsonArray images = app.getAsJsonArray("images");
        WorkApplyActivity apply = Robolectric.buildActivity(WorkApplyActivity.class, toApply).setup().get();
        LinearLayout rows = apply.findViewById(R.id.mContainerLL);
        // One row for the one material the matter needs.
        TestSupport.waitFor(() -> rows.getChildCount() == 1);

        // sent before the identity card has a picture: refused
        apply.findViewById(R.id.mSubmitApplyB).performClick();
        TestSupport.waitFor(() -> "申报失败".equals(title()));

        rows.getChildAt(0).findViewById(R.id.mChoseB).performClick();
        // Item 0 of the chooser opens the material library.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent toLibrary = shadowOf(apply).getNextStartedActivityForResult().intent;
        WorkMyApplyDataActivity library = Robolectric.buildActivity(WorkMyApplyDataActivity.class, toLibrary).setup().get();
        GridView pictures = library.findViewById(R.id.mMyApplyDataGV);
        TestSupport.waitFor(() -> pictures.getAdapter().getCount() > 0);
        // Picking the first picture sets the library's result, which the next line hands back to
        // the apply screen.
        pictures.performItemClick(null, 0, 0);
        shadowOf(apply).receiveResult(toLibrary, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        TestSupport.waitFor(() -> images.size() == 1);
        // The chosen image must point at the same address as library record l1.
        assertEquals(stored("library", "l1").get("ZJURL"), images.get(0).getAsJsonObject().get("path"));

        rows.getChildAt(0).findViewById(R.id.mChoseB).performClick();
        // Item 1 of the chooser opens the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
        byte[] photo = takePicture(camera);
        // RESULT_OK with no data, as a camera app that wrote to EXTRA_OUTPUT answers; the app
        // reads the file it named.
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> images.size() == 2);
        String path = images.get(1).getAsJsonObject().get("path").getAsString();
        // The stored path is an address the stub server serves, and its bytes must equal the
        // written JPEG, so the upload is not re-encoded.
        try (java.io.InputStream served = new URL(path).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }

        // the photo taken out again from the full view, then the application sent
        GridView chosen = rows.getChildAt(0).findViewById(R.id.mChosedImageGV);
        TestSupport.waitFor(() -> chosen.getAdapter().getCount() == 2);
        // Position 1 is the camera photo, added after the library picture.
        chosen.performItemClick(null, 1, 1);
        Intent toFull = shadowOf(apply).getNextStartedActivityForResult().intent;
        WorKFullScreenActivity full = Robolectric.buildActivity(WorKFullScreenActivity.class, toFull).setup().get();
        TestSupport.waitFor(() -> ((ImageView) full.findViewById(R.id.mPhotoIV)).getDrawable() != null);
        full.findViewById(R.id.mDeletB).performClick();
        shadowOf(apply).receiveResult(toFull, Activity.RESULT_OK, null);
        // Deleting in the full view must shrink both the grid and the server list back to the
        // library picture alone.
        TestSupport.waitFor(() -> chosen.getAdapter().getCount() == 1 && images.size() == 1);
        apply.findViewById(R.id.mSubmitApplyB).performClick();
        TestSupport.waitFor(() -> "已申报".equals(title()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(apply::isFinishing);
        // The apply screen's result code goes back to the guide, which must then finish.
        shadowOf(guide).receiveResult(toApply, shadowOf(apply).getResultCode(), null);
        assertTrue(guide.isFinishing());
        assertEquals("已提交", app.get("F_STATENAME").getAsString());
        assertTrue(app.get("F_APPLICATIONCODE").getAsString().startsWith("RS"));
    }

    /**
     * Returns the first position whose MyApplyBean id matches, or -1; an item of another type
     * throws ClassCastException.
     */
    static int row(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MyApplyBean) list.getAdapter().getItem(i)).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void applicationsTickedInEditModeAreDeleted() {
        QueryActivity query = tracking();
        ListView mine = query.findViewById(R.id.mMyApplyListLV);
        // before is read only after a1 has loaded, so the count covers the whole list.
        TestSupport.waitFor(() -> row(mine, "a1") >= 0);
        int before = mine.getAdapter().getCount();
        query.findViewById(R.id.mEditB).performClick();
        // nothing ticked: nothing goes
        query.findViewById(R.id.mDeleteB).performClick();
        assertEquals(before, mine.getAdapter().getCount());
        assertNotNull(stored("applications", "a1"));

        ((CheckBox) mine.getAdapter().getView(row(mine, "a1"), null, mine).findViewById(R.id.mIsCheckedCB)).performClick();
        query.findViewById(R.id.mDeleteB).performClick();
        TestSupport.waitFor(() -> row(mine, "a1") < 0);
        assertEquals(before - 1, mine.getAdapter().getCount());
        assertNull(stored("applications", "a1"));
    }

    @Test
    public void theLibraryTabAddsAPictureChosenFromTheAlbumAsAFile() throws Exception {
        QueryActivity query = tracking();
        // Switches to the material library tab.
        query.findViewById(R.id.mApplyMaterialB).performClick();
        GridView library = query.findViewById(R.id.mApplyDataGV);
        // kept is the server's live list, so the new record shows up in it at index before.
        JsonArray kept = ModulesArea.data.getAsJsonArray("library");
        int before = kept.size();
        TestSupport.waitFor(() -> library.getAdapter().getCount() > 0);
        query.findViewById(R.id.mAddDataB).performClick();
        // Item 1 of the add dialog opens the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(query).getNextStartedActivityForResult().intent;
        // an older album app answers with the picture's file address
        java.io.File picture = new java.io.File(query.getCacheDir(), "album.jpg");
        // takePicture is reused with a made-up intent only to write the file that the album answer
        // points at.
        byte[] photo = takePicture(new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture)));
        shadowOf(query).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitFor(() -> kept.size() == before + 1);
        try (java.io.InputStream served = new URL(kept.get(before).getAsJsonObject().get("ZJURL").getAsString()).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }
    }

    @Test
    public void theLibraryTabTakesAPhotoAndDeletesIt() throws Exception {
        QueryActivity query = tracking();
        query.findViewById(R.id.mApplyMaterialB).performClick();
        GridView library = query.findViewById(R.id.mApplyDataGV);
        JsonArray kept = ModulesArea.data.getAsJsonArray("library");
        int before = kept.size();
        TestSupport.waitFor(() -> library.getAdapter().getCount() > 0);
        int shown = library.getAdapter().getCount();

        // the camera closed without a picture: nothing is added
        query.findViewById(R.id.mAddDataB).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A cancelled camera result must leave the grid count unchanged.
        shadowOf(query).receiveResult(shadowOf(query).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(shown, library.getAdapter().getCount());

        query.findViewById(R.id.mAddDataB).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(query).getNextStartedActivityForResult().intent;
        byte[] photo = takePicture(camera);
        shadowOf(query).receiveResult(camera, Activity.RESULT_OK, null);
        // The new item is appended at position shown; the wait needs both its image state at 1 and
        // one more record on the server.
        TestSupport.waitFor(() -> ((ApplyDataBean) library.getAdapter().getItem(shown)).getImageState() == 1
                && kept.size() == before + 1);
        JsonObject added = kept.get(before).getAsJsonObject();
        try (java.io.InputStream served = new URL(added.get("ZJURL").getAsString()).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }

        library.performItemClick(null, shown, shown);
        Intent toEdit = shadowOf(query).getNextStartedActivityForResult().intent;
        ApplyDataEditActivity edit = Robolectric.buildActivity(ApplyDataEditActivity.class, toEdit).setup().get();
        edit.findViewById(R.id.mDeletB).performClick();
        // The edit screen's result is handed back, after which the grid must return to its old
        // count and the server record must be gone.
        shadowOf(query).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestSupport.waitFor(() -> library.getAdapter().getCount() == shown);
        assertNull(stored("library", added.get("F_GUID").getAsString()));
    }
}
