/*
 * Carries a new group's name, member count and member ids under the team and account keys in its
 * JSonPath tags, and passes "addTeam" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class GroupAddRequest extends CommRequest {
	public final static String URL_SUFFIX = "addTeam";
	@JSonPath(path = "teamName")
	private String groupName;
	/**
	 * Stored as given; the class does not derive it from userIds.
	 */
	@JSonPath(path = "teamAccountCount")
	private int userCount;
	@JSonPath(path = "accountIds")
	private String userIds;

	public GroupAddRequest() {
		super(URL_SUFFIX);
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
