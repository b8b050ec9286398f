/*
 * Asks about one room by id over a span given by the beginTime and endTime strings, plus an int
 * flag tagged searchAll, using the suffix roomSearch. All values are stored as given. The class
 * neither parses the times nor checks their order.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 查询会议室详细信息
 * 
 * 
 */
public class RoomScheQueryRequest extends CommRequest {

    /**
     * This suffix is private, unlike most sibling suffixes, so other code cannot read it through
     * this class.
     */
    private static final String URL_SUFFIX   = "roomSearch";

    @JSonPath(path = "roomId")
    private long                roomID;
    @JSonPath(path = "beginTime")
    private String              startTime;
    @JSonPath(path = "endTime")
    private String              endTime;
    /**
     * The int flag tagged searchAll has no defined values here, and it stays 0 until set.
     */
    @JSonPath(path = "searchAll")
    private int                 queryAllTime;

    public RoomScheQueryRequest() {
        super(URL_SUFFIX);
    }

    public String getEndTime() {
        return this.endTime;
    }

    public int getQueryAllTime() {
        return this.queryAllTime;
    }

    public long getRoomID() {
        return this.roomID;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setQueryAllTime(int queryAllTime) {
        this.queryAllTime = queryAllTime;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
