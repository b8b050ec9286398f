/*
 * Holds the ID and name of a company, tagged companyId and companyName, with the inherited result
 * code; the ID is a long.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class FriendCompAddResponse extends CommResponse {
	@JSonPath(path = "companyId")
	private long compID;
	@JSonPath(path = "companyName")
	private String compName;

	public long getCompID() {
		return compID;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompID(long compID) {
		this.compID = compID;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

}
