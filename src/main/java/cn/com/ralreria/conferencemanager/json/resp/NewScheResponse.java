/*
 * Returns the ID of a schedule under conferId and an error text under errInfo, alongside the
 * inherited result code.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class NewScheResponse extends CommResponse {
	@JSonPath(path = "conferId")
	private long conferId;
	@JSonPath(path = "errInfo")
	private String errInfo;

	public long getConferId() {
		return conferId;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public void setConferId(long conferId) {
		this.conferId = conferId;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

}
