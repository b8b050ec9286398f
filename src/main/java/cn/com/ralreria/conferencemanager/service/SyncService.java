/*
 * Runs data syncs requested by start intents. dispatchAction turns the action into either a
 * single-entity sync or a full sync and records it in syncType. Each request runs asynchronously,
 * and its callback sets syncStage to the finished entity, saves the new sync time and, during a
 * full sync, calls runNextStage to choose the next request. syncType and syncStage are shared with
 * the callbacks, so a repeated single sync, or any single sync during a full one, is ignored until
 * a callback resets syncType.
 */
package cn.com.ralreria.conferencemanager.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.SyncWaitingActivity;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.CompanyDao;
import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.req.DeptSyncRequest;
import cn.com.ralreria.conferencemanager.json.req.GroupSyncRequest;
import cn.com.ralreria.conferencemanager.json.req.RoomSyncRequest;
import cn.com.ralreria.conferencemanager.json.req.UserSyncRequest;
import cn.com.ralreria.conferencemanager.json.resp.DeptSyncResponse;
import cn.com.ralreria.conferencemanager.json.resp.GroupSyncResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.json.resp.RoomSyncResponse;
import cn.com.ralreria.conferencemanager.json.resp.UserSyncResponse;
import cn.com.ralreria.conferencemanager.work.ClearExpiredTask;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.PageSyncWork;

/**
 * 同步会议室、部门、群组、联系人等数据的服务。全部数据同步时按顺序执行：会议室、部门、群组、联系人，最后清理过期数据。
 */
public class SyncService extends WifiNotifyService {

	NotificationCompat.Builder notificationBuilder = null;
	SyncType syncType = SyncType.INIT;
	SyncStage syncStage = SyncStage.PREPARE;
	Notification notification = null;
	/**
	 * Refreshed on every dispatch; the callbacks read the company id from it.
	 */
	LoginResponse loginResponse;

