/*
 * Request that adds one department id under "departmentId" to the inherited token and messageId;
 * it is 0 until set.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class DeptDelRequest extends CommRequest {
	public static final String URL_SUFFIX = "deleteDept";
	@JSonPath(path = "departmentId")
	private long deptId;

	public DeptDelRequest() {
		super(URL_SUFFIX);
	}

	public long getDeptId() {
		return deptId;
	}

	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}

}
