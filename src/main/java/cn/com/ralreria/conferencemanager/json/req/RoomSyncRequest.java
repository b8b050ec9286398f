/*
 * A SyncRequest fixed to the suffix roomList, adding nothing beyond the inherited syncTime field.
 */
package cn.com.ralreria.conferencemanager.json.req;

/**
 * 会议室同步
 * 
 * 
 */
public class RoomSyncRequest extends SyncRequest {
    private static final String URL_SUFFIX = "roomList";

    public RoomSyncRequest() {
        super(URL_SUFFIX);
    }

}
