package com.belretra.citybao.activity_2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.belretra.citybao.model.UserInfo;

import citybao.stubserver.UserArea;

import java.util.Map;

import org.robolectric.Robolectric;

/** Hosts a dashboard card the way the main screen does, and the signed-in user of the tests. */
final class CardHost {

    private CardHost() {
    }

    static FragmentActivity host(Fragment card) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        return host;
    }

    static UserInfo user(String userId) {
        Map<String, String> u = UserArea.find("userId", userId);
        UserInfo info = new UserInfo();
        info.setUserId(userId);
        info.setCode(u.get("code"));
        info.setUserName(u.get("userName"));
        return info;
    }

    /** The data rows of a list, without its header and footer rows. */
    static int items(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
