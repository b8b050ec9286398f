/*
 * Handles the room sync reply. On a successful response it stores the room list locally for the
 * logged-in company, reports the result through the app handler, and saves the server's sync time
 * on the company. It then continues a full sync or resets a single room sync to INIT. Because it
 * sets syncStage to ROOM, the next runNextStage call requests departments.
 */
package cn.com.ralreria.conferencemanager.service;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.RoomSyncResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;

import java.util.List;

class RoomSyncCallback implements ResultCallback {
	final SyncService syncService;

	RoomSyncCallback(SyncService syncService) {
		this.syncService = syncService;
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onResult(boolean isCancelled, IResponse respInfo, String extraInfo) {
		boolean success = false;
		RoomSyncResponse roomResp = null;
		try {
			if (respInfo != null && respInfo instanceof RoomSyncResponse) {
				// This is cleared for any room reply, even a failed one, so later calls to
				// requestRoomSync send the stored room sync time instead of "1".
				MyApp.isSessionActive = false;
				roomResp = (RoomSyncResponse) respInfo;
				if (roomResp.getRespCode() == ResultCode.SUCCESS.getCode()) {
					List<Room> rooms = roomResp.getRoomList();
					RoomDao dao = new RoomDao(syncService.getMyApp());
					success = dao.syncRooms(rooms, syncService.loginResponse.getCompanyID());
					dao.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}

		syncService.syncStage = SyncStage.ROOM;
		syncService.sendToHandler(
				syncService.syncType == SyncType.SYNC_ALL ? 101010 : 101020,
				"会议室同步" + (success ? "成功" : "失败"));

		// roomResp is set whenever success is true, since success only follows the cast.
		if (success) {
			Company comp = syncService.getMyApp().getLoginResponse().getComp();
			comp.setLastSyncTime4Room(roomResp.getSyncTime());
			syncService.saveCompany(comp);
		}
		if (syncService.syncType == SyncType.SYNC_ALL) {
			syncService.runNextStage();
		} else {
			syncService.syncType = SyncType.INIT;
		}
	}
}
