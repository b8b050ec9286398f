/*
 * Handles the user part of a paged sync by supplying the steps PageSyncWork asks of it: saving one
 * page of users, counting a page, and recording the sync time. Every step casts the response to
 * UserSyncResponse, and the company comes from the login held by SyncService or MyApp.
 */
package cn.com.ralreria.conferencemanager.service;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.resp.SyncResponse;
import cn.com.ralreria.conferencemanager.json.resp.UserSyncResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.PageSyncWork;

import java.util.List;

/**
 * 分页同步联系人，保存用户并更新公司的同步时间。
 */
class UserSyncWork extends PageSyncWork {
	final SyncService syncService;

	UserSyncWork(SyncService syncService, MyApp app, Class<?> clazz, ResultCallback callback) {
		super(app, clazz, callback);
		this.syncService = syncService;
	}

	@Override
	protected boolean savePage(SyncResponse respInfo) {
		System.out.println(" ### sync user , step save users ... ");
		// respInfo must be a UserSyncResponse, or this cast throws ClassCastException.
		UserSyncResponse userResp = (UserSyncResponse) respInfo;
		List<User> users = userResp.getUserList();

		UserDao udao = new UserDao(syncService.getMyApp());
		// Users are saved under the company id from syncService.loginResponse, and the DAO is
		// closed before the result is returned.
		boolean ret = udao.syncUsers(users, syncService.loginResponse.getCompanyID());
		udao.close();
		return ret;
	}

	@Override
	protected int countItems(SyncResponse respInfo) {
		// Uses the server's own page count rather than the size of the user list.
		return ((UserSyncResponse) respInfo).getThisPageNum();
	}

	@Override
	protected void saveSyncTime(SyncResponse respInfo) {
		// Reads the company from MyApp's login response, not from syncService.loginResponse as
		// savePage does.
		Company comp = syncService.getMyApp().getLoginResponse().getComp();
		comp.setLastSyncTime4User(respInfo.getSyncTime());
		syncService.saveCompany(comp);
	}
}
