/*
 * Extends SyncResponse with a department count and a list of Department entries, tagged deptNum
 * and deptList.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

public class DeptSyncResponse extends SyncResponse {
	/**
	 * Stored as given; nothing here checks it against the size of deptList.
	 */
	@JSonPath(path = "deptNum")
	private int deptNum;

	@JSonPath(path = "deptList")
	private List<Department> deptList;

	public List<Department> getDeptList() {
		return deptList;
	}

	public int getDeptNum() {
		return deptNum;
	}

	public void setDeptList(List<Department> deptList) {
		this.deptList = deptList;
	}

	public void setDeptNum(int deptNum) {
		this.deptNum = deptNum;
	}

}
