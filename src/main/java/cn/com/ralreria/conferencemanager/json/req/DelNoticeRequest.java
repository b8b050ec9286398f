/*
 * Request that adds one announcement id, tagged "announceId", to the inherited token and
 * messageId; it is 0 until setNoticeId is called.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class DelNoticeRequest extends CommRequest {
	public static final String URL_SUFFIX = "delAnnounce";

	@JSonPath(path = "announceId")
	private long noticeId;

	public DelNoticeRequest() {
		super(URL_SUFFIX);
	}

	public long getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}

}
