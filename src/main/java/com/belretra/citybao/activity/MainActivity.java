/*
 * Hosts five tab fragments in one container and switches between them by hiding the current one
 * and showing the chosen one. When Constants.userInfo is null, onCreate first rebuilds the
 * signed-in user from shared preferences, so the session is in memory before any tab is created.
 * The selected index lives in currentPage. It is saved in onSaveInstanceState and read back on
 * re-creation, and fragments the fragment manager already re-attached are found by their "tab" +
 * index tag rather than added twice. A static reference lets setItem switch tabs from elsewhere,
 * and onResume refreshes the new-friends badge.
 */
package com.belretra.citybao.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.fragment.FindFragmnet;
import com.belretra.citybao.fragment.HomeNewFragment;
import com.belretra.citybao.fragment.MainFragment;
import com.belretra.citybao.fragment.MycenterFragmnet;
import com.belretra.citybao.model.UserInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.miletra.mylife.ui.MyLifeFragment;

import java.util.Map;

/**
 * The main screen, where log in and register land: the tabs my life, dashboard, home grid, find and
 * personal centre, all created at once and shown one at a time; the find tab carries the badge of
 * the unread new-friend requests.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set to the most recently created instance in onCreate; setItem goes through it, so it needs
     * onCreate to have run at least once.
     */
    public static MainActivity mainActivity;

    /**
     * Tab view ids in the same order as the fragments array; the index of an id here is the page
     * number that show takes.
     */
    private static final int[] TABS = {R.id.tab_mylife, R.id.tab_main, R.id.tab_home, R.id.tab_find, R.id.tab_center};
    /**
     * Index of the find tab in both TABS and fragments.
     */
    private static final int FIND = 3;
    private Fragment[] fragments;
    /**
     * Index into fragments of the tab now visible; stays 0 on a fresh start unless a saved state
     * says otherwise.
     */
    private int currentPage;
    private TextView unreadAddressLable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Constants.userInfo == null) {
            restoreSession();
        }
        setContentView(R.layout.activity_main);
        mainActivity = this;
        unreadAddressLable = (TextView) findViewById(R.id.unread_address_number);
        // titled reads tab labels from the layout, so this must follow setContentView, and the
        // order must match TABS.
        fragments = new Fragment[] {new MyLifeFragment(), new MainFragment(), new HomeNewFragment(),
                titled(new FindFragmnet(), R.id.tab_find), titled(new MycenterFragmnet(), R.id.tab_center)};
        // Without saved state currentPage keeps its default 0.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("currentPage");
        }
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After re-creation the manager has already put back the old fragments under these
            // tags; reusing them keeps a second copy from stacking in the container. For example,
            // with a restored currentPage of 2, tab2 is shown and tab0, tab1, tab3 and tab4 are
            // hidden.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                trx.add(R.id.fragment_container, fragments[i], "tab" + i);
            }
            if (i != currentPage) {
                trx.hide(fragments[i]);
            } else {
                trx.show(fragments[i]);
            }
        }
        trx.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so that the same tab is shown after re-creation.
        outState.putInt("currentPage", currentPage);
    }

    /**
     * When no user is in memory (opened from the start page, or re-created by the system after its
     * process ended): the user that the last log in stored, signed in to chat again, with the
     * contacts saved then (or just the new-friends and groups entries).
     */
    private void restoreSession() {
        // Keys that are missing leave the matching field null, and user_authed false.
        SharedPreferences p = getSharedPreferences(LoginActivity.SHARED_MAIN, MODE_PRIVATE);
        UserInfo u = new UserInfo();
        u.setUserName(p.getString("name", null));
        u.setEmail(p.getString("meail", null));
        u.setExtend1(p.getString("extend1", null));
        u.setExtend2(p.getString("extend2", null));
        u.setExtend3(p.getString("extend3", null));
        u.setAddress(p.getString("adrms", null));
        u.setCode(p.getString("code", null));
        u.setHxusername(p.getString("hxusername", null));
        u.setHxuseractivated(p.getString("hxuseractivated", null));
        u.setHxuserpwd(p.getString("hxuserpwd", null));
        u.setHxusertype(p.getString("hxusertype", null));
        u.setHxuseruuid(p.getString("hxuseruuid", null));
        u.setLowestversionno(p.getString("lowestversionno", null));
        u.setPhone(p.getString("phone", null));
        u.setVersion(p.getString("version", null));
        u.setUser_qr(p.getString("user_qr", null));
        u.setUser_key(p.getString("user_key", null));
        u.setUser_sign(p.getString("user_sign", null));
        u.setUser_status(p.getString("status", null));
        u.setSex(p.getString("sex", null));
        u.setRemark(p.getString("remark", null));
        u.setToken(p.getString("token", null));
        u.setTrueName(p.getString("truename", null));
        u.setUserId(p.getString("userId", null));
        u.setIdcard(p.getString("idcard", null));
        u.setPassword(p.getString("password", null));
        u.setAuthed(p.getBoolean("user_authed", false));
        // Stored before the chat login, so the rest of onCreate finds a user whatever the login
        // outcome.
        Constants.userInfo = u;
        CityBaoApplication.getInstance().setUserName(u.getHxusername());
        // All three callbacks are empty, so the result of this chat login is not acted on here.
        EMChatManager.getInstance().login(u.getHxusername(), u.getHxuserpwd(), new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // Both entries are added only when item_new_friends is absent; a stored list that already
        // has it is kept as it is. updateUnreadAddressLable needs item_new_friends to be present.
        Map<String, User> contacts = new UserDao(this).getContactList();
        if (!contacts.containsKey("item_new_friends")) {
            contacts.put("item_new_friends", entry("item_new_friends", R.string.Application_and_notify));
            contacts.put("item_groups", entry("item_groups", R.string.group_chat));
        }
        CityBaoApplication.getInstance().setContactList(contacts);
    }

    /**
     * Builds a list entry with the given username, a nick taken from the string resource and an
     * empty header.
     */
    private User entry(String username, int nick) {
        User user = new User();
        user.setUsername(username);
        user.setNick(getString(nick));
        user.setHeader("");
        return user;
    }

    /** The tab's label as the fragment's "title" argument. */
    private Fragment titled(Fragment fragment, int tab) {
        // findViewById only finds the tab once the content view is set; before that it returns
        // null and this line throws.
        Bundle args = new Bundle();
        args.putString("title", ((TextView) findViewById(tab)).getText().toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read each time the screen returns to the front, so the badge includes requests
        // counted meanwhile.
        updateUnreadAddressLable();
    }

    public void onTabClicked(View view) {
        // A view whose id is not in TABS changes nothing.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == view.getId()) {
                show(i);
            }
        }
    }

    private void show(int page) {
        // Only the old and the new fragment change visibility; the rest stay hidden from onCreate.
        getSupportFragmentManager().beginTransaction().hide(fragments[currentPage]).show(fragments[page]).commit();
        currentPage = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Opens the find tab (contacts, new friends, groups). */
    public static void setItem() {
        mainActivity.show(FIND);
    }

    public void updateUnreadAddressLable() {
        // Needs item_new_friends in the contact list. A count of 3 shows "3", while 0 hides the
        // badge but keeps its space, because INVISIBLE is used rather than GONE.
        int count = CityBaoApplication.getInstance().getContactList().get("item_new_friends").getUnreadMsgCount();
        unreadAddressLable.setText(String.valueOf(count));
        unreadAddressLable.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
