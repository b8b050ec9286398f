/*
 * One page of a user sync: on top of the sync time from SyncResponse, it holds this page's account
 * count, the total number of accounts matching the sync and the User list for this page.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

/**
 * 同步 通讯录 合作者 接口返回值
 * @see SyncResponse
 */
public class UserSyncResponse extends SyncResponse {

	@JSonPath(path = "accountNum")
	private int thisPageNum;	// 本次获得的 账号数量
	
	@JSonPath(path = "accountTotalNum")
	private int totalNum4Sync;	// 符合同步条件的 用户总数量

	@JSonPath(path="accountList" )
	private List<User> userList;	// 本次获得的 账号列表

	public int getThisPageNum() {
		return thisPageNum;
	}

	public int getTotalNum4Sync() {
		return totalNum4Sync;
	}

	public List<User> getUserList() {
		return userList;
	}

	public void setThisPageNum(int thisPageNum) {
		this.thisPageNum = thisPageNum;
	}

	public void setTotalNum4Sync(int totalNum4Sync) {
		this.totalNum4Sync = totalNum4Sync;
	}

	public void setUserList(List<User> userList) {
		this.userList = userList;
	}

}
