package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.database.FriendCompDao;

/**
 * 使用数据库 Cursor 作为通讯录适配器
 *
 */
public class RoomCursorLoader extends CursorAsyncLoader {
	private long roomId;

	public RoomCursorLoader(Context context, long roomId) {
		super(context);
		this.roomId = roomId;
	}

	// ~ methods implement
	@Override
	public Object loadInBackground() {
		return loadCursor();
	}

	public Cursor loadCursor() {
		FriendCompDao friendDao = new FriendCompDao(getContext());
		Cursor cursor = friendDao.queryFriendComps(this.roomId);
		// Calling getCount makes a SQLite cursor run its query here, before the DAO is closed
		// below; the count is discarded.
		if (cursor != null) {
			cursor.getCount();
		}

		friendDao.close();
		return cursor;
	}

}
