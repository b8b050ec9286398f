package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheType;

/**
 *   从 数据库 加载 会议列表   讨论组 这个 是 有 参数 userId的
 *
 */
public class ScheduleCursorLoader extends CursorAsyncLoader{


	private long userId ;
	
	private ScheType scheType;
	
	public ScheduleCursorLoader(Context context, long uid , ScheType type){
		super(context);
		this.userId = uid;
		this.scheType = type;
	}
	
	@Override
	public Object loadInBackground() {

		return loadCursor();
		
	}

	public Cursor loadCursor(){
		
		RoomDao roomDao = new RoomDao(this.getContext());
		
		Cursor rst = roomDao.getRoomsByCompId(userId , scheType);
		if(rst!=null){
			// getCount makes the cursor run its query now, on the background thread, before the
			// DAO is closed. A null cursor is returned as is.
			rst.getCount();
		}
		
		roomDao.close();
		
		return rst;
		
		
	}

}
