/*
 * Loads one user's messages as a Cursor from MessageDao.queryMessagesByUser when the loader runs
 * in the background.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.database.MessageDao;

public class MessageCursorLoader extends CursorAsyncLoader
{
	/**
	 * The user whose messages are queried, set once in the constructor.
	 */
	private long userId;

	public MessageCursorLoader(Context context, long userId)
	{
		super(context);
		this.userId = userId;
	}

	@Override
	public Object loadInBackground()
	{
		return loadCursor();
	}

	public Cursor loadCursor()
	{
		MessageDao messageDao = new MessageDao(getContext());
		Cursor cursor = messageDao.queryMessagesByUser(this.userId);
		// Calling getCount makes the query run here, before messageDao is closed below; the count
		// is discarded.
		if (cursor != null)
		{
			cursor.getCount();
		}
		messageDao.close();
		return cursor;
	}
}
