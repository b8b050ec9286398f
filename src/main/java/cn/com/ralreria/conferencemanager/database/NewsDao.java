/*
 * Mirrors a company's news items from the server into the local news table. syncNews walks the
 * received items in one transaction, deleting those with status 0 and upserting the rest by id. It
 * rolls the whole batch back on the first failure. deleteAllNews empties the table.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.ContentValues;
import android.content.Context;

import cn.com.ralreria.conferencemanager.entity.News;

import java.util.List;

public class NewsDao extends BaseDao {

	private static String deleteAllSql = "DELETE FROM news";
	
	public NewsDao(Context context) {
		super(context);
	}
	
	private boolean deleteNewsById(long id){
		return super.deleteById("news", id);
	}
	
	/**
	 * comp_id is not written here, so an update keeps the company the row was inserted with. The
	 * changed-row count is not read, so only an exception gives false.
	 */
	private boolean updateNews(News news){
		boolean succ = true;
		try{
			ContentValues cv = new ContentValues();
			cv.put("title", news.getTitle());
			cv.put("roomId", news.getRoomId());
			cv.put("createrId", news.getCreaterId());
			cv.put("joinerIds", news.getJoinerIds());
			cv.put("create_time", news.getCreateTime());
			cv.put("update_time", news.getUpdateTime());
			cv.put("comment_num", news.getCommentNum());
			cv.put("type", news.getTypeVal());
			cv.put("fk_id", news.getContentFkId());
			
			database.update("news", cv, "_id = ?", new String[] { news.getId() + "" });
		}catch (Exception e){
			succ = false;
		}
		return succ;
	}
	
	private boolean insertNews(News news, long compId){
		boolean succ = true;
		try{
			ContentValues cv = new ContentValues();
			// The server id is kept as _id so that saveNews can find the row by id on later syncs.
			cv.put("_id", news.getId());
			cv.put("title", news.getTitle());
			cv.put("roomId", news.getRoomId());
			cv.put("createrId", news.getCreaterId());
			cv.put("joinerIds", news.getJoinerIds());
			cv.put("create_time", news.getCreateTime());
			cv.put("update_time", news.getUpdateTime());
			cv.put("comment_num", news.getCommentNum());
			cv.put("type", news.getTypeVal());
			cv.put("fk_id", news.getContentFkId());
			
			cv.put("comp_id", compId);
			
			database.insert("news", null, cv);
		}catch (Exception e){
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}
	
	/**
	 * A count of 0 inserts the item with compId; any other count updates it. A count of -208 from
	 * countRows throws, which syncNews turns into a rollback.
	 */
	private boolean saveNews(News news, long compId){
		int count = countRows("news", news.getId());
		if (count == -208) {
			throw new RuntimeException(" count(*) by id exception ." + this.getClass().getName());
		}
		if (count == 0) {
			return insertNews(news, compId);
		} else {
			return updateNews(news);
		}
	}

	public boolean syncNews(List<News> items, long compId){
		try {
			database.beginTransaction();
			boolean ok = true;
			for (News item : items) {
				// Unlike the department and group syncs, this reads getStatus, and compId is used
				// only for new rows.
				if(item.getStatus() == 0) ok = deleteNewsById(item.getId());
				else ok = saveNews(item, compId);
				if (!ok) {
					throw new RuntimeException("sql excepion in sync news, item = " + item.getId() + " " + item.getTitle());
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}
	
	public boolean deleteAllNews(){
		boolean succ = true;
		try{
			database.execSQL(deleteAllSql);
		}catch (Exception e){
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}
}
