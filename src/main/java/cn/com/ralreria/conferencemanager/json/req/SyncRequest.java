/*
 * Abstract base that adds a syncTime string to CommRequest, while each subclass, such as
 * RoomSyncRequest, supplies its own URL suffix.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 同步操作
 * 
 * 
 */
public abstract class SyncRequest extends CommRequest {
    /**
     * The constant "1" is offered for syncTime, but nothing here assigns it. The field therefore
     * stays null unless a caller sets it.
     */
    public static final String DEF_SYNC_TIME = "1";

    @JSonPath(path = "syncTime")
    protected String           syncTime;

    public SyncRequest(String url) {
        super(url);
    }

    public String getSyncTime() {
        return this.syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

}
