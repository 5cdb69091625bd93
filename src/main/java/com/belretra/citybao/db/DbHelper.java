package com.belretra.citybao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belretra.citybao.Constants;

/**
 * Opens the logged-in user's remark database, the file that the login downloads to
 * databases/db/&lt;userId&gt;remark.db, and makes its remarkData table when it is missing.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static DbHelper instance;

    public DbHelper(Context context) {
        super(context, "/data/data/" + context.getPackageName() + "/databases/db/"
                + (Constants.userInfo == null ? "" : Constants.userInfo.getUserId()) + "remark.db", null, 1);
        // The login replaces the file with a fresh download, so no write-ahead log may outlive it.
        setWriteAheadLoggingEnabled(false);
    }

    public static synchronized DbHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        String name = "/data/data/" + app.getPackageName() + "/databases/db/"
                + (Constants.userInfo == null ? "" : Constants.userInfo.getUserId()) + "remark.db";
        if (instance == null || !name.equals(instance.getDatabaseName())) {
            if (instance != null) {
                instance.close();
            }
            instance = new DbHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS remarkData (user_account TEXT, user_name TEXT,"
                + " user_remark TEXT, group_id TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The open database, or null when it can't be opened. */
    public SQLiteDatabase checkDataBase() {
        try {
            return getWritableDatabase();
        } catch (RuntimeException e) {
            Log.w("DbHelper", "remark database not opened", e);
            return null;
        }
    }
}
