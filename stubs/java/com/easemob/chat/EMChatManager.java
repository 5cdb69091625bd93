// Stand-in for the easemob chat SDK: login/logout of chat accounts and text conversations, all kept
// in the in-JVM EMStore. An unknown account is created on its first login with that password.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Runs on a worker thread, like the real SDK; the callback is invoked on that thread. */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                    callback.onError(101, "username or password is empty");
                    return;
                }
                String known = EMStore.passwords.putIfAbsent(username, password);
                if (known != null && !known.equals(password)) {
                    callback.onError(202, "invalid password");
                    return;
                }
                EMStore.current = username;
                callback.onSuccess();
            }
        }, "em-login").start();
    }

    public void logout() {
        EMStore.current = null;
        EMGroupManager.getInstance().local.clear();
        EMContactManager.getInstance().blackList.clear();
    }

    public void logout(EMCallBack callback) {
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return EMStore.current;
    }

    /** Conversations already live in the store, so this only checks that an account is logged in. */
    public void loadAllConversations() throws EaseMobException {
        EMStore.me();
    }

    public List<String> getContactUserNames() throws EaseMobException {
        return EMContactManager.getInstance().getContactUserNames();
    }

    /** Sends a text to a user, or to every member of a group when isGroup is true. */
    public void sendTextMessage(String to, boolean isGroup, String text) throws EaseMobException {
        String me = EMStore.me();
        EMMessage msg = new EMMessage(me, text);
        if (!isGroup) {
            EMStore.chat(me, to).add(msg);
            if (!to.equals(me)) {
                EMStore.chat(to, me).add(msg);
            }
            return;
        }
        EMGroup group = EMStore.groups.get(to);
        if (group == null || !group.members.contains(me)) {
            throw new EaseMobException("not a member of group " + to);
        }
        for (String member : group.members) {
            EMStore.chat(member, to).add(msg);
        }
    }

    /** Messages of the logged-in account's conversation with a user or group, oldest first. */
    public List<EMMessage> getMessages(String conversationId) {
        String me = EMStore.current;
        return me == null ? new ArrayList<EMMessage>() : new ArrayList<EMMessage>(EMStore.chat(me, conversationId));
    }

    /** The ids (user or group) of the logged-in account's conversations that hold messages, latest first. */
    public List<String> getConversationIds() {
        String me = EMStore.current;
        final Map<String, List<EMMessage>> mine = me == null ? null : EMStore.chats.get(me);
        List<String> ids = new ArrayList<String>();
        if (mine != null) {
            for (Map.Entry<String, List<EMMessage>> e : mine.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    ids.add(e.getKey());
                }
            }
            Collections.sort(ids, (a, b) -> Long.compare(last(mine.get(b)), last(mine.get(a))));
        }
        return ids;
    }

    private static long last(List<EMMessage> messages) {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).msgTime;
    }

    public boolean clearConversation(String conversationId) {
        String me = EMStore.current;
        if (me != null) {
            EMStore.chat(me, conversationId).clear();
        }
        return me != null;
    }
}
