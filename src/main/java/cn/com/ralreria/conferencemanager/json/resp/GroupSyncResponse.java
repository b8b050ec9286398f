/*
 * Extends SyncResponse with a group count and a list of Group entries, tagged with the keys
 * teamNum and teamList.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

public class GroupSyncResponse extends SyncResponse {
	@JSonPath(path = "teamNum")
	private int groupNum;

	@JSonPath(path = "teamList")
	private List<Group> groupList;

	public List<Group> getGroupList() {
		return groupList;
	}

	public int getGroupNum() {
		return groupNum;
	}

	public void setGroupList(List<Group> groupList) {
		this.groupList = groupList;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

}
