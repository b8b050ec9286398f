/*
 * Request that adds a department id, name, account count and a String of account ids to the
 * inherited token and messageId. These are DeptAddRequest's fields plus the id.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class DeptModifRequest extends CommRequest {
	public static final String URL_SUFFIX = "updateDept";
	@JSonPath(path = "departmentId")
	private long deptId;
	@JSonPath(path = "departmentName")
	private String deptName;
	/**
	 * Set separately from userIds; no check here ties the count to the ids in that String.
	 */
	@JSonPath(path = "deptAccountCount")
	private int userCount;
	@JSonPath(path = "accountIds")
	private String userIds;

	public DeptModifRequest() {
		super(URL_SUFFIX);

	}

	public long getDeptId() {
		return deptId;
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

	public void setDeptId(long deptId) {
		this.deptId = deptId;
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
