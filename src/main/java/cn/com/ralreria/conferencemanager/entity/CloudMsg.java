/*
 * Push message model filled from push JSON, with each annotated field bound to the key named in
 * its JSonPath. userID has no annotation and is set through setUserID. The type stays a raw int,
 * and getMsgType converts it through PushMessageType.fromCode on every call. How the id, title and
 * time fields are read depends on that type.
 */
package cn.com.ralreria.conferencemanager.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.PushMessageType;

/**
 * 云推送消息, 由推送的 JSON 解析而来. Its isSuccess() always returns false.
 */
public class CloudMsg implements IResponse {
	/**
	 * 日程 id; 其他消息为消息或公告的 id, 新版本消息为版本号
	 */
	@JSonPath(path = "conferId")
	private long cloudMsgId;
	/**
	 * 消息标题; 新版本消息为下载地址, 申请加入消息为申请人 (A4AMsgBody) 的 JSON
	 */
	@JSonPath(path = "conferName")
	private String msgTitle;
	/**
	 * Kept as the raw int from "msgType"; getMsgType maps it to PushMessageType.
	 */
	@JSonPath(path = "msgType")
	private int msgTypeVal;
	@JSonPath(path = "msgContent")
	private String msgContent;
	/**
	 * Kept as text from "msgTime" and never parsed into a date. 新版本消息为 "net_release".
	 */
	@JSonPath(path = "msgTime")
	private String msgTime;
	@JSonPath(path = "senderId")
	private long senderId;
	/**
	 * 发布公告的公司
	 */
	@JSonPath(path = "companyId")
	private long compID;
	/**
	 * Not mapped from the push JSON; it stays 0 until setUserID is called.
	 */
	private long userID;

	public long getCloudMsgId() {
		return cloudMsgId;
	}

	public long getCompID() {
		return compID;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public PushMessageType getMsgType() {
		return PushMessageType.fromCode(msgTypeVal);
	}

	public int getMsgTypeVal() {
		return msgTypeVal;
	}

	public long getSenderId() {
		return senderId;
	}

	public long getUserID() {
		return userID;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	/**
	 * Stores the raw code; getMsgType reflects the new value on its next call because no enum is
	 * cached.
	 */
	public void setMsgTypeVal(int msgTypeVal) {
		this.msgTypeVal = msgTypeVal;
	}

	public void setCloudMsgId(long cloudMsgId) {
		this.cloudMsgId = cloudMsgId;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

}
