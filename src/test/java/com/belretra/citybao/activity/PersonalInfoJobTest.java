/*
 * Drives the personal-info screens against the stub server and checks three things: that edited
 * profile fields reach the server and are shown, that a camera or album avatar is cropped and
 * uploaded, and that applicant data is saved and reloaded. Each test first registers a fresh user
 * into Constants.userInfo, and every screen reads that user. The edit helper opens a row's editor
 * and, when the value is accepted, hands the editor's result back to the info screen. The saved
 * helper then waits until the screen has written the value to its "main" preferences. Only after
 * that wait do the tests check the server's copy through UserArea.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;

import citybao.stubserver.ApplicantArea;
import citybao.stubserver.FileArea;
import citybao.stubserver.StubServer;
import citybao.stubserver.UserArea;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal info: the stored user's fields, ID number and sex, the avatar, and the applicant data. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoJobTest {

    @Before
    public void setUp() throws Exception {
        // The stub server must be up before registering, because register talks to it.
        TestSupport.startServer();
        // Every screen in these tests reads Constants.userInfo, so each test starts as the newly
        // registered user.
        Constants.userInfo = PeopleJobTest.register();
    }

    private static String text(Activity a, int id) {
        // Reads a TextView's current text as a String so it can be compared with assertEquals.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, String> stored() {
        // Looks up the server's record for the current user by its code; a field the server never
        // got comes back null.
        return UserArea.find("code", Constants.userInfo.getCode());
    }

    /** Waits until the update is done: the screen then keeps the value in its preferences. */
    private static void saved(Activity info, String key, String value) {
        // Uses the preference write as the signal that the asynchronous update finished, since the
        // screen writes it only after the server reply.
        TestSupport.waitFor(() -> value.equals(info.getSharedPreferences("main", Context.MODE_PRIVATE).getString(key, null)));
    }

    /** Opens a row's edit screen, types the value and taps 完成; an accepted value comes back. */
    private static Activity edit(IndividualCenterActivity info, int row, String value, boolean accepted) {
        info.findViewById(row).performClick();
        // Takes the intent the row started for a result, which is needed later to route the result
        // back.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        // The ID card row opens EditIDCardActivity; all the other rows open
        // EditInformtionActivity.
        Class<? extends Activity> screen = row == R.id.IDCard_layout ? EditIDCardActivity.class : EditInformtionActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the editor from the very intent the info screen sent, so it gets the same extras.
        final Activity editor = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit)).setText(value);
        // R.id.detils is the 完成 button that submits the typed value.
        editor.findViewById(R.id.detils).performClick();
        if (accepted) {
            // An accepted value finishes the editor; a refused one leaves it open, which callers
            // check with isFinishing.
            TestSupport.waitFor(editor::isFinishing);
            // Robolectric does not pass results between separately built activities, so the
            // editor's result code and intent are fed to the info screen by hand.
            shadowOf(info).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
        // The editor is returned so callers can see whether it stayed open after a refused value.
        return editor;
    }

    @Test
    public void editedFieldsAreSavedOnTheServerAndShown() {
        IndividualCenterActivity info = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        // A new user shows its own code and the 未认证 state before anything is edited.
        assertEquals(Constants.userInfo.getCode(), text(info, R.id.user_vcode));
        assertEquals("未认证", text(info, R.id.tv_auth));
        // server field, value, and the key under which the screen keeps it once the update is done
        String[][] fields = {{"userName", "小王", "name"}, {"user_sign", "天天开心", "user_sign"},
                {"email", "wang@example.com", "meail"}, {"trueName", "王小明", "truename"}, {"address", "潍坊市高新区", "adrms"}};
        // rows, shown and fields are parallel arrays: index i names the row to tap, the TextView
        // to check, and the matching fields entry.
        int[] rows = {R.id.nick_layout, R.id.signature_layout, R.id.email_layout, R.id.name_layout, R.id.address_layout};
        int[] shown = {R.id.user_nickname, R.id.user_signature, R.id.user_email, R.id.user_nmae, R.id.user_address};
        // For each field, three checks follow in order: the preference wait, then the server
        // value, then the shown text. The server and shown checks rely on the wait having passed.
        for (int i = 0; i < rows.length; i++) {
            edit(info, rows[i], fields[i][1], true);
            saved(info, fields[i][2], fields[i][1]);
            assertEquals(fields[i][1], stored().get(fields[i][0]));
            assertEquals(fields[i][1], text(info, shown[i]));
        }

        edit(info, R.id.IDCard_layout, "370702199001011234", true);
        saved(info, "idcard", "370702199001011234");
        assertEquals("370702199001011234", stored().get("idcard"));
        // The full number is stored but shown masked, keeping the first 6 and last 4 digits:
        // 370702199001011234 becomes 370702 + 8 stars + 1234.
        assertEquals("370702********1234", text(info, R.id.IDCard_nmae));

        info.findViewById(R.id.sex_layout).performClick();
        // Item 0 of the sex dialog is stored as "1" and shown as 男.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        saved(info, "sex", "1");
        assertEquals("1", stored().get("sex"));
        assertEquals("男", text(info, R.id.user_sex));
    }

    @Test
    public void badInputIsRefusedAndNameAndIdAreLockedOnceAuthenticated() throws Exception {
        IndividualCenterActivity info = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        // An email without a domain is refused with a toast, and the editor stays open.
        assertFalse(edit(info, R.id.email_layout, "wang@", false).isFinishing());
        assertEquals("邮箱输入有误", ShadowToast.getTextOfLatestToast());
        // A 14-digit ID number is refused the same way.
        assertFalse(edit(info, R.id.IDCard_layout, "37070219900101", false).isFinishing());
        assertEquals("身份证号码不合法", ShadowToast.getTextOfLatestToast());
        // Neither refused value reached the server.
        assertNull(stored().get("email"));
        assertNull(stored().get("idcard"));

        UserInfo authed = new UserInfo();
        authed.setPhone("13800000002");
        authed.setPassword("654321");
        // Logs in as a different, already authenticated account, checking that the login call
        // succeeds, and makes it the current user.
        assertTrue(new UserManager().login(authed).isSuccess());
        Constants.userInfo = authed;
        IndividualCenterActivity mine = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        assertEquals("已认证", text(mine, R.id.tv_auth));
        mine.findViewById(R.id.name_layout).performClick();
        mine.findViewById(R.id.IDCard_layout).performClick();
        // Once the account is authenticated, tapping the name and ID rows starts no editor at all.
        assertNull(shadowOf(mine).getNextStartedActivityForResult());
    }

    /** The camera app: writes its photo to the file the intent names. */
    private static void takePicture(Intent camera) throws Exception {
        // The screen names the output file in EXTRA_OUTPUT and reads the photo from there
        // afterwards, so the file must be written before the result is delivered.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 60, 60));
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            // A 640x480 JPEG, distinct from the 320x320 crop, so the upload check can tell which
            // image was sent.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
    }

    /** The crop app: returns the 320x320 square it cut from the picture. */
    private static Intent crop(Intent crop) {
        // Checks that the screen asked for the crop action before answering it.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap square = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.rgb(200, 60, 60));
        // The cropped bitmap is returned in the "data" extra, where the screen reads it.
        return new Intent().putExtra("data", square);
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndLoadsBack() throws Exception {
        IndividualCenterActivity info = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        info.findViewById(R.id.my_head).performClick();
        // The avatar tap opens a popup window; its camera item starts the capture.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        takePicture(camera);
        // The camera result carries no intent; the photo is already in the file.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // Accepting the photo makes the screen start the crop request next.
        Intent cut = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(cut, Activity.RESULT_OK, crop(cut));

        // extend3 holds the avatar's server path; it stays null or empty until the upload and
        // profile update finish.
        TestSupport.waitFor(() -> stored().get("extend3") != null && !stored().get("extend3").isEmpty());
        String path = stored().get("extend3");
        // Uploaded files are kept under "/city" plus the stored path; a width of 320 shows the
        // crop, not the 640-wide photo, was sent.
        Bitmap uploaded = BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(StubServer.FILES.get("/city" + path)));
        assertEquals(320, uploaded.getWidth());
        // After a successful upload the screen broadcasts "set_ico".
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "set_ico".equals(i.getAction())));
        // The path also lands in the screen's preferences under extend3.
        TestSupport.waitFor(() -> path.equals(info.getSharedPreferences("main", Context.MODE_PRIVATE).getString("extend3", null)));

        final IndividualCenterActivity again = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        // A newly opened screen loads the avatar from the stored path.
        TestSupport.waitFor(() -> ((ImageView) again.findViewById(R.id.user_head)).getDrawable() != null);
    }

    @Test
    public void failedUploadKeepsTheAvatarAndSaysSo() {
        // Makes every upload fail for this test only.
        StubServer.route("/city/upload.do", r -> StubServer.reply(false, "上传失败"));
        try {
            IndividualCenterActivity info = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
            info.findViewById(R.id.my_head).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.item_popupwindows_Photo).performClick();
            Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, album.getAction());
            shadowOf(info).receiveResult(album, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/1")));
            Intent cut = shadowOf(info).getNextStartedActivityForResult().intent;
            shadowOf(info).receiveResult(cut, Activity.RESULT_OK, crop(cut));
            // The failure reply produces this toast.
            TestSupport.waitFor(() -> "上传头像失败，请重新上传".equals(ShadowToast.getTextOfLatestToast()));
            // No path was stored, and no "set_ico" broadcast went out.
            assertNull(stored().get("extend3"));
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "set_ico".equals(i.getAction())));
        } finally {
            // Restored in finally so the normal upload route is back even when an assertion above
            // fails.
            StubServer.route("/city/upload.do", FileArea::upload);
        }
    }

    @Test
    public void applicantDataIsAddedThenLoadedAndChanged() {
        final EditApplyDataActivity first = Robolectric.buildActivity(EditApplyDataActivity.class).setup().get();
        String[] typed = {"王小明", "王大明", "潍坊市奎文区", "13900000001"};
        int[] ids = {R.id.mUserNameET, R.id.mUserContractET, R.id.mUserAddressET, R.id.mUserPhoneET};
        // The load finds nothing stored yet, and the wait closes.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < ids.length; i++) {
            ((EditText) first.findViewById(ids[i])).setText(typed[i]);
        }
        first.findViewById(R.id.mUserSubmitB).performClick();
        // Submitting asks for confirmation; only the positive button sends the data.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(first::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Applicant data is stored on the server under the user's code.
        assertEquals("王小明", ApplicantArea.APPLICANTS.get(Constants.userInfo.getCode()).get("name"));

        final EditApplyDataActivity again = Robolectric.buildActivity(EditApplyDataActivity.class).setup().get();
        // A second screen loads the stored data, so the address appears once the load finishes.
        TestSupport.waitFor(() -> "潍坊市奎文区".equals(text(again, R.id.mUserAddressET)));
        // The phone is shown masked: 13900000001 becomes 139****0001, keeping the first 3 and last
        // 4 digits.
        assertEquals("139****0001", text(again, R.id.mUserPhoneET));
        ((EditText) again.findViewById(R.id.mUserAddressET)).setText("潍坊市潍城区");
        ((EditText) again.findViewById(R.id.mUserPhoneET)).setText("13900000002");
        again.findViewById(R.id.mUserSubmitB).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing marks the end of the update.
        TestSupport.waitFor(again::isFinishing);
        assertEquals("潍坊市潍城区", ApplicantArea.APPLICANTS.get(Constants.userInfo.getCode()).get("address"));
        // A phone typed in full replaces the stored number.
        assertEquals("13900000002", ApplicantArea.APPLICANTS.get(Constants.userInfo.getCode()).get("mobilephone"));
    }

    @Test
    public void maskedPhoneIsKeptWhenAnotherFieldIsChanged() {
        // Seeds applicant data directly on the server, so the screen loads it without an earlier
        // submit.
        ApplicantArea.APPLICANTS.put(Constants.userInfo.getCode(), new HashMap<>(Map.of("name", "王小明",
                "contract", "王大明", "address", "潍坊市奎文区", "mobilephone", "13900000001")));
        final EditApplyDataActivity edit = Robolectric.buildActivity(EditApplyDataActivity.class).setup().get();
        // Waiting for the masked phone also proves the load finished.
        TestSupport.waitFor(() -> "139****0001".equals(text(edit, R.id.mUserPhoneET)));
        ((EditText) edit.findViewById(R.id.mUserAddressET)).setText("潍坊市潍城区");
        edit.findViewById(R.id.mUserSubmitB).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // Submitting with the mask still in the phone field keeps the full stored number, not the
        // mask text.
        assertEquals("13900000001", ApplicantArea.APPLICANTS.get(Constants.userInfo.getCode()).get("mobilephone"));
    }
}
