/*
 * Names one room by id, tagged roomId, and uses the suffix deleteRoom. The id stays 0 until
 * setRoomID is called, and the class holds no other field.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class RoomDelRequest extends CommRequest {
    public static final String URL_SUFFIX = "deleteRoom";
    @JSonPath(path = "roomId")
    private long               roomID;

    public RoomDelRequest() {
        super(URL_SUFFIX);
    }

    public long getRoomID() {
        return this.roomID;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

}
