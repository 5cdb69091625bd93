// Stand-in for the easemob demo UI helper: keeps the contact list the app saves, in memory for the
// life of the JVM (the stand-in has no contact database).
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
    private static final Map<String, User> saved = new LinkedHashMap<String, User>();

    public UserDao(Context context) {
    }

    /** Replaces the saved contact list. */
    public void saveContactList(List<User> users) {
        synchronized (saved) {
            saved.clear();
            for (User user : users) {
                saved.put(user.getUsername(), user);
            }
        }
    }

    /** The saved contacts by user name. */
    public Map<String, User> getContactList() {
        synchronized (saved) {
            return new LinkedHashMap<String, User>(saved);
        }
    }
}
