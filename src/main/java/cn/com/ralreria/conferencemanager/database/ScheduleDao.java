/*
 * Keeps a local SQLite copy of the signed-in user's schedules across three tables: schedule,
 * room_sche linking schedules to rooms, and user_sche holding each participant's reply status.
 * saveSchedule, syncSchedules, deleteSchedule and deleteExpiredSchedules each open a transaction.
 * They then call private helpers such as insertSchedule, updateSchedule, saveRooms and
 * deleteScheduleData inside it. A detailed schedule replaces its whole participant list, while a
 * plain schedule only records the current user's reply. Reads return raw cursors, which the caller
 * must close, or lists built from them. getScheduleDetail rebuilds one schedule together with its
 * rooms and participants.
 */
package cn.com.ralreria.conferencemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.util.PinyinUtil;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.entity.ScheDetail;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheStatus;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner.ConfirmStatus;
import cn.com.ralreria.conferencemanager.json.req.ConfirmScheRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleDao extends BaseDao
{
    /**
     * Parameters are user ID, then a time text. Rows whose reply status equals NONPART are left
     * out, and unlike the other queries there is no s_time filter. Time bounds are passed as text
     * such as a day followed by 00:00:00, so stored times must sort as strings in time order.
     */
    private static final String QUERY_BY_USER_ID = "SELECT schedule.* FROM schedule, user_sche WHERE (schedule._id = user_sche.sche_id AND user_sche.user_id =? AND schedule.e_time > ? AND user_sche.rep_status != " + ConfirmStatus.NONPART.value() + " ) ORDER BY s_time";
    /**
     * Parameters are user ID twice, then a time text. A schedule matches when the user created it
     * or has a user_sche row for it. DISTINCT is needed because the cross join repeats a created
     * schedule once per user_sche row. A cross join with an empty user_sche yields no rows at all.
     */
    private static final String QUERY_ALL_SCHE_BY_UID = "SELECT DISTINCT schedule.* FROM schedule, user_sche WHERE (creater=? OR (user_id =? AND schedule._id = sche_id)) AND e_time>? AND s_time>1 ORDER BY s_time";
    /**
     * A schedule is on the day when it starts before the day ends and ends after it begins.
     * Parameters are userID twice, then end, begin.
     */
    private static final String QUERY_SCHE_BY_DAY = "SELECT DISTINCT schedule.* FROM schedule, user_sche WHERE (creater=? OR (user_id =? AND schedule._id = sche_id)) AND s_time<=? AND e_time>? AND s_time>1 ORDER BY s_time";
    /**
     * Parameters are creator ID, day end, day start. It uses the same overlap rule as
     * QUERY_SCHE_BY_DAY but reads only the schedule table, so it works when the user has no
     * user_sche rows.
     */
    private static final String QUERY_CREATED_SCHE_BY_DAY = "SELECT DISTINCT schedule.* FROM schedule WHERE (creater=?) AND s_time<=? AND e_time>? AND s_time>1 ORDER BY s_time";
    /**
     * Parameters are creator ID, then a time text; it matches schedules the user created that end
     * after that time.
     */
    private static final String QUERY_USER_CREATED_SCHES = "SELECT schedule.* FROM schedule WHERE (creater =? AND e_time > ? AND s_time>1 ) ORDER BY s_time";
    /**
     * Parameters are user ID twice, then a time text. Using an IN subquery instead of a join means
     * created schedules are still found when user_sche is empty. Only the IDs are returned, for
     * syncSchedules to compare against.
     */
    private static final String QUERY_SCHE_IDS_AFTER = "SELECT DISTINCT schedule._id FROM schedule WHERE (creater=? OR schedule._id IN (SELECT sche_id FROM user_sche WHERE user_id =?)) AND e_time>? AND s_time>1 ";
    /**
     * Parameters are user ID, time text, then a status value. Only schedules where this user's own
     * reply equals that status are returned.
     */
    private static final String QUERY_BY_STATUS = "SELECT schedule.* FROM schedule, user_sche WHERE (schedule._id = user_sche.sche_id AND user_sche.user_id =? AND schedule.e_time > ? AND s_time >1 AND user_sche.rep_status=? ) ORDER BY s_time";

    public ScheduleDao(Context context)
    {
        super(context);
    }

    /**
     * 删除日程及相关的会议室关系表和与会人员关系表的数据 注意：该方法必须在事务中调用
     */
    private void deleteScheduleData(long scheID)
    {
        // Both link tables are cleared by schedule ID before the schedule row goes. Nothing here
        // catches exceptions, so a failure reaches the caller, whose transaction is then not
        // marked successful.
        this.database.execSQL("DELETE FROM room_sche WHERE sche_id =?", new String[] { String.valueOf(scheID) });
        this.database.execSQL("DELETE FROM user_sche WHERE sche_id =?", new String[] { String.valueOf(scheID) });

        deleteById("schedule", scheID);
    }

    /**
     * 保存日程的会议室信息.
     * 
     * @param roomIDs 以逗号分隔的会议室ID
     * @param scheID 日程ID
     */
    private boolean saveRooms(String roomIDs, long scheID)
    {
        boolean ret = false;
        try
        {
            // Every room link for the schedule is cleared first, so the call replaces the room set
            // rather than adding to it.
            this.database.execSQL("DELETE FROM room_sche WHERE sche_id =?", new String[] { String.valueOf(scheID) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return ret;
        }

        // A null or blank list leaves the schedule with no rooms and still counts as success.
        if (roomIDs == null || roomIDs.trim().equals(""))
        {
            return true;
        }
        // For example, "3, ,7" splits into "3", " " and "7". The blank piece is skipped, giving
        // links to rooms 3 and 7. A piece like "x" makes Long.valueOf throw and returns false, but
        // links inserted before it stay until the caller's transaction decides.
        String[] ids = roomIDs.split(",");
        for (int i = 0; i < ids.length; i++)
        {
            String idStr = ids[i].trim();
            if (idStr.equals(""))
                continue;

            try
            {
                long roomID = Long.valueOf(idStr);
                // Values are null, scheID, roomID, in the table's column order.
                this.database.execSQL("INSERT INTO room_sche VALUES(?, ?, ?)", new Object[] { null, scheID, roomID });
            }
            catch (Exception e)
            {
                return ret;
            }
        }
        ret = true;
        return ret;
    }

    /**
     * 添加或更新与会者信息
     * 
     * @param scheID 日程ID
     * @param newVal 更新后值
     */
    private boolean addOrUpdateJoiner(long userID, String userName, int userType, long scheID, int newVal, int attendVal)
    {
        boolean ret = false;
        try
        {
            // A count of 0 inserts a new row. Any other count takes the update path, including the
            // -208 that countJoinerRecords returns when its query throws.
            int recordCnt = countJoinerRecords(scheID, userID);
            if (recordCnt == 0)
            {
                // 当 与会者不存在时，添加之
                ret = insertUserSche(userID, userName, userType, scheID, newVal, attendVal);
            }
            else
            {
                ContentValues values = new ContentValues();

                // UNKNOW and PENDING never overwrite a stored reply, so a schedule that carries no
                // answer keeps the one already recorded. Any other value replaces it.
                if (newVal != ConfirmStatus.UNKNOW.value() && newVal != ConfirmStatus.PENDING.value())
                {
                    values.put("rep_status", newVal);
                }
                // Name, sort key and type are overwritten on every update. Callers that pass an
                // empty name and type 0 therefore replace the stored ones.
                values.put("out_user_name", userName);
                values.put("out_user_sort_key", PinyinUtil.toUpperPinyin(userName));
                values.put("user_type", userType);

                int num = this.database.update("user_sche", values, "sche_id = ? AND user_id = ?", new String[] { String.valueOf(scheID), String.valueOf(userID) });

                // Success means exactly one row changed; zero or several matching rows return
                // false.
                if (num == 1)
                {
                    ret = true;
                }
                else
                {
                    ret = false;
                }
            }
        }
        catch (Exception e)
        {
            System.out.println(" here ex ??? ");
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    protected int countJoinerRecords(long scheID, long userID)
    {
        // Stays -208 only when the query throws. A successful COUNT(*) always yields exactly one
        // row, so moveToFirst lands on it.
        int ret = -208;

        // Both values are longs, so the built SQL text contains only numbers.
        String sql = "SELECT COUNT(*) FROM user_sche WHERE sche_id = " + scheID + " AND user_id = " + userID;
        Cursor c = null;
        try
        {
            c = this.database.rawQuery(sql, null);
        }
        catch (Exception e)
        {
            return ret;
        }

        c.moveToFirst();
        ret = c.getInt(0);
        c.close();
        return ret;
    }

    /**
     * 更新日程，详情日程的与会人员数据会全部删除后重新添加
     */
    private boolean updateSchedule(Schedule schedule, long userID)
    {
        boolean ret = false;

        // 1. 更新会议室 关系
        ret = saveRooms(schedule.getRoomIDs(), schedule.getId());
        if (!ret)
        {
            return ret;
        }

        // 2. 更新日程基础信息
        ContentValues values = new ContentValues();
        values.put("title", schedule.getTitle());
        values.put("creater", schedule.getCreater());
        values.put("s_time", schedule.getStartTime());
        values.put("e_time", schedule.getEndTime());
        values.put("media_type", schedule.getMediaType());
        values.put("callNum", schedule.getDialNum());
        values.put("sip", schedule.getSip());
        values.put("cloudAxis", schedule.getCloudAxis());
        values.put("callPw", schedule.getConfPassword());

        int statusVal = schedule.getStatusVal();
        // Only these four statuses are written; 10 is a video schedule the server has taken past
        // its check. Any other value leaves the stored status as it was.
        if (statusVal == ScheStatus.ORDER_SUCCESS.value() || statusVal == ScheStatus.FOR_CHECK.value() || statusVal == ScheStatus.REJECT.value()
                || statusVal == ScheStatus.NORMAL_1.value())
        {
            values.put("status", schedule.getStatusVal());
        }
        values.put("max_call_term", schedule.getMaxCallTerm());
        values.put("need_send_mail", schedule.getNeedSendMail());
        values.put("need_conf_password", schedule.getNeedConfPassword());

        if (!CommonUtil.isBlank(schedule.getDialNum()))
        {
            values.put("callNum", schedule.getDialNum());
            values.put("callPw", schedule.getConfPassword());
        }

        // 2.1 ScheDetail
        if (schedule instanceof ScheDetail)
        {
            // These columns are written only for a detail. An update from a plain schedule leaves
            // the stored content, reminder time, creation time and sign-in flag unchanged.
            values.put("create_time", ((ScheDetail) schedule).getCreateTime());
            values.put("content", schedule.getContent());
            values.put("notif_time", schedule.getWarnTime());
            values.put("creater_comp_id", ((ScheDetail) schedule).getCreaterCompID());
            values.put("isSignIn", schedule.getIsSignIn());

            // Participants are replaced only after the row update reports success, and
            // syncJoiners' result becomes the return value.
            ret = updateScheduleRow(values, schedule.getId());
            if (ret)
            {
                // 添加与会者
                ret = syncJoiners((ScheDetail) schedule, userID);
            }
            System.out.println(" updateSchedule return :" + ret);
        }
        // 2.2 非详情日程
        else
        {
            // For a plain schedule only the current user's user_sche row is touched. A confirm
            // value of UNKNOW leaves it alone, and the return value reflects the schedule row
            // update alone.
            ret = updateScheduleRow(values, schedule.getId());
            if (schedule.getConfirm() != ConfirmStatus.UNKNOW.value())
            {
                addOrUpdateJoiner(userID, "", 0, schedule.getId(), schedule.getConfirm(), 0);
            }

        }

        return ret;
    }

    /**
     * 该方法非对外部接口，使用时必须确保处在事务中
     */
    private boolean updateScheduleRow(ContentValues values, long scheID)
    {
        boolean ret = false;
        try
        {
            // Returns true whenever update does not throw, even when no row has this ID.
            this.database.update("schedule", values, "_id = ?", new String[] { String.valueOf(scheID) });
            ret = true;
        }
        catch (Exception e)
        {
            return ret;
        }
        return ret;
    }

    /**
     * A null participant list returns false without touching user_sche. An empty list deletes
     * every participant and returns true.
     */
    public boolean syncJoiners(ScheDetail schedule, long userID)
    {
        boolean ret = false;

        List<ScheJoiner> joiners = schedule.getJoinerList();
        if (joiners == null)
        {
            System.out.println(" 未找到 与会者 信息");
            return ret;
        }
        else
        {
            System.out.println(" 与会者数量：" + joiners.size());
        }

        boolean isCreater = false;
        if (schedule.getIsCreater() == 1)
        {
            isCreater = true;
        }
        System.out.println(new StringBuilder("检测到 是").append(isCreater ? "会议召集人" : "普通与会者").toString());

        try
        {
            // All rows for the schedule go first, so the list fully replaces the stored
            // participants and their earlier replies.
            this.database.execSQL("DELETE FROM user_sche WHERE sche_id =?", new String[] { String.valueOf(schedule.getId()) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return ret;
        }

        for (int i = 0; i < joiners.size(); i++)
        {

            ScheJoiner joiner = joiners.get(i);

            // Example: creator 5 saves a list holding users 5 and 8. User 5 is stored as JOIN and
            // user 8 keeps its own code. If viewer 8 is not the creator, user 5 is stored as
            // PENDING and user 8 keeps its own code.
            int confirm = joiner.getCsCode();

            // 若当前用户非日程的创建者，则其他与会者的确认状态记为待定
            if (!isCreater && joiner.getUserID() != userID)
            {
                confirm = ConfirmStatus.PENDING.value();
            }

            // 若当前用户为 创建者 则若与会者为自己时，表明其肯定参加
            if (isCreater && joiner.getUserID() == userID)
            {
                confirm = ConfirmStatus.JOIN.value();
            }

            ret = insertUserSche(joiner.getUserID(), joiner.getUserShowName(), joiner.getUserType(), schedule.getId(), confirm, joiner.getAttendVal());

            System.out.println(" 维护 日程 -参与人 关系 " + joiner.getUserShowName() + " - " + joiner.getUserID() + " - " + confirm + " # " + ret);
            // Stops at the first failed insert. Rows inserted before it remain unless the
            // enclosing transaction rolls back.
            if (!ret)
            {
                System.out.println(" 维护 日程 -参与人 关系 时发生错误 ");
                return ret;
            }

        }
        System.out.println(" 维护 日程 -参与人 关系 完成");

        ret = true;
        return ret;
    }

    /**
     * 插入日程的与会者关系
     * 
     * @param userID 与会者ID
     * @param scheID 日程ID
     */
    private boolean insertUserSche(long userID, String userName, int userType, long scheID, int newVal, int attendVal)
    {
        // Returns true unless execSQL throws. The pinyin sort key stored here is what queryJoiners
        // orders by.
        boolean ret = true;
        try
        {
            // Values are null, scheID, userID, rep_status, null, del_status (attendVal), name, sort
            // key, type. queryJoiners reads it back from del_status as the attend value.
            this.database.execSQL("INSERT INTO user_sche VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { null, scheID, userID, newVal, null, attendVal, userName, PinyinUtil.toUpperPinyin(userName), userType });
        }
        catch (Exception e)
        {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 若不存在则新增，否则更新
     */
    private boolean addOrUpdateSchedule(Schedule schedule, long nowUserID)
    {
        boolean ret = false;
        // A count of -208 is treated as a failed lookup and returns false. A count of 0 inserts,
        // and any other count updates.
        int count = countRows("schedule", schedule.getId());
        if (count == -208)
        {
            return ret;
        }
        else
        {
            if (count == 0)
            {
                // 不存在则新增
                System.out.println(" addOrUpdateSchedule - addSchedule");
                ret = insertSchedule(schedule, nowUserID);
            }
            else
            {
                // 已存在则更新
                System.out.println(" addOrUpdateSchedule - updateSchedule");
                ret = updateSchedule(schedule, nowUserID);
            }
        }

        return ret;
    }

    /**
     * 插入新的日程数据 调用前必须确保处在事务中
     * 
     * @param userID 当前登陆的用户的ID,由于schedule有可能不含有Joiners列表，因为需要用当前的日程确认状态来标记日程的确认状态
     */
    private boolean insertSchedule(Schedule schedule, long userID)
    {
        // Unlike updateSchedule, the status is written without filtering. Rooms and participants
        // are written only after the row insert succeeds.
        boolean ret = false;
        try
        {
            // The twenty-two values must match the schedule table's column count and order
            // exactly. The nulls fill the fifth, ninth, tenth and fourteenth columns.
            this.database.execSQL("INSERT INTO schedule VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { schedule.getId(), schedule.getTitle(), schedule.getContent(), schedule.getCreater(), null, schedule.getStartTime(), schedule.getEndTime(), schedule.getWarnTime(), null, null, schedule.getMediaType(), schedule.getStatusVal(), schedule.getCreaterName(), null, schedule.getIsSignIn(), schedule.getDialNum(), schedule.getSip(), schedule.getCloudAxis(), schedule.getConfPassword(), schedule.getMaxCallTerm(), schedule.getNeedSendMail(), schedule.getNeedConfPassword() });

            ret = saveRooms(schedule.getRoomIDs(), schedule.getId());
            if (!ret)
            {
                return ret;
            }

            if (schedule instanceof ScheDetail)
            {
                ret = syncJoiners((ScheDetail) schedule, userID);
            }
            else
            {
                if (schedule.getConfirm() != ConfirmStatus.UNKNOW.value())
                {
                    // The creator is always recorded as JOIN, whatever the confirm value. For
                    // example, creator 5 saving as user 5 with PENDING stores JOIN. Other users
                    // store their confirm value, and UNKNOW skips the row entirely.
                    addOrUpdateJoiner(userID, "", 0, schedule.getId(), (schedule.getCreater() == userID) ? ConfirmStatus.JOIN.value() : schedule.getConfirm(), 0);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Returns null when the query throws or the cursor is unusable. Otherwise it returns a list,
     * possibly empty, ordered by pinyin sort key. User type is not read back.
     */
    public List<ScheJoiner> queryJoiners(long scheID)
    {
        List<ScheJoiner> ret = null;
        Cursor c = null;

        String sql = "SELECT user_sche.*  FROM user_sche WHERE sche_id =? ORDER BY out_user_sort_key ASC";
        try
        {
            c = this.database.rawQuery(sql, new String[] { String.valueOf(scheID) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return ret;
        }
        if (c == null || c.isClosed())
        {
            return ret;
        }
        System.out.println(" 查询到该日程的与会人数:" + c.getCount());

        ret = new ArrayList<ScheJoiner>();

        if (null != c && c.getCount() > 0)
        {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++)
            {
                // moveToPosition(i) picks the row on each pass, so the surrounding moveToFirst and
                // moveToNext calls do not change which row is read.
                c.moveToPosition(i);
                ScheJoiner joiner = new ScheJoiner();

                joiner.setUserID(c.getLong(c.getColumnIndex("user_id")));
                joiner.setUserShowName(c.getString(c.getColumnIndex("out_user_name")));

                int cs = c.getInt(c.getColumnIndex("rep_status"));
                // The attend value is read from del_status, where insertUserSche stores it.
                int attendVal = c.getInt(c.getColumnIndex("del_status"));
                joiner.setCsCode(cs);
                joiner.setAttendVal(attendVal);
                ret.add(joiner);
                c.moveToNext();
            }
        }
        if (c != null)
            c.close();

        return ret;
    }

    public void deleteSchedule(long scheduleID)
    {
        // An exception skips setTransactionSuccessful, so endTransaction rolls back all three
        // deletes; the method returns nothing either way.
        try
        {
            this.database.beginTransaction();
            deleteScheduleData(scheduleID);

            this.database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        }
        finally
        {
            this.database.endTransaction();
        }
    }

    public boolean saveSchedule(Schedule sche, long userID)
    {
        boolean ret = false;
        try
        {
            // The transaction is committed only when addOrUpdateSchedule returns true. A false
            // result or an exception rolls back rooms, row and participants together.
            this.database.beginTransaction();

            ret = addOrUpdateSchedule(sche, userID);
            if (ret)
                this.database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            ret = false;
        }
        finally
        {
            this.database.endTransaction();
        }
        return ret;
    }

    public boolean updateConfirmStatus(ConfirmScheRequest reqBody, long userID)
    {
        // Runs outside a transaction and changes only an existing row. It returns true even when
        // no row matched, because update does not throw for zero rows.
        boolean ret = true;
        try
        {
            ContentValues values = new ContentValues();
            values.put("rep_status", reqBody.getConfirmStatus());
            this.database.update("user_sche", values, "sche_id = ? AND user_id =?", new String[] { String.valueOf(reqBody.getScheID()), String.valueOf(userID) });
        }
        catch (Exception e)
        {
            ret = false;
        }

        return ret;
    }

    public boolean deleteExpiredSchedules(String time)
    {
        boolean ret = true;
        try
        {
            // Every schedule ending before the given time text is removed with its room and
            // participant links in one transaction. Any exception rolls back all of them and
            // returns false.
            this.database.beginTransaction();

            // 删除结束时间小于指定的日程
            Cursor c = this.database.rawQuery("SELECT * FROM schedule WHERE e_time <?", new String[] { time });
            if (c != null && c.getCount() > 0)
            {
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++)
                {
                    deleteScheduleData(c.getLong(c.getColumnIndex("_id")));
                    c.moveToNext();
                }
            }
            if (c != null)
                c.close();
            this.database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            ret = false;
        }
        finally
        {
            this.database.endTransaction();
        }

        return ret;
    }

    /**
     * Reconciles local schedules with a remote list in one transaction. For example, with local
     * IDs {1,2,3} still ending after now and a remote list [2,4], schedule 2 is updated, 4 is
     * inserted, and 1 and 3 are deleted.
     */
    public boolean syncSchedules(List<Schedule> scheList, long nowUserID)
    {
        boolean ret = false;
        try
        {
            this.database.beginTransaction();
            String now = DateUtil.getNowText(true);
            // Local schedules that ended before now are not in this map, so they are neither
            // updated nor deleted here.
            Map<Long, Long> mapScheID = queryScheduleIdsAfter(nowUserID, now);

            // When the ID query fails the map is null, so every remote schedule goes down the
            // insert path and nothing is deleted.
            if (mapScheID == null)
            {
                System.out.println(" 本地日程 查询 无数据");
            }
            else
            {
                for (Long key : mapScheID.keySet())
                {
                    System.out.println(" 本地日程 , id = " + key);
                }
            }

            // 根据请求列表维护本地记录
            for (int i = 0; i < scheList.size(); i++)
            {
                Schedule sche = scheList.get(i);
                System.out.println(" 远端日程  id = " + sche.getId());
                if (mapScheID != null && mapScheID.containsKey(sche.getId()))
                {
                    // 日程本地已存在
                    updateSchedule(sche, nowUserID);
                }
                else
                {
                    insertSchedule(sche, nowUserID);
                }

                if (mapScheID != null)
                {
                    // Removing each synced ID leaves in the map only the local schedules absent
                    // from the remote list.
                    mapScheID.remove(sche.getId());
                }
            }

            // 删除无效的日程
            if (mapScheID != null && mapScheID.keySet() != null && mapScheID.keySet().size() > 0)
            {
                for (Long key : mapScheID.keySet())
                {
                    System.out.println(" 无效的本地日程 , id = " + key);
                    deleteScheduleData(key);
                }
            }

            // Results of the per-schedule insert and update calls do not change this outcome; only
            // an exception rolls the sync back.
            ret = true;
            this.database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ret = false;
        }
        finally
        {
            this.database.endTransaction();
        }

        return ret;
    }

    public Cursor queryAllSchedules(long userID)
    {
        Cursor c = null;

        try
        {
            // A count of 0 falls back to created schedules only. The -208 failure value takes the
            // joined query.
            int joinCount = countUserJoins(userID);

            // 参与人表中无数据
            if (joinCount == 0)
            {
                // 查询 该用户创建的日程
                return queryCreatedSchedules(userID);
            }

            // 查询 该用户创建和参与的所有日程
            System.out.println("QUERY_ALL_SCHE_BY_UID=" + QUERY_ALL_SCHE_BY_UID);
            // The bound is the start of today, so a schedule that ends at any time today is still
            // included. Returns null on failure.
            c = this.database.rawQuery(QUERY_ALL_SCHE_BY_UID, new String[] { String.valueOf(userID), String.valueOf(userID), DateUtil.getToday() + " 00:00:00" });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        if (c == null || c.isClosed())
        {
            c = null;
        }
        else
        {
            System.out.println(" 查询到用户" + userID + "的所有日程数量:" + c.getCount());
        }

        return c;
    }

    /**
     * 获取用户的所有日程ID
     * 
     * @param userID 用户ID
     * @param formatTime 时间文本
     * @return 结束时间晚于 formatTime 的日程ID Map，key 与 value 均为日程ID
     */
    public Map<Long, Long> queryScheduleIdsAfter(long userID, String formatTime)
    {
        // Keys and values are both the schedule ID, and syncSchedules uses the map as a set.
        // Returns null when the query fails.
        Map<Long, Long> ret = null;
        Cursor c = null;
        try
        {

            System.out.println("QUERY_SCHE_IDS_AFTER=" + QUERY_SCHE_IDS_AFTER);
            c = this.database.rawQuery(QUERY_SCHE_IDS_AFTER, new String[] { String.valueOf(userID), String.valueOf(userID), formatTime });

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return ret;
        }

        if (c == null || c.isClosed())
        {
            return ret;
        }
        else
        {
            System.out.println(" 查询到的日程数量:" + c.getCount());
        }

        ret = new HashMap<Long, Long>();

        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty map is returned.
        c.moveToFirst();
        long scheID = 0;
        while (!c.isAfterLast())
        {

            scheID = c.getLong(c.getColumnIndex("_id"));
            ret.put(scheID, scheID);
            c.moveToNext();
        }

        c.close();
        return ret;
    }

    public ScheDetail getScheduleDetail(long scheID, long myUserID)
    {
        // Returns null unless exactly one schedule row exists.
        Cursor c = queryById("schedule", scheID);

        ScheDetail ret = new ScheDetail();
        ret.setId(scheID);

        if (c == null || c.getCount() != 1)
        {
            System.out.println(" 查询日程基本信息出错...");
            if (c != null)
                c.close();
            return null;
        }
        else
        {
            c.moveToFirst();

            long createrID = c.getLong(c.getColumnIndex("creater"));

            ret.setTitle(c.getString(c.getColumnIndex("title")));
            ret.setCreater(createrID);
            // isCreater is derived from the viewer's ID and later decides how syncJoiners assigns
            // replies.
            ret.setIsCreater((createrID == myUserID) ? 1 : 0);
            ret.setStartTime(c.getString(c.getColumnIndex("s_time")));
            ret.setEndTime(c.getString(c.getColumnIndex("e_time")));
            ret.setWarnTime(c.getString(c.getColumnIndex("notif_time")));

            ret.setContent(c.getString(c.getColumnIndex("content")));
            ret.setMediaType(c.getInt(c.getColumnIndex("media_type")));
            ret.setIsSignIn(c.getInt(c.getColumnIndex("isSignIn")));
            ret.setCreateTime(c.getString(c.getColumnIndex("create_time")));

            String createrName = c.getString(c.getColumnIndex("creater_name"));
            ret.setStatusVal(c.getInt(c.getColumnIndex("status")));
            ret.setDialNum(c.getString(c.getColumnIndex("callNum")));

            ret.setNeedSendMail(c.getInt(c.getColumnIndex("need_send_mail")));
            ret.setNeedConfPassword(c.getInt(c.getColumnIndex("need_conf_password")));
            ret.setSip(c.getString(c.getColumnIndex("sip")));
            ret.setCloudAxis(c.getString(c.getColumnIndex("cloudAxis")));
            ret.setConfPassword(c.getString(c.getColumnIndex("callPw")));
            ret.setMaxCallTerm(c.getInt(c.getColumnIndex("max_call_term")));

            c.close();

            ret.setCreaterName(createrName);
        }

        // 设置会议室列表
        Cursor cursor = this.queryRooms(scheID);
        List<Room> roomList = new ArrayList<Room>();
        // A missing or empty room cursor leaves the room list empty rather than null.
        if (null != cursor && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++)
            {
                Room room = new Room();
                room.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                room.setName(cursor.getString(cursor.getColumnIndex("room_name")));
                roomList.add(room);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        ret.setRoomList(roomList);

        // 设置与会者列表
        List<ScheJoiner> joiners = queryJoiners(scheID);
        // The viewer's reply is copied from their own participant row. If they are not listed, the
        // confirm status keeps the ScheDetail default.
        for (int index = 0; index < joiners.size(); index++)
        {
            if (myUserID == joiners.get(index).getUserID())
            {
                ret.setConfirmStatus(joiners.get(index).getCsCode());
                break;
            }
        }
        ret.setJoinerList(joiners);

        return ret;
    }

    public Cursor querySchedulesByUser(long userID)
    {
        Cursor c = null;
        try
        {
            System.out.println("QUERY_BY_USER_ID=SELECT schedule.* FROM schedule, user_sche WHERE (schedule._id = user_sche.sche_id AND user_sche.user_id =? AND schedule.e_time > ? AND s_time>1 ) ORDER BY s_time");
            // Only schedules this user has a user_sche row for are returned, so created schedules
            // without such a row are not. The caller owns and must close the returned cursor.
            c = this.database.rawQuery(QUERY_BY_USER_ID, new String[] { String.valueOf(userID), DateUtil.getToday() + " 00:00:00" });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            c = null;
        }

        if (c == null || c.isClosed())
        {
            c = null;
        }
        else
        {
            System.out.println(" 查询到的日程数量:" + c.getCount());
        }

        return c;
    }

    /**
     * 查询用户创建的日程
     */
    public Cursor queryCreatedSchedules(long userID)
    {
        Cursor c = null;
        try
        {
            System.out.println("QUERY_USER_CREATED_SCHES=" + QUERY_USER_CREATED_SCHES);
            // Lists schedules the user created that end after the start of today, or null if the
            // query fails.
            c = this.database.rawQuery(QUERY_USER_CREATED_SCHES, new String[] { String.valueOf(userID), DateUtil.getToday() + " 00:00:00" });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            c = null;
        }

        if (c == null || c.isClosed())
        {
            c = null;
        }
        else
        {
            System.out.println(" 查询到的日程数量:" + c.getCount());
        }

        return c;
    }

    public Cursor querySchedulesByStatus(long userID, ConfirmStatus status)
    {
        Cursor c = null;
        try
        {
            System.out.println("QUERY_BY_STATUS =" + QUERY_BY_STATUS);
            // The status is passed as its numeric value in text form, matching rep_status as
            // written by the joiner methods.
            c = this.database.rawQuery(QUERY_BY_STATUS, new String[] { String.valueOf(userID), DateUtil.getToday() + " 00:00:00", String.valueOf(status.value()) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            c = null;
        }

        if (c == null || c.isClosed())
        {
            c = null;
        }
        else
        {
            System.out.println(" 查询到的日程数量:" + c.getCount());
        }

        return c;
    }

    /**
     * Example: for day D the bounds are "D 00:00:00" and "D 23:59:59". A schedule from late on the
     * previous day until 01:00 on D matches, because it starts before the end bound and ends after
     * the start bound.
     */
    public Cursor querySchedulesByDay(String day, long userID)
    {
        Cursor c = null;
        try
        {

            int joinCount = countUserJoins(userID);

            // 参与人表中无数据
            if (joinCount == 0)
            {
                // 查询 该用户创建的日程
                return queryCreatedSchedulesByDay(day, userID);
            }

            String beginTime = day + " 00:00:00";
            String endTime = day + " 23:59:59";

            System.out.println("QUERY_SCHE_BY_DAY=" + QUERY_SCHE_BY_DAY);
            // Argument order follows the placeholders: creator, participant, s_time upper bound,
            // e_time lower bound.
            c = this.database.rawQuery(QUERY_SCHE_BY_DAY, new String[] { String.valueOf(userID), String.valueOf(userID), endTime, beginTime });

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        if (c == null || c.isClosed())
        {
            c = null;
        }
        else
        {
            System.out.println(" 查询到" +  day + "的日程数量:" + c.getCount());
        }

        return c;
    }

    protected Cursor queryCreatedSchedulesByDay(String day, long userID)
    {
        Cursor c = null;
        try
        {

            String beginTime = day + " 00:00:00";
            String endTime = day + " 23:59:59";

            System.out.println("QUERY_CREATED_SCHE_BY_DAY=" + QUERY_CREATED_SCHE_BY_DAY + " # " +  userID);
            // Three arguments: creator, day end, day start; returns null on failure.
            c = this.database.rawQuery(QUERY_CREATED_SCHE_BY_DAY, new String[] {  String.valueOf(userID), endTime, beginTime });

        }
        catch (Exception e)
        {
            e.printStackTrace();
            c = null;
        }

        if (c == null || c.isClosed())
        {
            c = null;
        }
        else
        {
            System.out.println(" 查询到" +  day + "创建的的日程数量:" + c.getCount());
        }

        return c;
    }

    public String queryUserShowName(long userID)
    {
        String ret = null;
        Cursor c = null;
        try
        {
            c = this.database.rawQuery("SELECT show_name FROM user WHERE _id=?", new String[] { String.valueOf(userID) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return ret;
        }

        // Returns null unless exactly one user row exists.
        if (c == null || c.isClosed() || c.getCount() != 1)
        {
            if (c != null)
                c.close();
            return ret;
        }

        c.moveToFirst();
        ret = c.getString(c.getColumnIndex("show_name"));
        c.close();
        return ret;
    }

    public Cursor queryRooms(long scheID)
    {
        Cursor c = null;
        try
        {
            // The inner join drops links whose room_id has no room row.
            String QueryRoomSql = "SELECT room_sche.*, room.room_name FROM room_sche, room WHERE room._id = room_sche.room_id AND sche_id =?";
            c = this.database.rawQuery(QueryRoomSql, new String[] { String.valueOf(scheID) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            c = null;
        }

        if (c == null || c.isClosed())
        {
            c = null;
        }
        else
        {
            System.out.println(" 查询到的会议室数量:" + c.getCount());
        }

        return c;
    }

    public List<Schedule> queryScheduleList(long userID)
    {
        List<Schedule> list = null;
        // Fills only ID, title, reminder, start and end. It returns null when the cursor is
        // missing, otherwise a list, and closes the cursor.
        Cursor c = querySchedulesByUser(userID);
        if (c == null || c.isClosed())
        {
            list = null;
        }
        else
        {
            list = new ArrayList<Schedule>();
            if (null != c && c.getCount() > 0)
            {
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++)
                {
                    c.moveToPosition(i);
                    Schedule schedule = new Schedule();
                    schedule.setId(c.getLong(c.getColumnIndex("_id")));
                    schedule.setTitle(c.getString(c.getColumnIndex("title")));
                    schedule.setWarnTime(c.getString(c.getColumnIndex("notif_time")));
                    schedule.setStartTime(c.getString(c.getColumnIndex("s_time")));
                    schedule.setEndTime(c.getString(c.getColumnIndex("e_time")));
                    list.add(schedule);
                    c.moveToNext();
                }
            }

            System.out.println(" 查询到的日程数量:" + c.getCount());
            c.close();
        }

        return list;
    }

    protected int countUserJoins(long userId)
    {
        // Stays -208 only when the query throws. Callers branch only on 0, so a failure is treated
        // like having participant rows.
        int ret = -208;
        String sql = "SELECT COUNT(*) FROM user_sche WHERE user_id =?";
        Cursor c = null;
        try
        {
            c = this.database.rawQuery(sql, new String[] { String.valueOf(userId) });
        }
        catch (Exception e)
        {
            return ret;
        }
        c.moveToFirst();
        ret = c.getInt(0);
        c.close();
        return ret;
    }
}
