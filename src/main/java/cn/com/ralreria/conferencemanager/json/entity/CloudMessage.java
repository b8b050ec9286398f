package cn.com.ralreria.conferencemanager.json.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;

/**
 * Deprecated response for one conference message. Its isSuccess() always returns false.
 */
@Deprecated
public class CloudMessage implements IResponse {
	@JSonPath(path = "conferId")
	private long scheID;
	@JSonPath(path = "conferName")
	private String scheName;
	/**
	 * Kept as the raw int from "msgType". No constants in this class give its values a meaning.
	 */
	@JSonPath(path = "msgType")
	private int msgType;
	@JSonPath(path = "msgContent")
	private String msgContent;
	/**
	 * Kept as text from "msgTime" and never parsed into a date.
	 */
	@JSonPath(path = "msgTime")
	private String sendTime;
	@JSonPath(path = "senderId")
	private long senderId;

	public String getMsgContent() {
		return msgContent;
	}

	public int getMsgType() {
		return msgType;
	}

	public long getScheID() {
		return scheID;
	}

	public String getScheName() {
		return scheName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public long getSenderId() {
		return senderId;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setScheID(long scheID) {
		this.scheID = scheID;
	}

	public void setScheName(String scheName) {
		this.scheName = scheName;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

}
