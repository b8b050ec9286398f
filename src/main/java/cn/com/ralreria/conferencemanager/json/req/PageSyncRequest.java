/*
 * Adds the paging keys startIndex and pageSize to a sync request. pageSize starts at 50 and has no
 * setter, while startIndex starts at 0 and is changed only through setStartIndex.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 分页同步: 每页 pageSize 条, 从第 startIndex 条开始
 */
public abstract class PageSyncRequest extends SyncRequest {
    @JSonPath(path = "startIndex")
    private int startIndex;

    @JSonPath(path = "pageSize")
    private int pageSize = 50;

    public PageSyncRequest(String url) {
        super(url);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

}
