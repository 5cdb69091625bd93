// Stand-in for the easemob demo UI helper: a plain list of the friend requests sent to the
// logged-in account; tapping one accepts it.
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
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
        ListView list = showList("新朋友（点击同意）");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            try {
                EMContactManager.getInstance().acceptInvitation(senders.get(position));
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
