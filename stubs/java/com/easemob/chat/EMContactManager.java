// Stand-in for the easemob chat SDK: contacts, friend requests and blacklists of the in-JVM EMStore.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();
    /** the blacklist saved locally by saveBlackList for the logged-in account */
    final List<String> blackList = new CopyOnWriteArrayList<String>();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>(EMStore.set(EMStore.contacts, EMStore.me()));
    }

    /** Sends a friend request; the other account sees it in getFriendRequests. */
    public void addContact(String username, String reason) throws EaseMobException {
        String me = EMStore.me();
        if (username == null || username.equals(me)) {
            throw new EaseMobException("cannot add yourself");
        }
        EMStore.inbox(username).put(me, reason == null ? "" : reason);
    }

    /** Pending requests to the logged-in account: sender -> reason. */
    public Map<String, String> getFriendRequests() throws EaseMobException {
        Map<String, String> inbox = EMStore.inbox(EMStore.me());
        synchronized (inbox) {
            return new LinkedHashMap<String, String>(inbox);
        }
    }

    /** Accepts a pending request: both accounts become each other's contacts. */
    public void acceptInvitation(String username) throws EaseMobException {
        String me = EMStore.me();
        if (EMStore.inbox(me).remove(username) == null) {
            throw new EaseMobException("no request from " + username);
        }
        EMStore.set(EMStore.contacts, me).add(username);
        EMStore.set(EMStore.contacts, username).add(me);
    }

    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        return new ArrayList<String>(EMStore.set(EMStore.blackLists, EMStore.me()));
    }

    public void saveBlackList(List<String> names) {
        blackList.clear();
        blackList.addAll(names);
    }

    public List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList);
    }
}
