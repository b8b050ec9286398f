package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 同步数据 函数 的原型类。
 * @see UserSyncResponse
 * @see RoomSyncResponse
 *
 */
public class SyncResponse extends CommResponse {

	/**
	 * Protected so both sync subclasses share it; holds the server time string exactly as
	 * received.
	 */
	@JSonPath(path = "syncTime")
	protected String syncTime;	// 从服务器获得的 当前时间

	public String getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}

}
