/*
 * Stores and queries meeting rooms in the room table through the database handle inherited from
 * BaseDao. saveRoom counts rows with the room's id and picks addRoom or updateRoom. syncRooms
 * applies a list inside one transaction, deleting or saving each room and rolling the whole batch
 * back on the first failure. Both writers store sort keys made by PinyinUtil.toUpperPinyin from
 * city and name, which getRoomsByCompId orders by. The list queries share buildTypeFilter, and the
 * cursors they return are left open for the caller to close.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.util.PinyinUtil;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheType;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室数据库访问对象
 */
public class RoomDao extends BaseDao
{
    public RoomDao(Context context)
    {
        super(context);
    }

    /**
     * Returns an extra condition to append after the WHERE clause: VIDEO_SCHE drops rows with
     * room_type 2, LOCAL_SCHE drops room_type 3, and any other type adds nothing. For VIDEO_SCHE,
     * getRoomsByCompId runs "... WHERE comp_id = ? AND room_type<> 2 ORDER BY ...". A null type
     * throws NullPointerException from the switch.
     */
    private String buildTypeFilter(ScheType type)
    {
        String typeFilter = "";
        switch (type)
        {
            case VIDEO_SCHE:
                typeFilter = " AND room_type<> 2";
                break;
            case LOCAL_SCHE:
                typeFilter = " AND room_type<> 3";
                break;

            default:
                break;
        }

        return typeFilter;
    }

