/*
 * Reply to adding a group; groupID comes from the teamId key and stays 0 when it is missing.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 添加群组 接口
 */
public class GroupAddResponse extends CommResponse {
	@JSonPath(path = "teamId")
	private long groupID;	// 新建的群组 ID

	public long getGroupID() {
		return groupID;
	}

}
