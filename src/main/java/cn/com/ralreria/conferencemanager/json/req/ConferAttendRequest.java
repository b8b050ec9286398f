/*
 * Request that adds a conference id under "conferId" to the inherited token and messageId; the id
 * is 0 until set.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class ConferAttendRequest extends CommRequest {
	public static final String URL_SUFFIX = "conferAttend";
	@JSonPath(path = "conferId")
	private long conferID;

	public ConferAttendRequest() {
		super(URL_SUFFIX);
	}

	public long getConferID() {
		return conferID;
	}

	public void setConferID(long conferID) {
		this.conferID = conferID;
	}

}
