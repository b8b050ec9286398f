/*
 * Carries the id of the account that receives the power, under key "accountId", and passes
 * "transferOfPower" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * <li>类描述: 权限转移的请求消息类
 */
public class PowerTransferRequest extends CommRequest {
	private final static String URL_SUFFIX = "transferOfPower";
	/**
	 * Stays 0 if setTargetUserID is never called.
	 */
	@JSonPath(path = "accountId")
	private long targetUserID;

	public PowerTransferRequest() {
		super(URL_SUFFIX);
	}

	public long getTargetUserID() {
		return targetUserID;
	}

	public void setTargetUserID(long targetUserID) {
		this.targetUserID = targetUserID;
	}

}
