/*
 * Holds the details of one schedule returned with a result code: its ID, name, start, end and warn
 * times, media type, terminal limit, lecturer, room IDs, account list, status and several integer
 * flags, each tagged with its JSON key. Times and room IDs stay strings, and nothing here parses
 * them. getScheStatusObj turns the raw status integer into a ScheStatus constant; every other
 * member reads or writes a single field.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.Schedule.ScheStatus;
import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.entity.ScheAddObj;

import java.util.List;

public class Init4ScheModifyResponse extends CommResponse {
	/**
	 * The conference keys conferId and conferName fill fields named for schedules.
	 */
	@JSonPath(path = "conferId")
	private long scheID;
	@JSonPath(path = "conferName")
	private String scheName;
	@JSonPath(path = "startTime")
	private String startTime;
	@JSonPath(path = "endTime")
	private String endTime;
	@JSonPath(path = "warnTime")
	private String warnTime;
	@JSonPath(path = "mediaType")
	private int mediaType;
	@JSonPath(path = "maxTermNum")
	private int maxTermNum;
	@JSonPath(path = "lecturer")
	private long lecturerID;
	/**
	 * Room IDs arrive as one string rather than a list; this class does not split it.
	 */
	@JSonPath(path = "roomIds")
	private String roomIDs;

	/**
	 * Tagged accountList, the same key Accounts4ApprovalResponse uses, but here each entry is a
	 * ScheAddObj.
	 */
	@JSonPath(path = "accountList")
	private List<ScheAddObj> accountList;

	/**
	 * Raw integer; getScheStatusObj maps it to a ScheStatus constant.
	 */
	@JSonPath(path = "status")
	private int scheStatus;

	/**
	 * This flag and the ones below are ints rather than booleans, and this class offers no helper
	 * that reads them as true or false.
	 */
	@JSonPath(path = "needIdentify")
	private int isSignIn;
	@JSonPath(path = "sendEmailToConvener")
	private int mailCreater;
	@JSonPath(path = "outerEmails")
	private String otherMails;
	@JSonPath(path = "needConfPassword")
	private int needConfPassword;
	@JSonPath(path = "publish")
	private int publishNews;
	@JSonPath(path = "needSendMail")
	private int needSendMail;
	@JSonPath(path = "conferMemo")
	private String scheDesc;

	public List<ScheAddObj> getAccountList() {
		return accountList;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getIsSignIn() {
		return isSignIn;
	}

	public long getLecturerID() {
		return lecturerID;
	}

	public int getMailCreater() {
		return mailCreater;
	}

	public int getMaxTermNum() {
		return maxTermNum;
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

	public long getScheID() {
		return scheID;
	}

	public String getScheName() {
		return scheName;
	}

	public int getScheStatus() {
		return scheStatus;
	}

	/**
	 * Maps the raw status value to its enum constant, UNKNOW if none matches.
	 */
	public ScheStatus getScheStatusObj() {
		ScheStatus tmp = ScheStatus.UNKNOW;
		// Checks the constants in declaration order and stops at the first whose value() equals
		// scheStatus, so if two constants shared a value, the earlier one would be returned.
		for (ScheStatus ss : ScheStatus.values()) {
			if (scheStatus == ss.value()) {
				tmp = ss;
				break;
			}
		}

		return tmp;
	}

	public String getStartTime() {
		return startTime;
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

	public void setLecturerID(long lecturerID) {
		this.lecturerID = lecturerID;
	}

	public void setMailCreater(int mailCreater) {
		this.mailCreater = mailCreater;
	}

	public void setMaxTermNum(int maxTermNum) {
		this.maxTermNum = maxTermNum;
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

	public void setOtherMails(String otherMails) {
		this.otherMails = otherMails;
	}

	public void setPublishNews(int publishNews) {
		this.publishNews = publishNews;
	}

	public void setRoomIDs(String roomIDs) {
		this.roomIDs = roomIDs;
	}

	public void setScheDesc(String scheDesc) {
		this.scheDesc = scheDesc;
	}

	public void setScheID(long scheID) {
		this.scheID = scheID;
	}

	public void setScheName(String scheName) {
		this.scheName = scheName;
	}

	public void setScheStatus(int scheStatus) {
		this.scheStatus = scheStatus;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setWarnTime(String warnTime) {
		this.warnTime = warnTime;
	}

}
