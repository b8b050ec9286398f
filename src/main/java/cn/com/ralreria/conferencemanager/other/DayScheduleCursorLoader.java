/*
 * Loads one user's schedules for one day as a database Cursor on the loader's background thread,
 * through ScheduleDao.querySchedulesByDay.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.database.ScheduleDao;

/**
 * 使用数据库 Cursor 作为日程查询适配器
 *
 */
public class DayScheduleCursorLoader extends CursorAsyncLoader {
	/**
	 * Both values are fixed at construction, so another day or user needs a new loader.
	 */
	private long userId;
	private String day;

	/**
	 * The day and userId are handed to the schedule query by day.
	 */
	public DayScheduleCursorLoader(Context context, long userId, String day, boolean checkCompany) {
		super(context);
		this.userId = userId;
		this.day = day;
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
		// A fresh ScheduleDao is made for each load and closed in finally, so none is shared
		// between loads.
		ScheduleDao scheduleDao = new ScheduleDao(getContext());
		Cursor cursor = null;
		try {
			cursor = scheduleDao.querySchedulesByDay(this.day, this.userId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			scheduleDao.close();
		}

		return cursor;
	}

}
