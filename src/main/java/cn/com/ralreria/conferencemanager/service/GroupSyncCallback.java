/*
 * Handles the group sync reply. On a successful response it writes the group list into the local
 * database for the logged-in company, reports the result through the app handler, and saves the
 * server's sync time on the company. It then either continues a full sync or returns a single
 * group sync to INIT. It shares syncType and syncStage with SyncService, so the order of these
 * steps decides what runNextStage requests next.
 */
package cn.com.ralreria.conferencemanager.service;

import cn.com.ralreria.conferencemanager.database.GroupDao;
import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.json.resp.GroupSyncResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;

import java.util.List;

/**
 * 群组同步的回调。
 */
class GroupSyncCallback implements ResultCallback {
	final SyncService syncService;

	GroupSyncCallback(SyncService syncService) {
		this.syncService = syncService;
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onResult(boolean isCancelled, IResponse respInfo, String extraInfo) {
		boolean success = false;
		GroupSyncResponse groupResp = null;
		try {
			if (respInfo != null && respInfo instanceof GroupSyncResponse) {
				groupResp = (GroupSyncResponse) respInfo;
				// A failed code or an unexpected reply type still advances the stage below, so a
				// full sync never stalls on groups.
				if (groupResp.getRespCode() == ResultCode.SUCCESS.getCode()) {
					List<Group> groups = groupResp.getGroupList();
					GroupDao dao = new GroupDao(syncService.getMyApp());
					success = dao.syncGroups(groups, syncService.loginResponse.getCompanyID());
					dao.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}

		syncService.syncStage = SyncStage.GROUP;
		syncService.sendToHandler(
				syncService.syncType == SyncType.SYNC_ALL ? 101010 : 101020,
				"群组同步" + (success ? "成功" : "失败"));

		if (success) {
			Company comp = syncService.getMyApp().getLoginResponse().getComp();
			// groupResp is non-null here because success can only become true after the cast.
			comp.setLastSyncTime4Group(groupResp.getSyncTime());
			syncService.saveCompany(comp);
		}

		if (syncService.syncType == SyncType.SYNC_ALL) {
			syncService.runNextStage();
		} else {
			syncService.syncType = SyncType.INIT;
		}
	}
}
