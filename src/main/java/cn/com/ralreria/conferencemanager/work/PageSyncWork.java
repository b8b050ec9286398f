/*
 * Downloads a sync list page by page using the inherited NetWork send and parse steps, and hands
 * each page to the subclass's countItems and savePage. It reports one Boolean, which onPostExecute
 * turns into SUCCESS or FAILED for the listener. saveSyncTime runs only after a successful run.
 */
package cn.com.ralreria.conferencemanager.work;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.json.req.PageSyncRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.SyncResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

public abstract class PageSyncWork extends NetWork
{
    public PageSyncWork(MyApp app, Class classType, ResultCallback inform)
    {
        super(app, classType, inform);
    }

    protected void onPostExecute(boolean isCancelled, Object result)
    {
        CodeResponse resp;
        // 同步是否成功
        if (result instanceof Boolean)
        {
            boolean isUpdated = (Boolean) result;
            ResultCode code = (isUpdated ? ResultCode.SUCCESS : ResultCode.FAILED);
            resp = new CodeResponse(code);
        }
        else if (result instanceof CodeResponse)
        {
            resp = (CodeResponse) result;
        }
        else
        {
            ResultCode code = ResultCode.UNKNOW;
            resp = new CodeResponse(code);
        }

        if (listener != null)
        {
            listener.onResult(isCancelled, resp, urlSuffix);
        }
    }

    protected abstract boolean savePage(SyncResponse resp);

    protected abstract int countItems(SyncResponse resp);

    @Override
    protected Object doNetwork(Object request)
    {
        boolean result = false;
        System.out.println(" page sync request ... ");
        PageSyncRequest req = (PageSyncRequest) request;
        this.urlSuffix = req.getUrlSuffix();
        int pageSize = req.getPageSize();
        // 之前所有页的处理结果
        boolean allPagesOk = true;
        int index = 0;
        SyncResponse resp = null;
        // 分批次下载同步数据
        while (true)
        {
            System.out.println(" in while pageIndex = " + index);
            // The start index is the page number times the page size: with pageSize 50, page 0
            // starts at 0 and page 2 starts at 100.
            req.setStartIndex(index * pageSize);
            Object r = super.doNetwork(req);
            System.out.println(" ### page " + index + " sync response String = " + r);
            Object obj = super.processResponse(r);

            // Any reply that did not parse into a SyncResponse ends the loop with false.
            if (obj == null || !(obj instanceof SyncResponse))
            {
                System.out.println(" user sync exception ? " + (obj == null ? null : obj.getClass().getName()));
                break;
            }
            resp = (SyncResponse) obj;
            int codeValue = resp.getRespCode();
            // A non-success code also ends the loop with false, even when earlier pages were
            // saved.
            if (codeValue != ResultCode.SUCCESS.getCode())
            {
                break;
            }
            int itemCount = countItems(resp);
            // An empty page after full pages ends with the combined result of the saved pages: 100
            // items at pageSize 50 give pages of 50, 50 and 0.
            if (itemCount == 0)
            {
                result = allPagesOk;
                break;
            }
            boolean pageOk = savePage(resp);
            // Once any page has failed, later pages cannot turn the result back to true.
            if (!allPagesOk)
            {
                pageOk = allPagesOk;
            }
            // 不足一页，说明已是最后一页
            if (itemCount < pageSize)
            {
                result = pageOk;
                break;
            }
            index++;
            allPagesOk = pageOk;
        }

        // saveSyncTime receives only the response of the last page read, and only when the sync
        // succeeded.
        if (result && resp != null)
        {
            saveSyncTime(resp);
        }

        return result;
    }

    protected abstract void saveSyncTime(SyncResponse resp);

    @Override
    protected Object processResponse(Object response)
    {
        return response;
    }

}
