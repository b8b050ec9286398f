/*
 * Handles the department sync reply. On a successful response it writes the department list into
 * the local database for the logged-in company, reports success or failure through the app
 * handler, and stores the server's sync time on the company. It then either moves a full sync on
 * to its next step or returns a single department sync to INIT. It reads and changes syncType and
 * syncStage on the shared SyncService, so it relies on SyncService having set them before the
 * request was sent.
 */
package cn.com.ralreria.conferencemanager.service;

import cn.com.ralreria.conferencemanager.database.DepartmentDao;
import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.json.resp.DeptSyncResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;

import java.util.List;

/**
 * 部门同步的回调。
 */
class DeptSyncCallback implements ResultCallback {
	final SyncService syncService;

	DeptSyncCallback(SyncService syncService) {
		this.syncService = syncService;
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onResult(boolean isCancelled, IResponse respInfo, String extraInfo) {
		boolean success = false;
		DeptSyncResponse deptResp = null;
		try {
			// A null reply, a reply of another type or a non-success code leaves success false,
			// yet the stage still advances and a full sync continues.
			if (respInfo != null && respInfo instanceof DeptSyncResponse) {
				deptResp = (DeptSyncResponse) respInfo;
				if (deptResp.getRespCode() == ResultCode.SUCCESS.getCode()) {
					List<Department> depts = deptResp.getDeptList();
					DepartmentDao dao = new DepartmentDao(syncService.getMyApp());
					try {
						success = dao.syncDepartments(depts, syncService.loginResponse.getCompanyID());
					} finally {
						dao.close();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}

		syncService.syncStage = SyncStage.DEPT;
		syncService.sendToHandler(
				syncService.syncType == SyncType.SYNC_ALL ? 101010 : 101020,
				"部门同步" + (success ? "成功" : "失败"));

		if (success) {
			Company comp = syncService.getMyApp().getLoginResponse().getComp();
			// deptResp is non-null here because success can only become true after the cast.
			comp.setLastSyncTime4Dept(deptResp.getSyncTime());
			syncService.saveCompany(comp);
		}
		if (syncService.syncType == SyncType.SYNC_ALL) {
			syncService.runNextStage();
		} else {
			syncService.syncType = SyncType.INIT;
		}
	}
}
