/*
 * Adds, changes, deletes, lists, pages and counts rows of the phone table, turning each row into a
 * PhoneModel and back. Each method asks DbPhoneHelper for the database on every call, so no handle
 * is held between calls. save closes the database after inserting; the next call reopens it
 * through the helper.
 */
package com.belretra.citybao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belretra.citybao.model.PhoneModel;

import java.util.ArrayList;
import java.util.List;

public class PhoneManager {
    private DbPhoneHelper dbPhoneHelper;

    public PhoneManager(Context context) {
        dbPhoneHelper = new DbPhoneHelper(context);
    }

    /**
     * 添加
     *
     * @param phoneModel
     */
    public void save(PhoneModel phoneModel) {
        // phoneid is not in the column list, so SQLite assigns it as the integer primary key.
        SQLiteDatabase db = dbPhoneHelper.getWritableDatabase();
        db.execSQL("INSERT INTO phone(phone, statues, code, name, headicon,contactid) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{phoneModel.getPhone(), phoneModel.getStatues(), phoneModel.getCode(), phoneModel.getName(), phoneModel.getHeadicon(), phoneModel.getContactid()});
        db.close(); //关闭数据库
    }

    /**
     * 根据id删除
     *
     * @param id
     */
    public void delete(int id) {
        SQLiteDatabase db = dbPhoneHelper.getWritableDatabase();
        // Deleting an id that does not exist changes no rows and raises no error.
        db.execSQL("DELETE FROM phone WHERE phoneid = ? ", new Object[]{id});
    }

    /**
     * 删除全部
     */
    public void deleteAll() {
        SQLiteDatabase db = dbPhoneHelper.getWritableDatabase();
        // Empties the table but keeps it, so later inserts still work.
        db.execSQL("DELETE FROM phone");
    }

    /**
     * 修改
     *
     * @param phoneModel
     */
    public void update(PhoneModel phoneModel) {
        SQLiteDatabase db = dbPhoneHelper.getWritableDatabase();
        // The row is chosen by the model's pkid; contactid is not in the SET list, so it keeps its
        // stored value.
        db.execSQL("UPDATE phone SET phone = ?, statues = ?, code = ?, name = ?, headicon = ? WHERE phoneid = ? ",
                new Object[]{phoneModel.getPhone(), phoneModel.getStatues(), phoneModel.getCode(), phoneModel.getName(), phoneModel.getHeadicon(), phoneModel.getPkid()});
    }

    /**
     * 获取全部
     *
     * @return
     */
    public List<PhoneModel> getlist() {
        // Returns every row, contactid included; the list is empty, not null, when the table has
        // no rows.
        List<PhoneModel> phoneModels = new ArrayList<PhoneModel>();
        SQLiteDatabase db = dbPhoneHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM phone", null);
        while (cursor.moveToNext()) {
            PhoneModel phoneModel = new PhoneModel();
            phoneModel.setPkid(cursor.getInt(cursor.getColumnIndex("phoneid")));
            phoneModel.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            phoneModel.setStatues(cursor.getString(cursor.getColumnIndex("statues")));
            phoneModel.setCode(cursor.getString(cursor.getColumnIndex("code")));
            phoneModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            phoneModel.setHeadicon(cursor.getString(cursor.getColumnIndex("headicon")));
            phoneModel.setContactid(cursor.getString(cursor.getColumnIndex("contactid")));
            phoneModels.add(phoneModel);
        }
        cursor.close();  //关闭cursor
        return phoneModels;
    }

    /**
     * 根据id返回
     *
     * @param id
     * @return
     */
    public PhoneModel findById(Integer id) {
        SQLiteDatabase db = dbPhoneHelper.getReadableDatabase();
        // id must be non-null, since toString is called on it; the result is null when no row has
        // this phoneid.
        Cursor cursor = db.rawQuery("SELECT * FROM phone WHERE phoneid = ?", new String[]{id.toString()});
        PhoneModel phoneModel = null;
        // Only the first row is read, which is enough because phoneid is the primary key.
        if (cursor.moveToFirst()) {
            phoneModel = new PhoneModel();
            phoneModel.setPkid(cursor.getInt(cursor.getColumnIndex("phoneid")));
            phoneModel.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            phoneModel.setStatues(cursor.getString(cursor.getColumnIndex("statues")));
            phoneModel.setCode(cursor.getString(cursor.getColumnIndex("code")));
            phoneModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            phoneModel.setHeadicon(cursor.getString(cursor.getColumnIndex("headicon")));
        }
        cursor.close();  //关闭cursor
        return phoneModel;
    }

    /**
     * 滚动分页显示
     *
     * @param offset
     * @param maxResult
     * @return
     */
    public List<PhoneModel> getScrollAll(Integer offset, Integer maxResult) {
        SQLiteDatabase db = dbPhoneHelper.getReadableDatabase();
        // Rows are ordered by phoneid so that pages stay stable; for example, offset 20 with
        // maxResult 10 returns the 21st to 30th rows.
        Cursor cursor = db.rawQuery("SELECT * FROM phone ORDER BY phoneid ASC LIMIT ?, ?", new String[]{offset.toString(), maxResult.toString()});
        List<PhoneModel> list = new ArrayList<PhoneModel>();
        while (cursor.moveToNext()) {
            PhoneModel phoneModel = new PhoneModel();
            phoneModel.setPkid(cursor.getInt(cursor.getColumnIndex("phoneid")));
            phoneModel.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            phoneModel.setStatues(cursor.getString(cursor.getColumnIndex("statues")));
            phoneModel.setCode(cursor.getString(cursor.getColumnIndex("code")));
            phoneModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            phoneModel.setHeadicon(cursor.getString(cursor.getColumnIndex("headicon")));
            list.add(phoneModel);
        }
        cursor.close();  //关闭cursor
        return list;
    }

    /**
     * 获取记录总数
     *
     * @return
     */
    public long getCount() {
        SQLiteDatabase db = dbPhoneHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM phone", null);
        // COUNT(*) always returns exactly one row, even for an empty table, so moving to the first
        // row cannot fail here.
        cursor.moveToFirst();  //跳到第一条
        long result = cursor.getLong(0);
        cursor.close();  //关闭cursor
        return result;
    }
}
