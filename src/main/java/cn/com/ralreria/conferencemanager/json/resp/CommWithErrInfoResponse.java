/*
 * Adds an error text, tagged with the key errInfo, to the result code inherited from CommResponse.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class CommWithErrInfoResponse extends CommResponse {
	@JSonPath(path = "errInfo")
	private String errInfo;

	public String getErrInfo() {
		return errInfo;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

}
