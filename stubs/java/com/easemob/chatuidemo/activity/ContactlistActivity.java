// Stand-in for the easemob demo UI helper: a plain list of the logged-in account's chat contacts
// (shown by the nick the app saved through UserDao); tapping one opens ChatActivity.
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactlistActivity extends BaseActivity {
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = showList("通讯录");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ChatActivity.class)
                .putExtra("userId", names.get(position)).putExtra("username", adapter.getItem(position))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        names.clear();
        adapter.clear();
        try {
            names.addAll(EMContactManager.getInstance().getContactUserNames());
        } catch (EaseMobException e) {
            toast(e.getMessage());
        }
        Map<String, User> saved = new UserDao(this).getContactList();
        for (String name : names) {
            User user = saved.get(name);
            adapter.add(user != null && user.getNick() != null ? user.getNick() : name);
        }
    }
}
