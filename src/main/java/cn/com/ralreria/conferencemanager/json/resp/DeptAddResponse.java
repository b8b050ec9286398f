/*
 * Reply to adding a department; deptId comes from departmentId and stays 0 when that key is
 * missing.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 添加部门 接口
 */
public class DeptAddResponse extends CommResponse {
	@JSonPath(path = "departmentId")
	private long deptId;	// 新建的部门 ID

	public long getDeptId() {
		return deptId;
	}

}
