/*
 * Stores per-user notification messages in the message table. It inserts a message, reads one back
 * by id, marks it read, checks whether a cloud message is already stored locally, lists a user's
 * messages newest first, and purges old ones by time. The SQL strings kept in static fields are
 * shared by these methods.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.entity.CloudMsg;
import cn.com.ralreria.conferencemanager.entity.Message;

public class MessageDao extends BaseDao {

	private static String deleteBeforeSql = "DELETE FROM message WHERE msg_time <?";

	private static String selectByUserSql = "SELECT *  FROM message WHERE user_id=? ORDER BY msg_time desc ";

	private static String countByUserAndScheSql = "SELECT COUNT(*) FROM message WHERE user_id=? AND sche_id=?";

    /**
     * A message counts as already stored only when sche_id, type, user and time are all equal.
     */
    private static String countDuplicateSql = "SELECT COUNT(*) FROM message WHERE sche_id=? AND msg_type=? AND user_id=? AND msg_time=?";
	
	public MessageDao(Context context) {
		super(context);
	}


	/**
	 * _id is not set, so database.insert reports the new row id. A result of -1 means the insert
	 * or building the values failed.
	 */
	public long insertMessage(Message msg, long userId) {
		long id = -1l;

		try {

			ContentValues cv = new ContentValues();

			cv.put("msg_type", msg.getType());
			cv.put("msg_title", msg.getTitle());
			cv.put("msg_context", msg.getContent());
			cv.put("sche_id", msg.getScheID());
			cv.put("sender_id", msg.getSenderID());
			cv.put("msg_time", msg.getTime());
			cv.put("reach_time", msg.getReachTime());
			cv.put("msg_status", msg.getMsgStatus());
			cv.put("user_id", userId);

			id = database.insert("message", null, cv);
			System.out.println(" 新插入的消息的id=" + id);
		} catch (Exception e) {
			e.printStackTrace();
			id = -1l;
		}

		return id;
	}
	
	public Message findMessage(long messageId) {

		Cursor cursor = super.queryById("message", messageId);

		// moveToFirst returns false for an empty cursor, so a missing id returns null after the
		// cursor is closed.
		if (cursor == null || !cursor.moveToFirst() || cursor.getCount() < 1) {
			if (cursor != null)
				cursor.close();
			return null;
		}

		cursor.moveToFirst();

		Message message = new Message();
		message.setId(messageId);
		message.setType(cursor.getInt(cursor.getColumnIndex("msg_type")));
		message.setTime(cursor.getString(cursor.getColumnIndex("msg_time")));
		message.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msg_status")));
		message.setTitle(cursor.getString(cursor.getColumnIndex("msg_title")));
		message.setContent(cursor.getString(cursor.getColumnIndex("msg_context")));
		message.setUserID(cursor.getLong(cursor.getColumnIndex("user_id")));
		cursor.close();
		return message;
	}

	public boolean hasMessage(CloudMsg cloudMsg) {
		Cursor c;
		try {
			String sql = countDuplicateSql;
			// The parameters follow the placeholder order of countDuplicateSql: the cloud message
			// id is matched against sche_id, followed by the type code, the user id and the time.
			String[] params = new String[]{cloudMsg.getCloudMsgId() + "", cloudMsg.getMsgType().getCode() + "", cloudMsg.getUserID() + "", cloudMsg.getMsgTime()};
			c = database.rawQuery(sql,
					params);
            System.out.println(" sql for count message = " + countDuplicateSql);
            System.out.println(" scheID4Msg = " + cloudMsg.getCloudMsgId() + " msgType = " + cloudMsg.getMsgType().getCode() + " userID = " + cloudMsg.getUserID());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// A failed query or a closed cursor reads as not found.
		if (c == null || c.isClosed())
			return false;

		c.moveToFirst();
		// Column 0 holds the COUNT(*) value, and any count above zero means the message is already
		// stored.
		int count = c.getInt(0);
		System.out.println(" 查询到的消息数量:" + count);
		c.close();
		if (count <= 0)
			return false;

		return true;
	}
	
	public boolean deleteMessagesBefore(String timeString) {
		boolean ok = true;
		try {
			database.execSQL(deleteBeforeSql, new String[]{timeString});
		} catch (Exception e) {
			ok = false;
			e.printStackTrace();
		}
		
		return ok;
	}
	
	/**
	 * 将一条消息设置为已读
	 * 
	 * @param messageId 消息的ID
	 * @return 如果更新成功,返回true
	 */
	public boolean markMessageRead(long messageId){
		boolean succ = true;	
		try {
			ContentValues cv = new ContentValues();
			cv.put("msg_status", 1);
			// The number of changed rows is not read, so an id with no row still returns true.
			// Only an exception gives false.
			database.update("message", cv, "_id = ?", new String[] { messageId + "" });
		} catch (Exception e) {
			succ = false;
		}
		return succ;
	}
	
	/**
	 * 按用户查询所有消息,按消息产生时间倒序排列
	 */
	public Cursor queryMessagesByUser(long userID) {
		Cursor cursor;
		try {
			// The caller owns the cursor and must close it. A null result means the query threw or
			// the cursor was closed.
			cursor = database.rawQuery(selectByUserSql, new String[]{userID + ""});
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (cursor == null || cursor.isClosed())
			return null;

		System.out.println(" 查询到的消息数量:" + cursor.getCount());
		return cursor;
	}
}
