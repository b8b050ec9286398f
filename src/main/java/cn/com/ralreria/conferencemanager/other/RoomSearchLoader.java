/*
 * Runs a room search in the background and returns a cursor from RoomDao.searchRooms. The search
 * is filtered by the keyword set through setKeyword, the company id and the schedule type fixed at
 * construction.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheType;

/**
 *   搜索 会议   接口默认是可以  搜索 所有的 会议 ...
 *
 */
public class RoomSearchLoader extends CursorAsyncLoader {

	private String keyword;

	private long compId ;
	
	private ScheType scheType;
	
	public RoomSearchLoader(Context context, long compId , ScheType type) {
		super(context);
		this.compId = compId;
		this.scheType = type;
		System.out.println(" RoomSearchCursorLoader ... ");

	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public Object loadInBackground() {
		return loadCursor();
	}

	public Cursor loadCursor(){
		
		Cursor rst = null;
		
		System.out.println(" RoomSearchCursorLoader.loadInBackground ... ");
		
		// With a null or blank keyword the loader returns null and never opens the database.
		if(keyword==null||keyword.trim().equals("")) return rst;
		
		RoomDao roomDao = new RoomDao(this.getContext());
		
		// Any exception from the search is printed and the result stays null. The dao is closed in
		// finally on both paths.
		try{
			
			rst = roomDao.searchRooms(keyword , compId ,scheType);
			
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			roomDao.close();
		}
		return rst;
		
	}
}
