/*
 * Creates and upgrades the phone.db SQLite file at schema version 4, holding one phone table keyed
 * by an integer phoneid. An upgrade only creates the table when it is missing, so an existing
 * table and its rows are kept unchanged.
 */
package com.belretra.citybao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbPhoneHelper extends SQLiteOpenHelper {

    public DbPhoneHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DbPhoneHelper(Context context) {
        // PhoneManager uses this constructor; raising the version number is what makes onUpgrade
        // run.
        super(context, "phone.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE phone(phoneid integer primary key," +
                "phone varchar(30), statues varchar(30), code varchar(30), name varchar(30), headicon varchar(100), contactid varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF NOT EXISTS makes the upgrade a no-op for a database that already has the phone table.
        db.execSQL("CREATE TABLE IF NOT EXISTS phone(phoneid integer primary key," +
                "phone varchar(30), statues varchar(30), code varchar(30), name varchar(30), headicon varchar(100), contactid varchar(100))");//表不存在时创建
    }
}
