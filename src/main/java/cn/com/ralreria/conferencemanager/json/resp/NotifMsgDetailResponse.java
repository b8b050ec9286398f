/*
 * Holds one message's sender ID, title and content, tagged senderId, msgTitle and msgContent, plus
 * the inherited result code.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class NotifMsgDetailResponse extends CommResponse {
	/**
	 * Only a long ID; this class does not resolve it to a name or an account object.
	 */
	@JSonPath(path = "senderId")
	private long senderId;
	@JSonPath(path = "msgTitle")
	private String msgTitle;
	@JSonPath(path = "msgContent")
	private String msgContent;

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

}
