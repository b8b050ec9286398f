/*
 * Extends RoomAddRequest with a roomId field, so it carries every room field plus the target id
 * under the suffix updateRoom.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 修改会议室
 * 
 * 
 */
public class RoomModifRequest extends RoomAddRequest {
    public static final String URL_SUFFIX = "updateRoom";

    @JSonPath(path = "roomId")
    private long               roomID;

    public RoomModifRequest() {
        // Uses the parent's URL constructor, because the parent's no-argument constructor would
        // pass addRoom instead.
        super(URL_SUFFIX);

    }

    public long getRoomID() {
        return this.roomID;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

}
