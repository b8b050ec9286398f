/*
 * Carries the same name, count and ids fields as GroupAddRequest, plus the id of the group to
 * change, and passes "updateTeam" to CommRequest. The keys match those of GroupAddRequest, so the
 * two differ only by teamId and their suffix.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class GroupModifRequest extends CommRequest {
	public final static String URL_SUFFIX = "updateTeam";
	@JSonPath(path = "teamId")
	private long groupID;
	@JSonPath(path = "teamName")
	private String groupName;
	/**
	 * Set on its own and not computed from userIds.
	 */
	@JSonPath(path = "teamAccountCount")
	private int userCount;
	@JSonPath(path = "accountIds")
	private String userIds;

	public GroupModifRequest() {
		super(URL_SUFFIX);
	}

	public long getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getUserCount() {
		return userCount;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

}
