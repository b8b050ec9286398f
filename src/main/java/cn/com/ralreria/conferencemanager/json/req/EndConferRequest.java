/*
 * Request that adds one conference id under "conferId" to the inherited token and messageId; it is
 * 0 until set.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class EndConferRequest extends CommRequest {
	public static final String URL_SUFFIX = "endConfer";

	@JSonPath(path = "conferId")
	private long conferID;

	public EndConferRequest() {
		super(URL_SUFFIX);
	}

	public long getConferID() {
		return conferID;
	}

	public void setConferID(long conferID) {
		this.conferID = conferID;
	}

}
