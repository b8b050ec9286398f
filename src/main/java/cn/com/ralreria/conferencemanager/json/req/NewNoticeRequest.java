/*
 * Carries a notice title and content under "announceName" and "announceContent". The no-argument
 * constructor passes "addAnnounce" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class NewNoticeRequest extends CommRequest {
	public static final String URL_SUFFIX = "addAnnounce";

	@JSonPath(path = "announceName")
	private String noticeTitle;

	@JSonPath(path = "announceContent")
	private String noticeContent;

	public NewNoticeRequest() {
		super(URL_SUFFIX);
	}

	/**
	 * Lets a subclass such as ModifyNoticeRequest reuse both fields while sending its own suffix.
	 */
	public NewNoticeRequest(String suffix) {
		super(suffix);
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

}
