/*
 * Reuses NewNoticeRequest's title and content fields through its suffix constructor, passing
 * "updateAnnounce", and adds the id of the notice to change.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class ModifyNoticeRequest extends NewNoticeRequest {
	public static final String URL_SUFFIX = "updateAnnounce";
	@JSonPath(path = "announceId")
	private long noticeId;

	public ModifyNoticeRequest() {
		super(URL_SUFFIX);
	}

	public long getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}

}
