/*
 * Loads a company's meeting rooms for one schedule type as a Cursor through
 * RoomDao.getRoomsByCompId, on the loader's background thread.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheType;

/**
 *   从 数据库 加载 公司的 会议室列表
 *
 */
public class RoomListLoader extends CursorAsyncLoader{


	/**
	 * Both compId and scheType are passed unchanged to the room query, and both are fixed at
	 * construction.
	 */
	private long compId ;
	
	private ScheType scheType;
	
	public RoomListLoader(Context context, long compId , ScheType type){
		super(context);
		this.compId = compId;
		this.scheType = type;
	}
	
	@Override
	public Object loadInBackground() {

		return loadCursor();
		
	}

	public Cursor loadCursor(){
		
		RoomDao roomDao = new RoomDao(this.getContext());
		
		Cursor rst = roomDao.getRoomsByCompId(compId , scheType);
		if(rst!=null){
			// getCount makes the cursor run its query now, on the background thread, before the
			// DAO is closed. A null cursor is returned as is.
			rst.getCount();
		}
		
		// Closed after the count, in the same order FriendCompCursorLoader and MessageCursorLoader
		// use.
		roomDao.close();
		
		return rst;
		
		
	}

}
