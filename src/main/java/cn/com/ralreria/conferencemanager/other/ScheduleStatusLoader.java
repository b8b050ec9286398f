/*
 * Loads a schedule cursor for one user on the loader's background thread. ScheduleDao picks the
 * query by the runtime type of the filter: a ConfirmStatus selects schedules by confirmation
 * status, and QueryType ALL or CREATED selects all of the user's schedules or only those the user
 * created. setFilter replaces the filter used by the next load.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.QueryType;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner.ConfirmStatus;

/**
 *   根据参数  不同的  群状态 加载 讨论组...
 *
 */
public class ScheduleStatusLoader extends CursorAsyncLoader{

	private Object filter;
	
	private long userId ;

	public ScheduleStatusLoader(Context context, Object filter , long uid , boolean yuyueMode){
		super(context);
		this.filter = filter ;
		this.userId = uid;
	}

	@Override
	public Object loadInBackground() {
		
		return loadCursor();
	
		
	}

	public void setFilter(Object filter){
		
		this.filter = filter;
		
	}
	
	/**
	 * filter must not be null, because it is printed before the try. Only ConfirmStatus, or
	 * QueryType ALL or CREATED, yield a cursor; any other filter gives null.
	 */
	public Cursor loadCursor(){
		
		Cursor rst = null ;
		
		System.out.println("  load sche in background ... "+filter.toString());
		
		ScheduleDao scheduleDao = new ScheduleDao(this.getContext());
		try{
		
			// A ConfirmStatus filter is passed straight to the status query together with userId.
			if(filter instanceof ConfirmStatus){
				
				ConfirmStatus status = (ConfirmStatus) filter;
				rst = scheduleDao.querySchedulesByStatus(userId, status);
			} else if(filter instanceof QueryType){
				
				QueryType scope = (QueryType) filter;
				
				// QueryType values are compared through getValue, not by identity. Any other
				// QueryType leaves rst null.
				if(scope.getValue() == QueryType.ALL.getValue()){
					
					rst = scheduleDao.querySchedulesByUser(userId);
					
				}else if(scope.getValue()== QueryType.CREATED.getValue()){
					
					rst = scheduleDao.queryCreatedSchedules(userId);
				}
				
				
				
			}
			
			System.out.println("schedule cursor == "+(rst==null?"null":rst.getCount()));
			// getCount is called again only for its effect; its result is discarded.
			if(rst!=null) rst.getCount();
			
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			scheduleDao.close();
		}
		return rst;
	}


}
