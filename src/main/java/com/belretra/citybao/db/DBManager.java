/*
 * Stores and reads locally kept contact nicknames, remarks, group IDs and avatar URLs in the
 * remarkData table of the database handle taken once from DbHelper. A row whose group_id is NULL
 * is the person's own record, and a row with a group_id is that person's nickname inside one
 * group. The insert methods first look up the matching row: they add a new row when none exists,
 * and otherwise they merge locally kept values into the incoming object before calling the
 * matching update method. Write methods check db.isOpen(), so after close() they do nothing.
 */
package com.belretra.citybao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	protected SQLiteDatabase db; // 本地数据库
	protected DbHelper mDBHelper; // 用于处理数据库创建和版本管理的
	private Context context;

	public DBManager(Context pContext) {
		context = pContext;
		if (mDBHelper == null) {
			mDBHelper = DbHelper.getInstance(context);
			mDBHelper = new DbHelper(context);
		}
		// Every method except tabbleIsExist uses this one handle; only the two single-user queries
		// check it for null.
		db = mDBHelper.checkDataBase();
	}

	/**
	 * 插入一个联系人到数据库
	 * 
	 */
	public void insertUserData(UserInfo user) {
		// Only callers with a non-null user whose code passes StringUtil.isNotEmpty reach the
		// lookup; other input is ignored silently.
		if (null != user && StringUtil.isNotEmpty(user.getCode())) {
			UserInfo usertemp = queryUserByUserId(user.getCode());
			// queryUserByUserId returns a blank UserInfo when no personal row exists, so an empty
			// code here means the row must be inserted.
			if (StringUtil.isEmpty(usertemp.getCode())) {

				// Columns whose getter returns null are left out, so SQLite fills them with the
				// column default.
				ContentValues values = new ContentValues();
				values.put("user_account", user.getCode());
				if (null != user.getUserName()) {
					values.put("user_name", user.getUserName());
				}
				if (null != user.getUserRemark()) {
					values.put("user_remark", user.getUserRemark());
				}
				if (null != user.getGroupId()) {
					values.put("group_id", user.getGroupId());
				}
				if (null != user.getExtend3()) {
					values.put("image", user.getExtend3());
				}

				if (db.isOpen()) {
					db.insert("remarkData", null, values);
				}
			} else {
				// 如果本地已有备注名，则保留该备注
				if (StringUtil.isNotEmpty(usertemp.getUserRemark())) {
					// For example, if the stored remark is "Old" and the incoming one is "New",
					// the user object is changed to "Old" before the update, so a remark edited on
					// the device survives a refresh from elsewhere; the caller's object is changed
					// too.
					user.setUserRemark(usertemp.getUserRemark());
				}
				updateUserInfo(user);
			}
		}
	}

	/**
	 * 更新个人数据库
	 * 
	 * @param user
	 */
	public void updateUserInfo(UserInfo user) {
		// Exceptions are printed and swallowed, so the caller gets no sign that the update failed.
		try {
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("user_account", user.getCode());
				if (null != user.getUserName()) {
					values.put("user_name", user.getUserName());
				}
				if (null != user.getUserRemark()) {
					values.put("user_remark", user.getUserRemark());
				}
				if (null != user.getGroupId()) {
					values.put("group_id", user.getGroupId());
				}
				if (null != user.getExtend3()) {
					values.put("image", user.getExtend3());
				}

				// The "group_id is null" clause limits the write to the personal row, so group
				// nickname rows for the same account are not touched.
				db.update("remarkData", values,
						"user_account = ?and group_id is null",
						new String[] { user.getCode() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入一个群组昵称到数据库
	 * 
	 */
	public void insertGroupData(UserInfo user) {
		// Same flow as insertUserData, but keyed on the account together with the group ID, so one
		// account can have one row per group.
		if (null != user && StringUtil.isNotEmpty(user.getCode())) {
			UserInfo usertemp = queryUserByUserIdAndGroupId(user.getCode(),
					user.getGroupId());
			if (StringUtil.isEmpty(usertemp.getCode())) {

				ContentValues values = new ContentValues();
				values.put("user_account", user.getCode());
				if (null != user.getUserName()) {
					values.put("user_name", user.getUserName());
				}
				if (null != user.getUserRemark()) {
					values.put("user_remark", user.getUserRemark());
				}
				if (null != user.getGroupId()) {
					values.put("group_id", user.getGroupId());
				}
				if (null != user.getExtend3()) {
					values.put("image", user.getExtend3());
				}

				if (db.isOpen()) {
					db.insert("remarkData", null, values);
				}
			} else {
				// The personal row is read so that the stored group nickname can be compared with
				// the person's own name.
				UserInfo loginUserTemp = queryUserByUserId(user.getCode());
				// 群组昵称与个人昵称不相等时，保留群组昵称
				if (usertemp.getUserName() != null && !usertemp.getUserName().equals(
						loginUserTemp.getUserName())) {

					// For example, personal name "Tom" and stored group nickname "Tommy" differ,
					// so "Tommy" is kept; if the group row also says "Tom", the incoming name
					// replaces it. If no personal row exists, its name is null and the group
					// nickname is kept.
					user.setUserName(usertemp.getUserName());
				}
				updateGroupInfo(user);
			}
		}
	}

	/**
	 * 更新群组数据库
	 * 
	 * @param user
	 */
	public void updateGroupInfo(UserInfo user) {
		try {
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("user_account", user.getCode());
				if (null != user.getUserName()) {
					values.put("user_name", user.getUserName());
				}
				if (null != user.getUserRemark()) {
					values.put("user_remark", user.getUserRemark());
				}
				if (null != user.getGroupId()) {
					values.put("group_id", user.getGroupId());
				}
				if (null != user.getExtend3()) {
					values.put("image", user.getExtend3());
				}

				// Matches exactly one group's row for this account; personal rows are not
				// affected.
				db.update("remarkData", values,
						"user_account = ?and group_id = ?", new String[] {
								user.getCode(), user.getGroupId() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询本地个人昵称
	 * 
	 * @param userid
	 * @return
	 */
	public UserInfo queryUserByUserId(String userid) {
		UserInfo user = new UserInfo();
		String sql = "select * from remarkData where user_account=? and group_id is null";
		// Returns null when there is no database handle, and a blank UserInfo when no personal row
		// matches.
		if (db == null) {
			user = null;
		} else {
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userid) });
			try {
				// Only the first matching row is read, and the code is set from the argument
				// rather than from the row.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					String user_name = cursor.getString(cursor
							.getColumnIndex("user_name"));
					String user_remark = cursor.getString(cursor
							.getColumnIndex("user_remark"));
					String imageHeader = cursor.getString(cursor
							.getColumnIndex("image"));
					String groupId = cursor.getString(cursor
							.getColumnIndex("group_id"));

					user.setUserName(user_name);
					user.setUserRemark(user_remark);
					user.setExtend3(imageHeader);
					user.setGroupId(groupId);
					user.setCode(userid);

				}
			} finally {

				cursor.close();
			}
		}
		return user;
	}

	/**
	 * 根据userid查出所有userinfo
	 * 
	 * @param userid
	 * @return
	 */
	public UserInfo queryUserByUserIdFromAll(String userid) {
		UserInfo user = new UserInfo();
		// Matches personal and group rows alike; with no ORDER BY, SQLite does not fix which of
		// several rows comes first.
		String sql = "select * from remarkData where user_account=?";
		if (db == null) {
			user = null;
		} else {
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userid) });
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					String user_name = cursor.getString(cursor
							.getColumnIndex("user_name"));
					String user_remark = cursor.getString(cursor
							.getColumnIndex("user_remark"));
					String imageHeader = cursor.getString(cursor
							.getColumnIndex("image"));
					String groupId = cursor.getString(cursor
							.getColumnIndex("group_id"));

					user.setUserName(user_name);
					user.setUserRemark(user_remark);
					user.setExtend3(imageHeader);
					user.setGroupId(groupId);
					user.setCode(userid);

				}
			} finally {

				cursor.close();
			}
		}
		return user;
	}

	/**
	 * 查询本地群组昵称
	 * 
	 * @param userid
	 * @return
	 */
	public UserInfo queryUserByUserIdAndGroupId(String userid, String group_id) {
		UserInfo user = new UserInfo();
		String sql = "select * from remarkData where user_account=? and group_id=?";
		// String.valueOf turns a null group ID into the text "null", so this query never matches
		// personal rows whose group_id is NULL.
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(userid), String.valueOf(group_id) });
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String user_name = cursor.getString(cursor
						.getColumnIndex("user_name"));
				String user_remark = cursor.getString(cursor
						.getColumnIndex("user_remark"));
				String imageHeader = cursor.getString(cursor
						.getColumnIndex("image"));
				String groupId = cursor.getString(cursor
						.getColumnIndex("group_id"));
				String account = cursor.getString(cursor
						.getColumnIndex("user_account"));

				user.setUserName(user_name);
				user.setUserRemark(user_remark);
				user.setExtend3(imageHeader);
				user.setGroupId(groupId);
				// Unlike the personal lookups, the code comes from the stored user_account, so it
				// stays unset when no row matches, which insertGroupData relies on.
				user.setCode(account);

			}
		} finally {

			cursor.close();
		}
		return user;
	}

	public void deleteUser(String username) {
		try {
			// Removes only the personal row; the account's group nickname rows stay.
			if (db.isOpen()) {
				// 执行删除操作
				db.delete("remarkData", "user_account = ? and group_id is null",
						new String[] { username });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新好友备注
	 * 
	 * @param username
	 * @param beizhu
	 */
	public void updateBeizhu(String username, String beizhu) {
		try {
			// Sets the remark on the personal row only; when no personal row exists nothing is
			// written.
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("user_remark", beizhu);
				// 执行更新操作
				db.update("remarkData", values,
						"user_account = ? and group_id is null",
						new String[] { username });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改群组昵称
	 * 
	 * @param group_id
	 * @param account
	 * @param nick
	 */
	public void updateGroupNick(String group_id, String account, String nick) {
		try {
			// Changes user_name on the row for this account in this one group only.
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("user_name", nick);
				// 执行更新操作
				db.update("remarkData", values,
						"user_account = ?and group_id =?", new String[] {
								account, group_id });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新群组备注
	 * 
	 * @param group_id
	 * @param account
	 * @param nick
	 */
	public void updateGroupRemark(String group_id, String account, String nick) {
		try {
			// Writes the remark into the group row, leaving the personal remark set by
			// updateBeizhu unchanged.
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("user_remark", nick);
				// 执行更新操作
				db.update("remarkData", values,
						"user_account = ?and group_id =?", new String[] {
								account, group_id });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改头像
	 * 
	 * @param account
	 * @param imageUrl
	 */
	public void updateHeadIco(String account, String imageUrl) {
		try {
			// The filter is the account alone, so the avatar is changed on the personal row and on
			// every group row of that account.
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("image", imageUrl);
				// 执行更新操作
				db.update("remarkData", values, "user_account = ?",
						new String[] { account });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据账号查询所在群组
	 */
	public List<String> getGroupId(String account) {

		List<String> list = new ArrayList<String>();
		// Lists one group ID for each group row of the account; the list is empty when the account
		// is in no group.
		String sql = "select * from remarkData where user_account=? and group_id is not null";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(account) });

		while (cursor.moveToNext()) {
			String group_id = cursor.getString(cursor
					.getColumnIndex("group_id"));
			list.add(group_id);

		}

		cursor.close();
		return list;

	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// After this, isOpen() is false, so the write methods skip their work until a new
		// DBManager is created.
		Log.e("close ====== ", "关闭数据库.....");
		db.close();
		mDBHelper.close();
	}

	/**
	 * 查询表是否存在
	 * 
	 * @param tableName
	 * @return boolean
	 */
	public boolean tabbleIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			// Uses a fresh readable handle from the helper, which hides the db field, and checks
			// sqlite_master for the trimmed name; a null name or any exception gives false.
			SQLiteDatabase db = mDBHelper.getReadableDatabase();
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			Cursor cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();

		} catch (Exception e) {
		}
		return result;
	}
}
