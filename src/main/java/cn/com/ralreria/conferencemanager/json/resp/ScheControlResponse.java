/*
 * Result of a schedule control request: common response fields plus the affected schedule ID, read
 * from the "conferId" path.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 控制 会议日程 请求的 返回结果
 *
 */
public class ScheControlResponse extends CommResponse {

	@JSonPath(path = "conferId")
	private long conferId;	// 操作的 会议日程 ID

	public long getConferId() {
		return conferId;
	}

	public void setConferId(long conferId) {
		this.conferId = conferId;
	}

}
