// Stand-in for the easemob demo UI helper: a plain list of the friend requests sent to the
// logged-in account; tapping one accepts it, and the new contact joins the app's contact list (in
// memory and UserDao). Opening it clears the unread count of the app's "item_new_friends" entry.
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belretra.citybao.CityBaoApplication;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewFriendsMsgActivity extends BaseActivity {
    private final List<String> senders = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User newFriends = CityBaoApplication.getInstance().getContactList().get("item_new_friends");
        if (newFriends != null) {
            newFriends.setUnreadMsgCount(0);
        }
        ListView list = showList("新朋友（点击同意）");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            try {
                String name = senders.get(position);
                EMContactManager.getInstance().acceptInvitation(name);
                User user = new User();
                user.setUsername(name);
                user.setNick(UserUtils.getUserInfo(this, name).getUserName());
                CityBaoApplication.getInstance().getContactList().put(name, user);
                UserDao dao = new UserDao(this);
                Map<String, User> saved = dao.getContactList();
                saved.put(name, user);
                dao.saveContactList(new ArrayList<User>(saved.values()));
                toast("已同意");
            } catch (EaseMobException e) {
                toast(e.getMessage());
            }
            refresh();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        senders.clear();
        adapter.clear();
        try {
            for (Map.Entry<String, String> request : EMContactManager.getInstance().getFriendRequests().entrySet()) {
                senders.add(request.getKey());
                adapter.add(request.getKey() + ": " + request.getValue());
            }
        } catch (EaseMobException e) {
            toast(e.getMessage());
        }
    }
}
