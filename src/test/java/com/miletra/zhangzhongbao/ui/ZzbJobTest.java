/*
 * Robolectric tests of the school services: the bus and growth-record entries of ZzbMainActivity,
 * the child and camera lists, child registration for the school and for the bus, and the school
 * search. setUp starts the server and saves the city in the main preferences before each test.
 * signIn sets Constants.userInfo from a UserArea record instead of sending a login request.
 * Screens are chained by taking the intent one activity started, then either building the next
 * activity from it or returning a result with receiveResult. confirm answers dialogs, and children
 * added to ModulesArea are removed again in a finally block.
 */
package com.miletra.zhangzhongbao.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.belretra.citybao.model.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.miletra.zhangzhongbao.bean.XCChildBean;

import citybao.stubserver.ModulesArea;
import citybao.stubserver.StubServer;
import citybao.stubserver.UserArea;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** School services, as the home grid and the "My life" tab open them. */
@RunWith(RobolectricTestRunner.class)
public class ZzbJobTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // commit writes the city at once, before any activity reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putString("city", "潍坊市").putString("cityid", "370700").commit();
    }

    /**
     * Copies only the matching user's code and the phone into a new UserInfo.
     */
    static void signIn(String phone) {
        Map<String, String> u = UserArea.find("phone", phone);
        UserInfo info = new UserInfo();
        info.setCode(u.get("code"));
        info.setPhone(phone);
        // Replacing the static userInfo is the whole sign-in, so a later signIn changes the user
        // for the next click even on an activity that is already open.
        Constants.userInfo = info;
    }

    static Intent nextStarted(ShadowActivity shadow) {
        // The peek waits without taking the intent, and get then removes it.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void schoolBusOpensTheMapForAnApprovedChildElseTheSchoolList() {
        signIn("13800000002");
        ZzbMainActivity hub = Robolectric.buildActivity(ZzbMainActivity.class).setup().get();
        hub.findViewById(R.id.mPingAnBusRL).performClick();
        Intent map = nextStarted(shadowOf(hub));
        assertEquals(XCChildMapActivity.class.getName(), map.getComponent().getClassName());
        // The map receives the approved children as a serializable list, so the cast is unchecked.
        List<XCChildBean> children = (List<XCChildBean>) map.getSerializableExtra("children");
        assertEquals("李小明", children.get(0).student_name);

        signIn("13800000001");
        // For 13800000001 the test expects the same button to lead to the school list.
        hub.findViewById(R.id.mPingAnBusRL).performClick();
        Intent schools = nextStarted(shadowOf(hub));
        assertEquals(XCChooseSchoolActivity.class.getName(), schools.getComponent().getClassName());
    }

    @Test
    public void childsVideoShowsTheChildrenAndTheCamerasOfItsClass() {
        signIn("13800000002");
        // as the "My life" tab opens a child's row
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZzbChooseVideoActivity.class).putExtra("id", "ch1");
        ZzbChooseVideoActivity a = Robolectric.buildActivity(ZzbChooseVideoActivity.class, in).setup().get();
        RecyclerView children = a.findViewById(R.id.mUserListRV);
        // Both lists for child ch1 are filled from the server, and the camera list may appear
        // later, so both the view and its adapter are awaited.
        TestSupport.waitFor(() -> children.getAdapter() != null);
        assertEquals(2, children.getAdapter().getItemCount());
        TestSupport.waitFor(() -> a.findViewById(R.id.mVideoListRV) != null
                && ((RecyclerView) a.findViewById(R.id.mVideoListRV)).getAdapter() != null);
        RecyclerView cameras = a.findViewById(R.id.mVideoListRV);
        assertEquals(2, cameras.getAdapter().getItemCount());
        // Item views exist only after layout, so the child count is awaited before the first
        // camera's name is read.
        TestSupport.waitFor(() -> cameras.getChildCount() > 0);
        assertEquals("大一班教室", ((TextView) cameras.getChildAt(0).findViewById(R.id.tv_zzb_video_name)).getText().toString());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void confirm() {
        // Waits for a dialog, then clicks its positive button.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void childIsRegisteredAtTheSchoolsClassWaitingForApprovalAndDeleted() {
        signIn("13800000001");
        // as the school's page opens the form
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZzbCompleteInfoActivity.class)
                .putExtra("school", "潍坊市实验幼儿园").putExtra("schoolId", "s1");
        ZzbCompleteInfoActivity form = Robolectric.buildActivity(ZzbCompleteInfoActivity.class, in).setup().get();
        // The class field is filled from school s1 before the first step is used.
        TestSupport.waitFor(() -> text(form.findViewById(R.id.mClassS)).equals("大班 大一班"));
        type(form, R.id.mParentNameET, "张三");
        type(form, R.id.mParentIDET, "370702198001011234");
        // Ten digits is one short, so Next shows the wrong-phone toast; with eleven digits it
        // moves on.
        type(form, R.id.mParentPhoneET, "1380000000");
        form.findViewById(R.id.mNextIB).performClick();
        assertEquals("家长手机号有误，请确认！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.mParentPhoneET, "13800000001");
        form.findViewById(R.id.mNextIB).performClick();
        type(form, R.id.mStudentNameET, "张小军");
        type(form, R.id.mStudentIDET, "370702201801011234");
        // Submit asks for confirmation, and after confirm the form finishes with RESULT_OK.
        form.findViewById(R.id.mSubmitIB).performClick();
        confirm();
        TestSupport.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // as the school-services hub opens the children
        ZzbChooseVideoActivity a = Robolectric.buildActivity(ZzbChooseVideoActivity.class).setup().get();
        RecyclerView children = a.findViewById(R.id.mUserListRV);
        // The new child is the second of two rows, and clicking it shows the waiting-for-approval
        // status.
        TestSupport.waitFor(() -> children.getChildCount() == 2);
        assertEquals("张小军", text(children.getChildAt(1).findViewById(R.id.tv_zzb_user_name)));
        children.getChildAt(1).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.mStatusTV) != null);
        assertEquals("正在审核中，请等待！", text(a.findViewById(R.id.mStatusTV)));
        // A long press asks before deleting; after the toast, a new activity shows one child, so
        // the delete reached the server.
        children.getChildAt(1).performLongClick();
        confirm();
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        ZzbChooseVideoActivity again = Robolectric.buildActivity(ZzbChooseVideoActivity.class).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) again.findViewById(R.id.mUserListRV)).getAdapter() != null);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.mUserListRV)).getAdapter().getItemCount());
    }

    static JsonElement child(String pkid, String name, String state) {
        // Builds a child of account 100042 in school s1, class k1, by string concatenation, so a
        // name or state containing a quote would break the JSON.
        return JsonParser.parseString("{\"userAccount\": \"100042\", \"pkid\": \"" + pkid + "\", \"stu_name\": \""
                + name + "\", \"approve_state\": \"" + state + "\", \"stu_sex\": \"1\", \"stu_school_id\": \"s1\","
                + " \"stu_class_id\": \"k1\", \"v_account\": \"\", \"is_enable\": \"1\"}");
    }

    @Test
    public void aRejectedChildFilledInAgainReplacesItsOwnEntryAfterAnEarlierChildIsDeleted() {
        // Adds one child in state 1 and one rejected child to the server's zzbChildren array; the
        // finally block removes both so other tests see the array unchanged.
        JsonArray all = ModulesArea.data.getAsJsonArray("zzbChildren");
        JsonElement first = child("t42a", "王小一", "1");
        JsonElement rejected = child("t42b", "王小二", ZzbChooseVideoActivity.STATUS_NOT_PASS);
        all.add(first);
        all.add(rejected);
        try {
            UserInfo info = new UserInfo();
            info.setCode("100042");
            Constants.userInfo = info;
            ZzbChooseVideoActivity a = Robolectric.buildActivity(ZzbChooseVideoActivity.class).setup().get();
            RecyclerView children = a.findViewById(R.id.mUserListRV);
            TestSupport.waitFor(() -> children.getChildCount() == 2);
            // Clicking the rejected child in row 1 shows its status view, which later opens the
            // form.
            children.getChildAt(1).performClick();
            TestSupport.waitFor(() -> a.findViewById(R.id.mStatusTV) != null);
            // Deleting row 0 moves the rejected child to row 0, and the refilled answer must
            // replace that entry, leaving one row with the new name.
            children.getChildAt(0).performLongClick();
            confirm();
            TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            a.findViewById(R.id.mStatusTV).performClick();
            // The status view opens the form for a result, and the answer is a copy of that intent
            // with the new name and sex.
            Intent form = shadowOf(a).getNextStartedActivityForResult().intent;
            // as the form answers once the child is filled in again
            shadowOf(a).receiveResult(form, Activity.RESULT_OK,
                    new Intent(form).putExtra("studentName", "王小三").putExtra("sex", "1"));
            TestSupport.waitFor(() -> children.getChildCount() == 1);
            assertEquals("王小三", text(children.getChildAt(0).findViewById(R.id.tv_zzb_user_name)));
        } finally {
            all.remove(first);
            all.remove(rejected);
        }
    }

    static void search(ZzbChooseSchoolActivity a, String text) {
        EditText field = a.findViewById(R.id.mSearchET);
        field.setText(text);
        field.requestFocus();
        // Sends IME_ACTION_SEARCH as the keyboard's search key would, then waits for the latest
        // dialog to close, which marks the end of the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSchoolIsChosenFromTheShownListAfterASearchThatFindsNone() {
        ZzbChooseSchoolActivity a = Robolectric.buildActivity(ZzbChooseSchoolActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) a.findViewById(R.id.mChooseSchoolPTRLV)).getRefreshableView();
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        search(a, "实验");
        search(a, "没有这所");
        // Even after a search that finds nothing, row 1 is expected to select school s1.
        rows.performItemClick(null, 1, 0);
        assertEquals("s1", shadowOf(a).getResultIntent().getStringExtra("schoolId"));
    }

    @Test
    public void busChildIsAddedWithTheSchoolsBusAndDeleted() {
        signIn("13800000001");
        // as the bus's school list opens a school's children
        Intent in = new Intent(RuntimeEnvironment.getApplication(), XCChooseChildActivity.class)
                .putExtra("school", "x1");
        XCChooseChildActivity list = Robolectric.buildActivity(XCChooseChildActivity.class, in).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_xc_child_children)).getRefreshableView();
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        list.findViewById(R.id.bt_xc_child_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        XCCompleteInfoActivity form = Robolectric.buildActivity(XCCompleteInfoActivity.class, add).setup().get();
        // The bus plate for school x1 has to be filled in before the form is used.
        TestSupport.waitFor(() -> text(form.findViewById(R.id.tv_xc_completeinfo_car)).equals("鲁G12345"));
        type(form, R.id.et_xc_completeinfo_pname, "张三");
        // 17 digits, one short of the 18 of an identity number, so Next shows the wrong-id toast.
        type(form, R.id.et_xc_completeinfo_idcard, "37070219800101123");
        type(form, R.id.et_xc_completeinfo_phone, "13800000001");
        form.findViewById(R.id.bt_xc_completeinfo_next).performClick();
        assertEquals("家长身份证号有误，请确认！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_xc_completeinfo_idcard, "370702198001011234");
        form.findViewById(R.id.bt_xc_completeinfo_next).performClick();
        type(form, R.id.et_xc_completeinfo_sname, "张小军");
        form.findViewById(R.id.bt_xc_completeinfo_ok).performClick();
        confirm();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("添加子女成功", ShadowToast.getTextOfLatestToast());

        // The form's result code is passed on with no data, and the list is expected to show the
        // new child.
        shadowOf(list).receiveResult(add, shadowOf(form).getResultCode(), null);
        TestSupport.waitFor(() -> rows.findViewById(R.id.tv_xc_child_name) != null);
        // getChildAt counts header views too, so the first data row is at getHeaderViewsCount().
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        assertEquals("张小军", text(row.findViewById(R.id.tv_xc_child_name)));
        assertEquals("录入中", text(row.findViewById(R.id.tv_xc_child_status)));
        // The long-click listener is called directly with the row's position; the delete dialog
        // uses its own bt_ok view, not a standard positive button.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_ok).performClick();
        TestSupport.waitFor(() -> "删除子女成功".equals(ShadowToast.getTextOfLatestToast()));
        XCChooseChildActivity again = Robolectric.buildActivity(XCChooseChildActivity.class, in).setup().get();
        ListView none = ((PullToRefreshListView) again.findViewById(R.id.lv_xc_child_children)).getRefreshableView();
        TestSupport.waitFor(() -> none.getAdapter() != null);
        // Adapter count minus headers and footers gives the number of data rows, which must be 0
        // after the delete.
        assertEquals(0, none.getAdapter().getCount() - none.getHeaderViewsCount() - none.getFooterViewsCount());
    }

    @Test
    public void growthRecordIsCheckedAndItsAppDownloadedAndHandedToTheInstaller() throws Exception {
        signIn("13800000002");
        ZzbMainActivity hub = Robolectric.buildActivity(ZzbMainActivity.class).setup().get();
        hub.findViewById(R.id.mCZJL).performClick();
        // The growth record first offers the component download in a dialog, identified here by
        // its title.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "下载组件 1.0"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting downloads the file and starts ACTION_VIEW on the saved APK, which must match
        // the server's data file byte for byte.
        Intent install = nextStarted(shadowOf(hub));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        assertEquals("tsxt_parent.apk", apk.getName());
        assertArrayEquals(Files.readAllBytes(StubServer.data("citybao.apk")), Files.readAllBytes(apk.toPath()));
    }
}
