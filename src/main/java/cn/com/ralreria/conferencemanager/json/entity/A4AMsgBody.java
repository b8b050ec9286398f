/*
 * Holds one user entry of id, login name and display name, each field tagged with a @JSonPath key
 * ("id", "m", "n"), and exposes them through plain getters and setters.
 */
package cn.com.ralreria.conferencemanager.json.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;

public class A4AMsgBody implements IResponse {
	@JSonPath(path = "id")
	private long uid;
	@JSonPath(path = "m")
	private String username;
	@JSonPath(path = "n")
	private String showName;

	public String getShowName() {
		return showName;
	}

	public long getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Returns false whatever the fields hold, so a caller that checks IResponse.isSuccess on this
	 * type always gets false.
	 */
	@Override
	public boolean isSuccess() {
		return false;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "A4AMsgBody [uid=" + uid + ", username=" + username + ", showName=" + showName + "]";
	}

}
