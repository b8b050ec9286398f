/*
 * Base for the table helpers: each instance opens its own writable database through
 * DatabaseHelper, offers lookups and deletes by the _id column, and must be closed with close()
 * after use.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {
	protected DatabaseHelper dbHelper;
	protected Context context;
	protected SQLiteDatabase database;

	public BaseDao(Context context) {
		dbHelper = new DatabaseHelper(context);
		this.context = context;
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * <b>检测纪录是否存在</b><br/>
	 * 
	 * @param tableName
	 *            表名
	 * @param id
	 *            纪录主键id
	 * @return 记录数，查询失败时为 -208
	 */
	protected int countRows(String tableName, long id) {
		// -208 means the query threw; otherwise the result is 0 or 1, as every table
		// DatabaseHelper creates keys rows by _id.
		int count = -208;
		String sql = "SELECT COUNT(*) FROM " + tableName + " WHERE _id = " + id;
		Cursor cursor = null;

		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			return count;
		}

		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();

		return count;
	}

	/**
	 * <b>关闭数据库</b><br/>
	 */
	public void close() {
		database.close();
	}

	/**
	 * <b>查询数据 通过表的 ID</b>
	 * 
	 * @param tableName
	 *            表名
	 * @param id
	 *            表的主键
	 * @return
	 */
	protected Cursor queryById(String tableName, long id) {
		Cursor cursor = null;
		String sql = "SELECT * FROM " + tableName + " WHERE _id = " + id;
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when the query threw or the cursor is already closed; otherwise the caller owns the
		// cursor and must close it.
		return (cursor != null && cursor.isClosed()) ? null : cursor;
	}

	/**
	 * <b>删除表的一行记录</b>
	 * 
	 * @param tableName
	 *            表的名称
	 * @param id
	 *            表的主键
	 * @return
	 */
	protected boolean deleteById(String tableName, long id) {
		boolean result = true;
		// The id is bound as a parameter; the result is false only when execSQL throws, so
		// deleting a missing id still gives true.
		String sql = "DELETE FROM " + tableName + " WHERE _id = ?";

		try {
			database.execSQL(sql, new Object[] { id });
		} catch (Exception e) {
			result = false;
		}

		return result;
	}
}
