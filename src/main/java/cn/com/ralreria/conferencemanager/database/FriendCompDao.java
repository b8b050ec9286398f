/*
 * Stores each user's list of friend companies in the local friend_comp table and returns it as a
 * cursor that the caller must close.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.entity.FriendComp;

import java.util.List;

public class FriendCompDao extends BaseDao {

	public FriendCompDao(Context context) {
		super(context);
	}
	
	public Cursor queryFriendComps(long userId) {

		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM friend_comp WHERE user_id = ?", new String[] { userId + "" });
		} catch (Exception e) {
			return null;
		}

		if (cursor == null || cursor.isClosed()) {
			return null;
		}

		System.out.println(" 查询到的友情企业数量:" + cursor.getCount());
		return cursor;
	}
	
	public boolean insertFriendComp(FriendComp f, long userId) {
		boolean succ = true;
		try {
			// Columns are named, so any other columns of friend_comp take their defaults. A
			// duplicate _id makes execSQL throw, which is reported as false.
			String sql = "INSERT INTO friend_comp(_id, comp_account, comp_name, user_id) VALUES(?, ?, ?, ?)";
			database.execSQL(sql, new Object[] { f.getId(), f.getCompAccount(),
					f.getCompName(), userId });
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}

		return succ;
	}
	
	/**
	 * Replaces the user's rows with the list the server holds.
	 */
	public void saveFriendComps(List<FriendComp> list, long userId) {
		// Deleting all of the user's rows first turns the insert loop into a full replacement, so
		// an empty list leaves the user with no friend companies.
		database.execSQL("DELETE FROM friend_comp WHERE user_id = ?", new Object[] { userId });
		for (FriendComp f : list) {
			insertFriendComp(f, userId);
		}
	}

	public boolean deleteFriendComp(long compId) {
		return super.deleteById("friend_comp", compId);
	}
}
