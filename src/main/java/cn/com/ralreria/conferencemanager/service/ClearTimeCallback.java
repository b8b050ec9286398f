/*
 * Finishes the expired-data clear step of a sync: whatever the response, it stamps the logged-in
 * company with the current time as its last clear time, saves it, and marks the stage CLEAR.
 * During a full sync it then calls runNextStage, which ends the run.
 */
package cn.com.ralreria.conferencemanager.service;

import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

/**
 * 缓存清除任务的回调。
 */
class ClearTimeCallback implements ResultCallback {
	final SyncService syncService;

	ClearTimeCallback(SyncService syncService) {
		this.syncService = syncService;
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onResult(boolean isCancelled, IResponse respInfo, String extraInfo) {
		Company comp = syncService.getMyApp().getLoginResponse().getComp();
		comp.setLastClearTime4PostData(DateUtil.getNowDateTime());
		syncService.saveCompany(comp);
		syncService.syncStage = SyncStage.CLEAR;

		if (syncService.syncType == SyncType.SYNC_ALL) { // 全部同步时进入下一步，提示全部处理完毕。
			syncService.runNextStage();
		}
	}
}
