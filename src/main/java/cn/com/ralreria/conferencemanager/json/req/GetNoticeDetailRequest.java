/*
 * Carries one notice id under key "announceId" and passes "getAnnounceDetail" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class GetNoticeDetailRequest extends CommRequest {

	public static final String URL_SUFFIX = "getAnnounceDetail";

	/**
	 * As a long it starts at 0, and 0 is what is sent if setNoticeId is never called.
	 */
	@JSonPath(path = "announceId")
	private long noticeId;

	public GetNoticeDetailRequest() {
		super(URL_SUFFIX);
	}

	public long getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}

}
