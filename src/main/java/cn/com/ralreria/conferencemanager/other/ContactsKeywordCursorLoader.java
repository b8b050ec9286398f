package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.database.ScheduleDao;

/**
 * 使用数据库 Cursor 作为日程查询适配器
 *
 */
public class ContactsKeywordCursorLoader extends CursorAsyncLoader {
	private long ownerId;
	private String keyword;

	/**
	 * The keyword and ownerId are handed to the schedule query by day.
	 */
	public ContactsKeywordCursorLoader(Context context, long ownerId, String keyword, boolean isKeyword) {
		super(context);
		this.ownerId = ownerId;
		this.keyword = keyword;
	}

	// ~ methods implement
	@Override
	public Object loadInBackground() {
		return loadCursor();
	}

	/**
	 * Returns null if the query throws; the DAO is closed either way.
	 */
	public Cursor loadCursor() {
		ScheduleDao scheduleDao = new ScheduleDao(getContext());
		Cursor cursor = null;
		try {
			cursor = scheduleDao.querySchedulesByDay(this.keyword, this.ownerId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			scheduleDao.close();
		}

		return cursor;
	}

}