    /**
     * 添加一条会议室记录
     * 
     * @param room
     */
    private boolean addRoom(Room room)
    {
        boolean result = true;
        try
        {
            // The sort keys are computed here and in updateRoom, so the ORDER BY in
            // getRoomsByCompId always sees keys matching the stored city and name.
            String city_sort_key = PinyinUtil.toUpperPinyin(room.getCity());
            String name_sort_key = PinyinUtil.toUpperPinyin(room.getName());
            String sql = "INSERT INTO room(_id, room_name, room_addr, room_capacity, room_desc, comp_id, room_type, phone, city, equipments, city_sort_key, name_sort_key) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // Values are bound as arguments by position, so this array must stay aligned with the
            // column list in the statement above.
            database.execSQL(sql, new Object[]
                { room.getId(), room.getName(), room.getAddress(), room.getCapacity(), room.getDesc(),
                        room.getCompID(), room.getType(), room.getPhone(), room.getCity(), room.getEquipmentsValues(),
                        city_sort_key, name_sort_key });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 更新一条会议室记录
     * 
     * @param room
     */
    private int updateRoom(Room room)
    {
        ContentValues values = new ContentValues();
        values.put("room_name", room.getName());
        values.put("room_addr", room.getAddress());
        // A capacity of zero or less is left out, so the stored capacity is kept rather than
        // overwritten.
        if (room.getCapacity() > 0)
        {
            values.put("room_capacity", room.getCapacity());
        }
        values.put("room_desc", room.getDesc());
        values.put("comp_id", room.getCompID());
        values.put("room_type", room.getType());
        values.put("phone", room.getPhone());
        values.put("city", room.getCity());
        values.put("equipments", room.getEquipmentsValues());
        
        String city_sort_key = PinyinUtil.toUpperPinyin(room.getCity());
        String name_sort_key = PinyinUtil.toUpperPinyin(room.getName());
        values.put("city_sort_key", city_sort_key);
        values.put("name_sort_key", name_sort_key);
        // Unlike addRoom, exceptions are not caught here. The affected row count is returned, and
        // saveRoom treats anything but 1 as failure.
        int result = database
                .update("room", values, "_id = ?", new String[]
                    { String.valueOf(room.getId()) });

        return result;
    }

    /**
     * 删除一条会议室记录
     * 
     * @param id
     */
    private boolean deleteRoom(long id)
    {
        return deleteById("room", id);
    }

    /**
     * 根据公司id找到会议室列表
     * 
     * @param id 公司id
     */
    public Cursor getRoomsByCompId(long id, ScheType type)
    {
        Cursor cursor = null;
        try
        {
            // The type filter is appended before ORDER BY. An exception while building or running
            // the query leaves cursor null, which is what the caller receives.
            String sql = "SELECT * FROM room WHERE comp_id = ?" + buildTypeFilter(type)
                    + " ORDER BY city_sort_key, name_sort_key";
            System.out.println(" 查询会议室的语句为：" + sql);
            cursor = database.rawQuery(sql, new String[]
                { String.valueOf(id) });
        }
        catch (Exception e)
        {
        }
        if (cursor == null || cursor.isClosed())
        {
            cursor = null;
        }
        else
        {
            System.out.println(" 查询到的会议室数量:" + cursor.getCount());
        }

        return cursor;
    }

    /**
     * 根据关键字查询会议室
     * 
     * @param keyword 关键字
     * @param compId 公司id
     */
    public Cursor searchRooms(String keyword, long compId, ScheType type)
    {
        Cursor cursor = null;
        try
        {
            String compIdStr = String.valueOf(compId);
            // Wrapping the keyword in % makes LIKE match it anywhere in room_name, e.g. "A"
            // matches "Room A2". This query has no ORDER BY.
            String key = "%" + keyword + "%";
            String sql = "SELECT * FROM room WHERE (room_name LIKE ? AND comp_id = ?) " + buildTypeFilter(type);
            cursor = database.rawQuery(sql, new String[]
                { key, compIdStr });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        System.out.println(" 搜索关键字为：" + keyword + " compID = " + compId);
        if (cursor == null || cursor.isClosed())
        {
            System.out.println(" 未搜索到任何");
            cursor = null;
        }
        else
        {
            // The returned cursor is already on its first row, unlike the one from
            // getRoomsByCompId.
            cursor.moveToFirst();
            int count = cursor.getCount();
            System.out.println(" 搜索到到的记录数为： " + count);
        }
        return cursor;
    }

    public List<Room> getRoomsByIds(String ids)
    {
        // Ids are comma-separated and trimmed. An entry that fails to parse or names no stored
        // room is skipped, so "3, x,5" yields rooms 3 and 5 if both exist. A null ids string
        // throws, since split runs outside the try.
        String[] roomIds = ids.split(",");
        List<Room> rooms = new ArrayList<Room>();
        for (String roomId : roomIds)
        {
            try
            {
                Room room = getRoom(Long.valueOf(roomId.trim()));
                if (room != null)
                {
                    rooms.add(room);
                }
            }
            catch (Exception e)
            {
            }
        }
        return rooms;
    }

    /**
     * 删除一个会议室
     * 
     * @param id
     */
    public boolean removeRoom(long id)
    {
        boolean result = false;
        try
        {
            // The delete is committed only if deleteRoom reports success. Otherwise endTransaction
            // in finally rolls it back, including when an exception is swallowed.
            database.beginTransaction();
            result = deleteRoom(id);
            if (result)
                database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        }
        finally
        {
            // 提交数据库操作
            database.endTransaction();
        }
        return result;
    }

    /**
     * 保存一条会议室记录
     * 
     * @param room
     */
    public boolean saveRoom(Room room)
    {
        boolean result = true;
        // 查询数据库中是否存在指定记录
        int count = countRows("room", room.getId());

        // 插入数据
        if (count == 0)
        {
            result = addRoom(room);
        }
        else
        // 更新数据
        {
            int rows = updateRoom(room);
            if (rows != 1)
            {
                result = false;
            } 
        }

        return result;

    }

    /**
     * 根据与服务器同步的结果，保存会议室项目
     * 
     * @param list
     */
    public boolean syncRooms(List<Room> list, long compId)
    {
        boolean result = false;

        try
        {
            database.beginTransaction();

            for (int i = 0; i < list.size(); i++)
            {
                Room room = list.get(i);
                // Every room gets the caller's compId before it is written, replacing the one it
                // carried.
                room.setCompID(compId);
                boolean isSuc = false;
                // A sync status of 0 deletes the room; any other value inserts or updates it
                // through saveRoom.
                if (room.getStatus4Sync() == 0)
                {
                    isSuc = deleteRoom(room.getId());
                }
                else
                {
                    isSuc = saveRoom(room);
                }

                if (!isSuc)
                {
                    // Throwing skips setTransactionSuccessful, so endTransaction rolls back every
                    // change made earlier in the loop and the method returns false.
                    throw new RuntimeException("sql excepion in sync room, item = " + room.getId() + " " + room.getName());
                }
            }
            database.setTransactionSuccessful();
            result = true;
        }
        catch (Exception e)
        {
            result = false;
            
        }
        finally
        {
            // 提交数据库操作
            database.endTransaction();
        }

        return result;
    }

    /**
     * 获得一个Room信息 id为主键，所以只能有一条记录，不需要做query的循环。
     * 
     * @param id
     */
    public Room getRoom(long id)
    {
        // 查询数据库
        Cursor cursor = queryById("room", id);

        if (cursor == null)
            return null;
        Room item = null;
        try
        {
            // An empty cursor makes the column reads throw, which the catch turns into a null
            // result. The finally block closes the cursor in every case.
            cursor.moveToFirst();
            // 根据数据库的信息创建一个实体对象
            item = new Room();
            item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            item.setName(cursor.getString(cursor.getColumnIndex("room_name")));
            item.setAddress(cursor.getString(cursor.getColumnIndex("room_addr")));
            item.setCapacity(cursor.getInt(cursor.getColumnIndex("room_capacity")));
            item.setDesc(cursor.getString(cursor.getColumnIndex("room_desc")));
            item.setType(cursor.getInt(cursor.getColumnIndex("room_type")));
            item.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            item.setCity(cursor.getString(cursor.getColumnIndex("city")));
            item.setEquipmentsValues(cursor.getString(cursor.getColumnIndex("equipments")));
            item.setCompID(cursor.getLong(cursor.getColumnIndex("comp_id")));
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

    public boolean hasRoom(long id)
    {
        // Any positive count means the room exists; zero or a negative count reads as absent.
        return super.countRows("room", id) > 0;
    }
}
