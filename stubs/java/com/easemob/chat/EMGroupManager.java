// Stand-in for the easemob chat SDK: chat groups. The "server" copy is the in-JVM EMStore; the
// local copy is the list of groups loaded for the logged-in account (cleared on logout).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();
    final Map<String, EMGroup> local = Collections.synchronizedMap(new LinkedHashMap<String, EMGroup>());

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Groups the logged-in account belongs to; they also become the local groups. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        String me = EMStore.me();
        List<EMGroup> mine = new ArrayList<EMGroup>();
        for (EMGroup group : EMStore.groups.values()) {
            if (group.members.contains(me)) {
                mine.add(group);
                local.put(group.getGroupId(), group);
            }
        }
        return mine;
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMStore.me();
        EMGroup group = EMStore.groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("no group " + groupId);
        }
        return group;
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        local.put(group.getGroupId(), group);
    }

    public void loadAllGroups() {
        try {
            getGroupsFromServer();
        } catch (EaseMobException e) {
            local.clear(); // nobody logged in: no local groups
        }
    }

    public List<EMGroup> getAllGroups() {
        synchronized (local) {
            return new ArrayList<EMGroup>(local.values());
        }
    }

    /** A local group, or null when it is not loaded. */
    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : local.get(groupId);
    }

    /** Creates a group whose first member is the logged-in account; others join by its id. */
    public EMGroup createGroup(String groupName) throws EaseMobException {
        String me = EMStore.me();
        EMGroup group = new EMGroup(String.valueOf(EMStore.groupSeq.incrementAndGet()), groupName);
        group.members.add(me);
        EMStore.groups.put(group.getGroupId(), group);
        local.put(group.getGroupId(), group);
        return group;
    }

    public EMGroup joinGroup(String groupId) throws EaseMobException {
        EMGroup group = getGroupFromServer(groupId);
        group.members.addIfAbsent(EMStore.me());
        local.put(groupId, group);
        return group;
    }
}
