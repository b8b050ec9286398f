/*
 * Request that sends a lastTime value along with the inherited token and messageId.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class Accounts4ApprovalRequest extends CommRequest {
	public static final String URL_SUFFIX = "needApprovalAccounts";
	/**
	 * Starts as a non-null empty String; setLastTime can still store null.
	 */
	@JSonPath(path = "lastTime")
	private String lastTime = "";

	public Accounts4ApprovalRequest() {
		super(URL_SUFFIX);
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

}
