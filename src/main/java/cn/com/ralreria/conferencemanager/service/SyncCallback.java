/*
 * Handles the end of the user sync step for SyncService. It marks the user stage as reached,
 * clears the manual-login flag on success and reports success or failure to the service's handler.
 * It then either lets a full sync continue to its next stage or returns a single user sync to
 * INIT.
 */
package cn.com.ralreria.conferencemanager.service;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;

class SyncCallback implements ResultCallback
{

    @Override
    public void onResult(boolean isCancelled, IResponse obj, String urlSuffix)
    {
        // The cast assumes the result is a CodeResponse, and a null result fails at getCode;
        // isCancelled is not consulted.
        CodeResponse resp = (CodeResponse) obj;
        service.syncStage = SyncStage.USER;
        boolean flag = resp.getCode() == ResultCode.SUCCESS;
        if (flag)
        {
            MyApp.isManualLogin = false; // 重置标记
        }
        // 101010：全部同步中的用户同步完成；101020：单独的用户同步完成
        service.sendToHandler(service.syncType == SyncType.SYNC_ALL ? 101010
                : 101020, "用户同步" + (flag ? "成功" : "失败"));
        if (service.syncType == SyncType.SYNC_ALL)
        {
            service.runNextStage();
        }
        else
        {
            service.syncType = SyncType.INIT;
        }
    }

    @Override
    public void onFinished()
    {
    }

    final SyncService service;

    SyncCallback(SyncService service)
    {
        this.service = service;
    }

}
