// Stand-in for the easemob chat SDK: a chat group (id, name, member user names) of the in-JVM store.
package com.easemob.chat;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    final CopyOnWriteArrayList<String> members = new CopyOnWriteArrayList<String>();

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getMembers() {
        return Collections.unmodifiableList(members);
    }
}
