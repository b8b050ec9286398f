/*
 * Reads and writes rows of the notice table through the database handle inherited from BaseDao.
 * saveNotice is the public write path: it counts rows with the notice's id, then calls
 * insertNotice for a new id or updateNotice otherwise. getNotice rebuilds a Notice from the row
 * with a given id. Failures come back as a false or null result, except for a count of -208, which
 * is thrown as a RuntimeException.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.entity.Notice;

/**
 * 项目通知数据访问类
 */
public class NoticeDao extends BaseDao
{
    public NoticeDao(Context context)
    {
        super(context);
    }

    /**
     * 更新一条项目通知资料
     * 
     * @param item
     */
    private boolean updateNotice(Notice item)
    {
        boolean result = true;
        try
        {
            // Only an exception makes this return false, so an update that matches no row still
            // reports success. createrId and comp_id are not written here, so an update keeps the
            // values stored at insert.
            ContentValues values = new ContentValues();
            String id = String.valueOf(item.getId());
            values.put("_id", item.getId());
            values.put("title", item.getTitle());
            values.put("content", item.getContent());
            values.put("create_time", item.getCreateTime());
            values.put("update_time", item.getUpdateTime());
            database.update("notice", values, "_id = ?", new String[]
                { id });
        }
        catch (Exception e)
        {
            result = false;
        }

        return result;
    }

    /**
     * 插入一条项目通知资料
     * 
     * @param item
     * @param compId
     */
    private boolean insertNotice(Notice item, long compId)
    {
        boolean result = true;
        try
        {
            ContentValues values = new ContentValues();
            values.put("_id", item.getId());
            values.put("createrId", item.getCreaterID());
            values.put("title", item.getTitle());
            values.put("content", item.getContent());
            values.put("create_time", item.getCreateTime());
            values.put("update_time", item.getUpdateTime());
            // comp_id comes from the compId argument rather than from the Notice itself.
            values.put("comp_id", compId);
            database.insert("notice", null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 根据id取得一条项目通知资料
     * 
     * @param id
     */
    public Notice getNotice(long id)
    {
        Notice item = null;
        Cursor cursor = queryById("notice", id);
        if (cursor == null)
        {
            return item;
        }
        try
        {
            // The moveToFirst result is not checked: if no row matches, the column reads throw and
            // the catch turns the result into null. The id is taken from the argument, not read
            // from the cursor.
            cursor.moveToFirst();
            item = new Notice();
            item.setId(id);
            item.setCreaterID(cursor.getLong(cursor.getColumnIndex("createrId")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setContent(cursor.getString(cursor.getColumnIndex("content")));
            item.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            item.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
        }
        catch (Exception e)
        {
            item = null;
        }
        finally
        {
            try
            {
                cursor.close();
            }
            catch (Exception e2)
            {

            }
        }

        return item;
    }

    /**
     * 保存一条项目通知资料
     * 
     * @param item
     * @param compId
     */
    public boolean saveNotice(Notice item, long compId)
    {
        int count = countRows("notice", item.getId());
        // Only -208 makes this throw; any other nonzero count, negative included, falls through to
        // the update path.
        if (count == -208)
        {
            throw new RuntimeException(" count(*) by id exception ." + this.getClass().getName());
        }

        boolean result = count == 0 ? insertNotice(item, compId) : updateNotice(item);

        return result;
    }
}
