/*
 * Request that adds a conference id and a confirm value to the inherited token and messageId.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class ConfirmScheRequest extends CommRequest {
	private static final String URL_SUFFIX = "msgConfirm";

	@JSonPath(path = "conferId")
	private long scheID;

	/**
	 * A raw int with no range check; ScheJoiner.ConfirmStatus is not used to build it here.
	 */
	@JSonPath(path = "confirm")
	private int confirmStatus;

	public ConfirmScheRequest() {
		super(URL_SUFFIX);
	}

	public int getConfirmStatus() {
		return confirmStatus;
	}

	public long getScheID() {
		return scheID;
	}

	public void setConfirmStatus(int confirmStatus) {
		this.confirmStatus = confirmStatus;
	}

	public void setScheID(long scheID) {
		this.scheID = scheID;
	}

}
