// Stand-in for the easemob chat SDK: the "chat server" of the stand-in, a static in-memory store
// shared by all EMxxxManager singletons of this JVM (accounts, contacts, requests, groups, chats).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class EMStore {
    static final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    static final Map<String, Set<String>> contacts = new ConcurrentHashMap<String, Set<String>>();
    static final Map<String, Set<String>> blackLists = new ConcurrentHashMap<String, Set<String>>();
    /** receiver -> (sender -> reason) of friend requests not yet accepted */
    static final Map<String, Map<String, String>> requests = new ConcurrentHashMap<String, Map<String, String>>();
    static final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();
    /** owner -> (peer user or group id -> messages): each account keeps its own copy */
    static final Map<String, Map<String, List<EMMessage>>> chats = new ConcurrentHashMap<String, Map<String, List<EMMessage>>>();
    static final AtomicInteger groupSeq = new AtomicInteger(1000);
    static volatile String current;

    private EMStore() {
    }

    static String me() throws EaseMobException {
        String user = current;
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        return user;
    }

    static Set<String> set(Map<String, Set<String>> map, String user) {
        return map.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
    }

    /** the pending friend requests sent to user, in arrival order */
    static Map<String, String> inbox(String user) {
        return requests.computeIfAbsent(user, k -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));
    }

    static List<EMMessage> chat(String owner, String id) {
        return chats.computeIfAbsent(owner, k -> new ConcurrentHashMap<String, List<EMMessage>>())
                .computeIfAbsent(id, k -> new CopyOnWriteArrayList<EMMessage>());
    }
}
