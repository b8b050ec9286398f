/*
 * Plain data holder for one account entry: a numeric id, an account name, a display name and a
 * creation time, each tagged with a @JSonPath key. Unlike its neighbours it does not implement
 * IResponse.
 */
package cn.com.ralreria.conferencemanager.json.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class Acc4Approval {
	@JSonPath(path = "accountId")
	private long userID;
	@JSonPath(path = "account")
	private String account;
	@JSonPath(path = "accountName")
	private String showName;
	/**
	 * Kept as the raw String; nothing here parses it into a date.
	 */
	@JSonPath(path = "createTime")
	private String reqTime;

	public String getAccount() {
		return account;
	}

	public String getReqTime() {
		return reqTime;
	}

	public String getShowName() {
		return showName;
	}

	public long getUserID() {
		return userID;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setReqTime(String reqTime) {
		this.reqTime = reqTime;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

}
