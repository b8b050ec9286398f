/*
 * Reply to adding a user; userID comes from accountId and is 0 when absent.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 添加用户 接口
 */
public class UserAddResponse extends CommResponse {
	@JSonPath(path = "accountId")
	private long userID;	// 新建的用户 ID

	public long getUserID() {
		return userID;
	}

}
