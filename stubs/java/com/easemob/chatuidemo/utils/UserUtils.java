// Stand-in for the easemob demo UI helper: looks up a chat user's name, remark and avatar (extend3)
// in the app's remark database (com.belretra.citybao.db.DBManager, the remarkData table).
package com.easemob.chatuidemo.utils;

import android.content.Context;

import com.belretra.citybao.db.DBManager;
import com.belretra.citybao.model.UserInfo;

public class UserUtils {
    private static DBManager db;

    private static synchronized DBManager db(Context context) {
        if (db == null) {
            db = new DBManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return db;
    }

    /** The user's personal row; without one, a UserInfo that carries only the user name as code. */
    public static UserInfo getUserInfo(Context context, String username) {
        return orKey(db(context).queryUserByUserId(username), username);
    }

    /** Any row of the user, personal or from a group. */
    public static UserInfo getUserInfoFromAll(Context context, String username) {
        return orKey(db(context).queryUserByUserIdFromAll(username), username);
    }

    /** The user's row within one group. */
    public static UserInfo getUserInfoByGroupId(Context context, String groupId, String username) {
        DBManager m = db(context);
        return orKey(isOpen(m) ? m.queryUserByUserIdAndGroupId(username, groupId) : null, username);
    }

    /** Closes the database, e.g. on logout; the next lookup opens it again. */
    public static synchronized void closeDb(Context context) {
        if (db != null && isOpen(db)) {
            db.close();
        }
        db = null;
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
