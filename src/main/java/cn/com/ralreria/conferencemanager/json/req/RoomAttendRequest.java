/*
 * Carries a conference id, a room id and a time string, tagged conferId, roomId and time, and
 * passes the suffix roomAttend to CommRequest. The ids stay 0 and the time stays null until set.
 * The time string is stored as given, without parsing.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 提交会议记录
 * 
 * 
 */
public class RoomAttendRequest extends CommRequest {
    public static final String URL_SUFFIX = "roomAttend";
    @JSonPath(path = "conferId")
    private long               conferID;
    @JSonPath(path = "time")
    private String             time;
    @JSonPath(path = "roomId")
    private long               roomID;

    public RoomAttendRequest() {
        super(URL_SUFFIX);
    }

    public long getConferID() {
        return this.conferID;
    }

    public long getRoomID() {
        return this.roomID;
    }

    public String getTime() {
        return this.time;
    }

    public void setConferID(long conferID) {
        this.conferID = conferID;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