	final void sendToHandler(int type, Object info) {
		Handler handler = getMyApp().getHandler();
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(type, info));
		}
	}

	/**
	 * A failed save is only logged, so the sync chain continues even when a sync time is not
	 * stored.
	 */
	void saveCompany(Company comp) {
		CompanyDao dao = null;
		try {
			dao = new CompanyDao(this);
			dao.updateCompany(comp);
		} catch (Exception ex) {
			System.out.println(" update sync time exception ... ");
			ex.printStackTrace();
		} finally {
			try {
				dao.close();
			} catch (Exception ex2) {
			}
		}
	}

	private void dispatchAction() {
		loginResponse = getMyApp().getLoginResponse();
		// 同步会议室
		if (action.equals("cn.com.ralreria.himeeting.action.SYNC_ROOM")) {
			// A duplicate request of the same kind, or any request during a full sync, is ignored
			// here.
			if (syncType != SyncType.SYNC_ROOM && syncType != SyncType.SYNC_ALL) {
				syncType = SyncType.SYNC_ROOM;
				requestRoomSync();
			}
		}
		// 同步部门
		else if (action.equals("cn.com.ralreria.himeeting.action.SYNC_DEPT")) {
			if (syncType != SyncType.SYNC_DEPT && syncType != SyncType.SYNC_ALL) {
				syncType = SyncType.SYNC_DEPT;
				requestDeptSync();
			}
		}
		// 同步群组
		else if (action.equals("cn.com.ralreria.himeeting.action.SYNC_GROUP")) {
			if (syncType != SyncType.SYNC_GROUP && syncType != SyncType.SYNC_ALL) {
				syncType = SyncType.SYNC_GROUP;
				requestGroupSync();
			}
		}
		// 同步联系人
		else if (action.equals("cn.com.ralreria.himeeting.action.SYNC_USER")) {
			if (syncType != SyncType.SYNC_USER && syncType != SyncType.SYNC_ALL) {
				syncType = SyncType.SYNC_USER;
				requestUserSync();
			}
		}
		// 同步所有数据
		else if (action.equals("cn.com.ralreria.himeeting.action.SYNC_ALL")) {
			// A full sync always starts from PREPARE, so runNextStage begins with rooms.
			if (syncType != SyncType.SYNC_ALL) {
				syncType = SyncType.SYNC_ALL;
				syncStage = SyncStage.PREPARE;
				runNextStage();
			}
		}
	}

	/**
	 * Chooses the next request from the step just finished. Rooms are followed by departments.
	 * Departments are followed by users in the VMCS version and by groups otherwise, and groups by
	 * users. After users, a run started from the main screen sends refresh broadcasts and stops
	 * without clearing, while any other run clears old data. CLEAR resets both fields and sends
	 * 101020 with no text.
	 */
	final void runNextStage() {
		if (syncStage == SyncStage.PREPARE) {
			requestRoomSync();
		} else if (syncStage == SyncStage.ROOM) {
			requestDeptSync();
		} else if (syncStage == SyncStage.DEPT) {
			if (getMyApp().isVmcs()) { // VMCS版本在同步完部门后直接同步用户列表
				requestUserSync();
			} else {
				requestGroupSync();
			}
		} else if (syncStage == SyncStage.GROUP) {
			requestUserSync();
		} else if (syncStage == SyncStage.USER) {
			if (optInFromMain) {
				broadcastAction("cn.com.ralreria.conferencemanager.REFRESH.ROOM"); // 广播 ，刷新界面
				broadcastAction("cn.com.ralreria.conferencemanager.REFRESH.USER");
				stopSelf();
			} else {
				syncClearData();
			}
		} else if (syncStage == SyncStage.FRIEND_COMP) {
			syncClearData();
		} else if (syncStage == SyncStage.CLEAR) {
			syncStage = SyncStage.PREPARE;
			syncType = SyncType.INIT;
			sendToHandler(101020, null);
		}
	}

	/**
	 * Clears at most once per calendar day. If the stored clear time falls on today, the stage
	 * moves straight to CLEAR. Otherwise a ClearExpiredTask runs with the start of the day five
	 * days ago as its deadline, and ClearTimeCallback records the time.
	 */
	private void syncClearData() {
		String clearTime = getCompany().getLastClearTime4PostData();
		if (clearTime != null && DateUtil.getToday().equals(DateUtil.extractDate(clearTime))) {
			syncStage = SyncStage.CLEAR;
			if (syncType == SyncType.SYNC_ALL) {
				runNextStage();
			}
		} else {
			String deadline = DateUtil.getStartOfDaysAgo(5);
			ClearExpiredTask clearTask = new ClearExpiredTask(getMyApp(), new ClearTimeCallback(this));
			clearTask.execute(deadline);
		}
	}

	private void requestUserSync() {
		UserSyncRequest req = new UserSyncRequest();
		String lastSyncTime;
		if (MyApp.isManualLogin) {
			lastSyncTime = "1";
		} else {
			lastSyncTime = getCompany().getLastSyncTime4User();
		}
		req.setSyncTime(lastSyncTime);
		// Users go through a paged work with SyncCallback, unlike the single NetWork request used
		// for the other entities.
		PageSyncWork pageWork = new UserSyncWork(this, getMyApp(), UserSyncResponse.class, new SyncCallback(this));
		pageWork.execute(req);
		System.out.println(" send page sync request for user ... ");
	}

	private void requestGroupSync() {
		GroupSyncRequest req = new GroupSyncRequest();
		req.setSyncTime(getCompany().getLastSyncTime4Group());
		NetWork syncGroup = new NetWork(getMyApp(), GroupSyncResponse.class, new GroupSyncCallback(this));
		syncGroup.execute(req);
	}

	private void requestDeptSync() {
		DeptSyncRequest req = new DeptSyncRequest();
		req.setSyncTime(getCompany().getLastSyncTime4Dept());
		NetWork syncDept = new NetWork(getMyApp(), DeptSyncResponse.class, new DeptSyncCallback(this));
		syncDept.execute(req);
	}

	private void requestRoomSync() {
		RoomSyncRequest req = new RoomSyncRequest();
		String lastSyncTime;
		// RoomSyncCallback clears this flag after any room reply, so "1" is sent only until a room
		// reply arrives.
		if(MyApp.isSessionActive){
			lastSyncTime = "1";
		}else{
			lastSyncTime = getCompany().getLastSyncTime4Room();
		}
		req.setSyncTime(lastSyncTime);
		NetWork syncRoom = new NetWork(getMyApp(), RoomSyncResponse.class, new RoomSyncCallback(this));
		syncRoom.execute(req);
	}

	/**
	 * Every request reads its last sync time from the company of the current login response, so a
	 * login must have finished before any sync starts.
	 */
	private Company getCompany() {
		System.out.println("getMyApp() == null " + (getMyApp() == null));
		System.out.println("getCurrUser() == null " + (getMyApp().getLoginResponse() == null));
		System.out.println("getComp() == null " + (getMyApp().getLoginResponse().getComp() == null));

		return getMyApp().getLoginResponse().getComp();
	}

	/**
	 * Uses notification id 111 and opens SyncWaitingActivity when tapped. Calling this again
	 * replaces the text under the same id.
	 */
	void showForegroundNotification(String title) {
		PendingIntent contentIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, new Intent(
				getApplicationContext(), SyncWaitingActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder = new NotificationCompat.Builder(this).setTicker(title).setContentTitle(getString(R.string.app_name)).setContentText(title)
				.setSmallIcon(R.drawable.ic_stat_normal);
		Notification notification = notificationBuilder.build();
		notification.contentIntent = contentIntent;
		startForeground(111, notification);
	}

	private boolean optInFromMain;
	private String action;

	@Override
	public void onCreate() {
		super.onCreate();

		showForegroundNotification("数据同步中 ... ");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		action = intent.getAction();
		// Read on every start command, so the latest intent decides whether a full sync ends after
		// users.
		optInFromMain = intent.getBooleanExtra("key_4_syncing_opt_in_main_act", false);
		// Stopping here leaves syncType and syncStage unchanged.
		if ("cn.com.ralreria.himeeting.action.STOP_SYNC".equals(action)) {
			stopSelf();
		} else {
			dispatchAction();
		}
		return START_NOT_STICKY;
	}

}
