/*
 * Lists every chat conversation as a text row with its name and last message. A tap opens
 * ChatActivity with that id, marked as a group chat when the id is a known group. The rows and two
 * parallel lists are rebuilt on every resume.
 */
package com.belretra.citybao.activity_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.utils.StringUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息 (V信): the user's chat conversations, latest first, each with its last message; a row
 * opens its chat. The title comes from the "mTitle" extra.
 */
public class MessaActivity extends BaseActivity {

    /**
     * ids and names run parallel to the adapter rows, so a row's position indexes both.
     */
    private final List<String> ids = new ArrayList<String>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messa);
        mContext = this;
        String title = getIntent().getStringExtra("mTitle");
        ((TextView) findViewById(R.id.title)).setText(StringUtil.isNotEmpty(title) ? title : "消息");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmpty = (TextView) findViewById(R.id.empty);
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for ids and names because all three are rebuilt together,
                // in the same order.
                Intent intent = new Intent(mContext, ChatActivity.class)
                        .putExtra("userId", ids.get(position)).putExtra("username", names.get(position));
                // Ids that the group manager knows open as group chats; all others open with
                // ChatActivity's default chat type.
                if (EMGroupManager.getInstance().getGroup(ids.get(position)) != null) {
                    intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lists are cleared and rebuilt on each resume, so the rows pick up messages and
        // conversations added while another screen was open.
        ids.clear();
        names.clear();
        adapter.clear();
        for (String id : EMChatManager.getInstance().getConversationIds()) {
            EMGroup group = EMGroupManager.getInstance().getGroup(id);
            // A group shows its group name; any other id shows the user name that UserUtils
            // returns for it.
            String name = group != null ? group.getGroupName() : UserUtils.getUserInfo(mContext, id).getUserName();
            List<EMMessage> messages = EMChatManager.getInstance().getMessages(id);
            ids.add(id);
            // An empty name falls back to the raw conversation id.
            names.add(StringUtil.isNotEmpty(name) ? name : id);
            // A conversation with no messages shows an empty second line.
            adapter.add(names.get(names.size() - 1) + "\n" + (messages.isEmpty() ? "" : messages.get(messages.size() - 1).text));
        }
        mEmpty.setVisibility(ids.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
