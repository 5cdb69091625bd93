/*
 * Tests the people screens against the server that setUp starts, giving each test a fresh account
 * from register and storing it in Constants.userInfo as the logged-in user. Tests cover the QR
 * card and scan, a user's profile with its chat, call and more buttons, friend requests and the
 * blacklist case, and setting a friend's remark. The QR path decodes the card's bitmap with ZXing
 * and feeds the scanner a camera frame encoded with ZXing as well. Screens are chained by hand:
 * each next screen is built from the intent the previous one started, and results are passed back
 * with receiveResult.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.db.DBManager;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.ChatJobTest;
import com.easemob.chatuidemo.activity.ContactsJobTest;
import com.easemob.chatuidemo.activity.NewFriendsMsgActivity;
import com.easemob.chatuidemo.domain.User;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miletra.qrcode.camera.CameraManager;

import citybao.stubserver.UserArea;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** People: my QR card and the scan, a user's profile, a friend's remark. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobTest {

    /**
     * Numbers the accounts; the first gives 13950000001. %04d pads to four digits, so the phones
     * stay 11 digits up to the 9999th account.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // setUp replaces the logged-in user before every test, so friend requests and remarks
        // start from an account that has none.
        Constants.userInfo = register();
    }

    /** A new account, logged in on the city server (and its chat account on the chat stand-in). */
    static UserInfo register() throws Exception {
        UserInfo user = new UserInfo();
        user.setPhone("1395000" + String.format("%04d", PHONES.incrementAndGet()));
        // Asks the server for a verification code; the code comes back through getRemake and is
        // copied into the user's remark before resister.
        NetResponse code = new UserManager().VerificationCode(user);
        user.setRemark(code.getRemake());
        user.setPassword("123456");
        assertTrue(new UserManager().resister(user).isSuccess());
        return user;
    }

    /**
     * Signs in on the chat manager and fails the test unless onSuccess arrives within 5 seconds;
     * onError is ignored, so an error shows only as that timeout.
     */
    static void chatLogin(String name, String password) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        EMChatManager.getInstance().login(name, password, new EMCallBack() {
            public void onSuccess() {
                done.countDown();
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static UserDetilsActivity profile(String code, String type) {
        // The tests pass type "1" when they add a friend or open a scanned profile, and "2" for
        // the profile of a friend.
        Intent intent = new Intent().putExtra("code", code).putExtra("type", type);
        return Robolectric.buildActivity(UserDetilsActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void qrCardShowsMeAndTheScannedUsersProfileOpens() {
        final QRCodeActivity card = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertEquals(Constants.userInfo.getUserName(), text(card, R.id.user_name));
        // The QR image is set after the screen opens, so it is awaited before decoding.
        TestSupport.waitFor(() -> ((ImageView) card.findViewById(R.id.erweima)).getDrawable() != null);
        // The card is the QR code of my account's code.
        assertEquals(Constants.userInfo.getCode(), read(((ImageView) card.findViewById(R.id.erweima)).getDrawable()));

        // The scanner is started for a result, so its answer reaches the card through
        // receiveResult.
        card.findViewById(R.id.search_btn).performClick();
        Intent scan = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        final MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        // The surface appears, the camera opens, and a frame holding 李四's code arrives.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        // surfaceCreated opens the camera, which is read from CameraManager's private field; the
        // frame is sized to its preview size so that the decoder gets matching dimensions.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Delivers a frame that holds account code 100002, as if the camera had captured it.
        shadowOf(camera).invokePreviewCallback(frame("100002", size.width, size.height));
        TestSupport.waitFor(capture::isFinishing);
        // A successful decode finishes the scanner with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // Passes the scanner's result back to the card as the system would; the card then opens
        // the profile of the scanned code with type "1".
        shadowOf(card).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(UserDetilsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100002", next.getStringExtra("code"));
        assertEquals("1", next.getStringExtra("type"));
    }

    private static String read(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // HybridBinarizer turns the luminance into black and white for QRCodeReader; any
            // decode failure becomes an AssertionError that carries its cause.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A camera preview frame (YUV 4:2:0): the code in black on white in its brightness plane. */
    private static byte[] frame(String text, int width, int height) {
        try {
            // The code is square, sized to the shorter side, and drawn at the top left; a 640x480
            // preview gets a 480x480 code in columns 0 to 479.
            int side = Math.min(width, height);
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            // width*height brightness bytes followed by half as many colour bytes; 640x480 gives
            // 307200 + 153600 = 460800.
            byte[] yuv = new byte[width * height * 3 / 2];
            // 128 is neutral colour, so only the brightness written below affects decoding; the
            // loop overwrites every brightness byte.
            Arrays.fill(yuv, (byte) 128);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become 0 (black); everything else, including the strip outside
                    // the square, becomes 255 (white).
                    yuv[y * width + x] = x < side && y < side && code.get(x, y) ? 0 : (byte) 255;
                }
            }
            return yuv;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void profileLoadsTheUserAndOffersChatCallAndMore() {
        // The profile loads in the background, so the title is awaited before the other fields are
        // read.
        final UserDetilsActivity screen = profile("100002", "2");
        TestSupport.waitFor(() -> "李四".equals(text(screen, R.id.title)));
        assertEquals("潍V号: 100002", text(screen, R.id.vv_code));
        assertEquals("安丘市", text(screen, R.id.address));

        screen.findViewById(R.id.send_messge).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is addressed by the chat user name that UserArea holds for code 100002,
        // not by the code itself.
        assertEquals(UserArea.find("code", "100002").get("hxusername"), chat.getStringExtra("userId"));

        screen.findViewById(R.id.paly_phone).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("将要拨打电话: 13800000002", shadowOf(ask).getMessage().toString());
        // Confirming the dialog starts ACTION_CALL to the number shown in the message, after a
        // delay that the wait covers.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        screen.findViewById(R.id.more_btn).performClick();
        // More is started for a result, so the settings screen can hand back a changed remark.
        Intent more = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FriendSetActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("100002", more.getStringExtra("code"));
    }

    /** The logged-in user asks 李四 (100002) to be a friend from his profile, as the app does. */
    private static UserDetilsActivity askLiSiToBeAFriend() throws InterruptedException {
        // The friend request goes through the chat manager, so the new user first signs in to chat
        // with the credentials stored on Constants.userInfo.
        chatLogin(Constants.userInfo.getHxusername(), Constants.userInfo.getHxuserpwd());
        final UserDetilsActivity screen = profile("100002", "1");
        TestSupport.waitFor(() -> "李四".equals(text(screen, R.id.title)));
        // The add button must be offered, since the new account is not yet a friend of 100002.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addfriend).getVisibility());
        screen.findViewById(R.id.addfriend).performClick();
        TestSupport.waitFor(() -> screen.getString(R.string.send_successful).equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    @Test
    public void addFriendSendsTheRequestAndAnUnknownCodeClosesTheProfile() throws Exception {
        UserDetilsActivity screen = askLiSiToBeAFriend();
        // The request goes to the chat account that the profile's code names.
        chatLogin("100002", "hx100002");
        // Signing in as 100002 reads the requests that account received; the entry under the new
        // user's chat name must hold the Add_a_friend text.
        assertEquals(screen.getString(R.string.Add_a_friend),
                EMContactManager.getInstance().getFriendRequests().get(Constants.userInfo.getHxusername()));

        // A code the server does not know makes the profile show a toast and finish.
        final UserDetilsActivity unknown = profile("999999", "1");
        TestSupport.waitFor(unknown::isFinishing);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingAFriendWhoIsOnTheBlacklistSaysToTakeThemOffIt() {
        // 100002 is put both in the contact list and on the blacklist, so the add button meets a
        // friend who is blocked.
        CityBaoApplication.getInstance().getContactList().put("100002", new User());
        EMContactManager.getInstance().saveBlackList(Arrays.asList("100002"));
        // As on a device, starting a screen that the app does not declare fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            final UserDetilsActivity screen = profile("100002", "1");
            TestSupport.waitFor(() -> "李四".equals(text(screen, R.id.title)));
            screen.findViewById(R.id.addfriend).performClick();
            // The toast is read right after the tap, with no wait, so the blacklist case must
            // answer within the click.
            assertEquals("此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可", ShadowToast.getTextOfLatestToast());
        } finally {
            // Empties the blacklist in finally, so later tests do not start with 100002 blocked.
            EMContactManager.getInstance().saveBlackList(Arrays.<String>asList());
        }
    }

    /**
     * Logs the registered user in on the login screen, which downloads the remark database; done when the
     * login screen closes (the list of started screens is the whole app's, and may hold an earlier one).
     */
    private static void logIn(String phone) {
        final LoginActivity login = LoginJobTest.type(phone, "123456");
        TestSupport.waitFor(login::isFinishing);
    }

    private static String chatName(String code) {
        Intent intent = new Intent().putExtra("username", code);
        // Builds the chat details screen for the code and returns the name it shows for that user.
        return text(Robolectric.buildActivity(ChatDetilsActivity.class, intent).setup().get(), R.id.user_name);
    }

    @Test
    public void aFriendMadeThroughTheChatRequestHasItsNameAndRemarkAfterTheNextLogIn() throws Exception {
        String phone = Constants.userInfo.getPhone();
        String me = Constants.userInfo.getHxusername();
        askLiSiToBeAFriend();
        // 李四 accepts on the friend requests screen.
        Accounts.login(Accounts.LI);
        NewFriendsMsgActivity requests = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        // ChatJobTest.all collects the ListViews under the window, and the first is the request
        // list; ContactsJobTest.row finds the row for the requester's chat name followed by a
        // colon.
        ListView list = ChatJobTest.all(requests.getWindow().getDecorView(), ListView.class).get(0);
        int position = ContactsJobTest.row(list, me + ":");
        // Tapping the request accepts it on behalf of Accounts.LI.
        list.performItemClick(null, position, position);
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());

        // Logging in again as the new user downloads the contact data that now includes 100002.
        logIn(phone);
        // The friend's row comes with the log in's remark database.
        assertEquals("李四", chatName("100002"));
        assertEquals("李四", CityBaoApplication.getInstance().getContactList().get("100002").getNick());
        final UserDetilsActivity screen = profile("100002", "2");
        TestSupport.waitFor(() -> "李四".equals(text(screen, R.id.title)));
        screen.findViewById(R.id.more_btn).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;

        final FriendSetActivity set = Robolectric.buildActivity(FriendSetActivity.class, settings).setup().get();
        set.findViewById(R.id.set_beizhu).performClick();
        Intent edit = shadowOf(set).getNextStartedActivityForResult().intent;
        EditInformtionActivity editor = Robolectric.buildActivity(EditInformtionActivity.class, edit).setup().get();
        assertEquals("设置备注", text(editor, R.id.title));
        ((EditText) editor.findViewById(R.id.edit)).setText("老李");
        editor.findViewById(R.id.detils).performClick();
        // Hands the editor's result to the settings screen, which saves the remark; the two waits
        // below check it on the server and in the local DBManager store.
        shadowOf(set).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // UserArea.REMARKS maps the owner's user id to friend codes and remarks; getOrDefault with
        // Map.of() avoids a null before the owner has any remark.
        TestSupport.waitFor(() -> "老李".equals(UserArea.REMARKS.getOrDefault(Constants.userInfo.getUserId(),
                Map.of()).get("100002")));
        TestSupport.waitFor(() -> "老李".equals(new DBManager(set).queryUserByUserId("100002").getUserRemark()));

        set.findViewById(R.id.back_btn).performClick();
        // Backing out of settings returns its result to the profile, which must then show the
        // remark as its title.
        shadowOf(screen).receiveResult(settings, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals("老李", text(screen, R.id.title));
        assertEquals("老李", chatName("100002"));

        // A new log in replaces the database with the server's, which holds the remark.
        logIn(Constants.userInfo.getPhone());
        // The remark is still shown after the database is replaced, because the server's copy was
        // updated when the remark was saved.
        assertEquals("老李", chatName("100002"));
    }
}
