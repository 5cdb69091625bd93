package com.belretra.citybao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.R;
import com.belretra.citybao.fragment.FindFragmnet;
import com.belretra.citybao.fragment.HomeNewFragment;
import com.belretra.citybao.fragment.MainFragment;
import com.belretra.citybao.fragment.MycenterFragmnet;
import com.miletra.mylife.ui.MyLifeFragment;

/**
 * The main screen, where log in and register land: the tabs my life, dashboard, home grid, find and
 * personal centre, all created at once and shown one at a time; the find tab carries the badge of
 * the unread new-friend requests.
 */
public class MainActivity extends BaseActivity {

    public static MainActivity mainActivity;

    private static final int[] TABS = {R.id.tab_mylife, R.id.tab_main, R.id.tab_home, R.id.tab_find, R.id.tab_center};
    private static final int FIND = 3;
    private Fragment[] fragments;
    private int currentPage;
    private TextView unreadAddressLable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        unreadAddressLable = (TextView) findViewById(R.id.unread_address_number);
        fragments = new Fragment[] {new MyLifeFragment(), new MainFragment(), new HomeNewFragment(),
                titled(new FindFragmnet(), R.id.tab_find), titled(new MycenterFragmnet(), R.id.tab_center)};
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            trx.add(R.id.fragment_container, fragments[i]);
            if (i != currentPage) {
                trx.hide(fragments[i]);
            }
        }
        trx.commit();
    }

    /** The tab's label as the fragment's "title" argument. */
    private Fragment titled(Fragment fragment, int tab) {
        Bundle args = new Bundle();
        args.putString("title", ((TextView) findViewById(tab)).getText().toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadAddressLable();
    }

    public void onTabClicked(View view) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == view.getId()) {
                show(i);
            }
        }
    }

    private void show(int page) {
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
        int count = CityBaoApplication.getInstance().getContactList().get("item_new_friends").getUnreadMsgCount();
        unreadAddressLable.setText(String.valueOf(count));
        unreadAddressLable.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
