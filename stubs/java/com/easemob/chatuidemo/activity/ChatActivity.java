// Stand-in for the easemob demo UI helper: the chat screen. It shows a ChatFragment for the extras
// it is started with: "userId" (peer user name, or group id), "username" (title) and "chatType"
// (CHATTYPE_GROUP for a group chat).
package com.easemob.chatuidemo.activity;

import android.os.Bundle;

public class ChatActivity extends BaseActivity {
    public static final int CHATTYPE_GROUP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
