/*
 * Loads one user's friend companies as a Cursor from FriendCompDao when the loader runs in the
 * background.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.database.FriendCompDao;

/**
 * 使用数据库 Cursor 加载友情企业
 *
 */
public class FriendCompCursorLoader extends CursorAsyncLoader {
	/**
	 * The user whose friend companies are queried, set once in the constructor.
	 */
	private long userId;

	public FriendCompCursorLoader(Context context, long userId) {
		super(context);
		this.userId = userId;
	}

	// ~ methods implement
	@Override
	public Object loadInBackground() {
		return loadCursor();
	}

	public Cursor loadCursor() {
		FriendCompDao friendDao = new FriendCompDao(getContext());
		Cursor cursor = friendDao.queryFriendComps(this.userId);
		// Calling getCount makes a SQLite cursor run its query here, before the DAO is closed
		// below; the count is discarded.
		if (cursor != null) {
			cursor.getCount();
		}

		// Closed whether or not a cursor came back, and the cursor is returned after this close.
		friendDao.close();
		return cursor;
	}

}
