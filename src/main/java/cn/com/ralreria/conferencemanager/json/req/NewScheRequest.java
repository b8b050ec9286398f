/*
 * Collects the data for a new schedule, each item under the key in its JSonPath tag. This covers
 * the name and description, the start, end and reminder times, the media type, the int flags, the
 * member limit, rooms, passwords, extra emails and a list of ScheAddObj entries. The no-argument
 * constructor passes "addConfer" and sets publishNews to 1. The suffix constructor leaves it at 0,
 * so code using that constructor must call setPublishNews to send 1. Flags are plain ints rather
 * than booleans, and every setter stores its value without checks.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.entity.ScheAddObj;

import java.util.List;

public class NewScheRequest extends CommRequest {
	public final static String URL_SUFFIX = "addConfer";
	/** 会议名称 */
	@JSonPath(path = "conferName")
	private String scheName;
	/** 会议描述 */
	@JSonPath(path = "conferMemo")
	private String scheDesc;
	/** 会议开始时间 */
	@JSonPath(path = "startTime")
	private String startTime;
	/** 会议结束时间 */
	@JSonPath(path = "endTime")
	private String endTime;
	/** 视频类型 */
	@JSonPath(path = "mediaType")
	private int mediaType;
	/** 是否需要签到 */
	@JSonPath(path = "needIdentify")
	private int isSignIn;
	/** 是否需要发送邮件 */
	@JSonPath(path = "needSendMail")
	private int needSendMail;
	/** 最大入会人数 */
	@JSonPath(path = "maxTermNum")
	private int maxTerm;
	/** 多个房间号以逗号分隔 */
	@JSonPath(path = "roomIds")
	private String roomIDs;
	/** 会议提醒时间 */
	@JSonPath(path = "warnTime")
	private String warnTime;
	/** 是否参会需要设置密码 */
	@JSonPath(path = "needConfPassword")
	private int needConfPassword;
	/** 用户与会密码 */
	@JSonPath(path = "userPassword")
	private String userPassword;
	/** 是否将会议信息发送至组织者邮箱 */
	@JSonPath(path = "sendEmailToConvener")
	private int sendEmailToConvener;
	/** 其他与会者邮箱地址，多个地址以逗号分隔 */
	@JSonPath(path = "outerEmails")
	private String otherMails;
	/**
	 * Null until setAccountList is called; the setter keeps the list it is given rather than a
	 * copy.
	 */
	@JSonPath(path = "accountList")
	private List<ScheAddObj> accountList;
	/** 是否发布公告 */
	@JSonPath(path = "publish")
	private int publishNews;

	/**
	 * Sets publishNews to 1 after super, so a fresh request carries 1 for key "publish" unless
	 * setPublishNews changes it.
	 */
	public NewScheRequest() {
		super(URL_SUFFIX);
		publishNews = 1;
	}

	/**
	 * Does not touch publishNews, so it keeps the int default of 0. Every other field starts
	 * unset, as it does with the other constructor.
	 */
	public NewScheRequest(String urlSuffix) {
		super(urlSuffix);
	}

	public List<ScheAddObj> getAccountList() {
		return accountList;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getIsSignIn() {
		return isSignIn;
	}

	public int getMaxTerm() {
		return maxTerm;
	}

	public int getMediaType() {
		return mediaType;
	}

	public int getNeedConfPassword() {
		return needConfPassword;
	}

	public int getNeedSendMail() {
		return needSendMail;
	}

	public String getOtherMails() {
		return otherMails;
	}

	public int getPublishNews() {
		return publishNews;
	}

	public String getRoomIDs() {
		return roomIDs;
	}

	public String getScheDesc() {
		return scheDesc;
	}

	public String getScheName() {
		return scheName;
	}

	public int getSendEmailToConvener() {
		return sendEmailToConvener;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public String getWarnTime() {
		return warnTime;
	}

	public void setAccountList(List<ScheAddObj> accountList) {
		this.accountList = accountList;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIsSignIn(int isSignIn) {
		this.isSignIn = isSignIn;
	}

	public void setMaxTerm(int maxTerm) {
		this.maxTerm = maxTerm;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setNeedConfPassword(int needConfPassword) {
		this.needConfPassword = needConfPassword;
	}

	public void setNeedSendMail(int needSendMail) {
		this.needSendMail = needSendMail;
	}

	/**
	 * Several addresses go in one comma-separated string, as the field's note says.
	 */
	public void setOtherMails(String otherMails) {
		this.otherMails = otherMails;
	}

	public void setPublishNews(int publishNews) {
		this.publishNews = publishNews;
	}

	/**
	 * Takes the room ids as one comma-separated string, per the field's note; nothing here splits
	 * or checks it.
	 */
	public void setRoomIDs(String roomIDs) {
		this.roomIDs = roomIDs;
	}

	public void setScheDesc(String scheDesc) {
		this.scheDesc = scheDesc;
	}

	public void setScheName(String scheName) {
		this.scheName = scheName;
	}

	public void setSendEmailToConvener(int sendEmailToConvener) {
		this.sendEmailToConvener = sendEmailToConvener;
	}

	/**
	 * The times are plain strings, and their format is not checked here.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setWarnTime(String warnTime) {
		this.warnTime = warnTime;
	}

}
