// Stand-in for the easemob demo UI helper: a plain chat view built in code (title, message history,
// input and send button) for the conversation named by the arguments "userId", "username" and
// "chatType". Focusing the input enters chat mode, reported to onChatModeListener; reset() leaves it.
// A one-to-one chat has a details button that opens the app's ChatDetilsActivity ("username" = the
// peer), unless "isHideenInfo " (sic, with the space) is true; "operationName", the matter a
// consultation is about, is shown under the title. With no "userId" (no partner) there is no title
// and no details button. The service-desk flags (CSGJ, xiaoV, fGuid,
// isPingjia, shouldGoMessage) change nothing in this plain chat.
package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

public class ChatFragment extends Fragment {
    public interface OnChatModeListener {
        void onChatMode(boolean chatMode);
    }

    public OnChatModeListener onChatModeListener;
    private String toChat;
    private boolean group;
    private boolean chatMode;
    private ArrayAdapter<String> history;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        toChat = args.getString("userId");
        group = args.getInt("chatType") == ChatActivity.CHATTYPE_GROUP;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(context);
        TextView title = new TextView(context);
        String operation = args.getString("operationName");
        if (toChat != null) {
            title.setText(args.getString("username", toChat) + (operation == null ? "" : "\n咨询事项：" + operation));
        }
        title.setTextSize(18);
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (toChat != null && !group && !args.getBoolean("isHideenInfo ")) {
            Button details = new Button(context);
            details.setText("详情");
            details.setOnClickListener(v -> startActivity(new Intent()
                    .setClassName(context, "com.belretra.citybao.activity.ChatDetilsActivity")
                    .putExtra("username", toChat)));
            top.addView(details);
        }
        root.addView(top);
        history = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(history);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !chatMode) {
                chatMode = true;
                if (onChatModeListener != null) {
                    onChatModeListener.onChatMode(true);
                }
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Leaves chat mode: clears the input and drops its focus. */
    public void reset() {
        chatMode = false;
        if (input != null) {
            input.setText("");
            input.clearFocus();
        }
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || toChat == null) {
            return;
        }
        try {
            EMChatManager.getInstance().sendTextMessage(toChat, group, text);
            input.setText("");
            refresh();
        } catch (EaseMobException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh() {
        history.clear();
        if (toChat == null) {
            return;
        }
        String me = EMChatManager.getInstance().getCurrentUser();
        for (EMMessage msg : EMChatManager.getInstance().getMessages(toChat)) {
            history.add((msg.from.equals(me) ? "我" : msg.from) + ": " + msg.text);
        }
    }
}
