// Stand-in for the easemob demo UI helper: looks up a chat user's name, remark and avatar (extend3)
// in the app's remark database (com.belretra.citybao.db.DBManager, the remarkData table).
package com.easemob.chatuidemo.utils;

import android.content.Context;

import com.belretra.citybao.db.DBManager;
import com.belretra.citybao.model.UserInfo;

public class UserUtils {

    /** Opens the remark database for one lookup: the login may replace its file at any time. */
    private static <T> T lookup(Context context, java.util.function.Function<DBManager, T> query) {
        DBManager m = new DBManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        if (!isOpen(m)) {
            return null;
        }
        try {
            return query.apply(m);
        } finally {
            m.close();
        }
    }

    /** The user's personal row; without one, a UserInfo that carries only the user name as code. */
    public static UserInfo getUserInfo(Context context, String username) {
        return orKey(lookup(context, m -> m.queryUserByUserId(username)), username);
    }

    /** Any row of the user, personal or from a group. */
    public static UserInfo getUserInfoFromAll(Context context, String username) {
        return orKey(lookup(context, m -> m.queryUserByUserIdFromAll(username)), username);
    }

    /** The user's row within one group. */
    public static UserInfo getUserInfoByGroupId(Context context, String groupId, String username) {
        return orKey(lookup(context, m -> m.queryUserByUserIdAndGroupId(username, groupId)), username);
    }

    /** Nothing stays open between lookups; kept for the logout's call. */
    public static void closeDb(Context context) {
    }

    /** DBManager's personal lookups answer null only while its database is not open. */
    private static boolean isOpen(DBManager m) {
        return m.queryUserByUserIdFromAll("") != null;
    }

    private static UserInfo orKey(UserInfo info, String username) {
        if (info == null) {
            info = new UserInfo();
        }
        if (info.getCode() == null) {
            info.setCode(username);
        }
        return info;
    }
}
