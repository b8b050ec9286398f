/*
 * Carries one group id under key "teamId" and passes "deleteTeam" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class GroupDelRequest extends CommRequest {
	public final static String URL_SUFFIX = "deleteTeam";
	/**
	 * Left unset, it stays 0.
	 */
	@JSonPath(path = "teamId")
	private long groupID;

	public GroupDelRequest() {
		super(URL_SUFFIX);
	}

	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

}
