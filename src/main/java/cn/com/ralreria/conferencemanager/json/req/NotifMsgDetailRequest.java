/*
 * Carries a message id and a message type under "msgId" and "msgType", and passes "getMsg" to
 * CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class NotifMsgDetailRequest extends CommRequest {
	public final static String URL_SUFFIX = "getMsg";
	@JSonPath(path = "msgId")
	private long cloudMsgID;
	/**
	 * A plain int with no mapping in this class; if unset, it sends 0.
	 */
	@JSonPath(path = "msgType")
	private int msgType;

	public NotifMsgDetailRequest() {
		super(URL_SUFFIX);
	}

	public long getCloudMsgID() {
		return cloudMsgID;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setCloudMsgID(long cloudMsgID) {
		this.cloudMsgID = cloudMsgID;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

}
