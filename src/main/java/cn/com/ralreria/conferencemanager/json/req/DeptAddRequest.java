/*
 * Request that adds a department name, an account count and a single String of account ids to the
 * inherited token and messageId.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class DeptAddRequest extends CommRequest {
	public static final String URL_SUFFIX = "addDept";
	@JSonPath(path = "departmentName")
	private String deptName;
	/**
	 * Set separately from userIds; nothing here keeps the count in step with the ids in that
	 * String.
	 */
	@JSonPath(path = "deptAccountCount")
	private int userCount;
	@JSonPath(path = "accountIds")
	private String userIds;

	public DeptAddRequest() {
		super(URL_SUFFIX);
	}

	public String getDeptName() {
		return deptName;
	}

	public int getUserCount() {
		return userCount;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

}
