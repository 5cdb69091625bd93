// Stand-in for the easemob demo UI helper: a plain list of the logged-in account's groups; the
// text field above it creates a group by name or joins one by id. Tapping a group opens its chat.
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class GroupsActivity extends BaseActivity {
    private List<EMGroup> groups;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = showList("群聊");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ChatActivity.class)
                .putExtra("userId", groups.get(position).getGroupId())
                .putExtra("username", groups.get(position).getGroupName())
                .putExtra("chatType", ChatActivity.CHATTYPE_GROUP)));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setHint("群名称 / 群号");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("建群", true));
        bar.addView(button("加入", false));
        ((ViewGroup) list.getParent()).addView(bar, 1);
    }

    private Button button(String text, final boolean create) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> {
            String value = input.getText().toString().trim();
            try {
                if (create) {
                    EMGroupManager.getInstance().createGroup(value);
                } else {
                    EMGroupManager.getInstance().joinGroup(value);
                }
                input.setText("");
                refresh();
            } catch (EaseMobException e) {
                toast(e.getMessage());
            }
        });
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        groups = EMGroupManager.getInstance().getAllGroups();
        adapter.clear();
        for (EMGroup group : groups) {
            adapter.add(group.getGroupName() + " (" + group.getGroupId() + ")");
        }
    }
}
