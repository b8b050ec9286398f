/*
 * Carries the joined company's ID and name, tagged companyId and companyName, plus an update flag
 * and a new-version link, tagged mustUpdate and newVersionLink.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class JoinCompResponse extends CommResponse {
	@JSonPath(path = "companyId")
	private long compID;
	@JSonPath(path = "companyName")
	private String compName;
	/**
	 * Kept as a raw int; this class has no helper that interprets it.
	 */
	@JSonPath(path = "mustUpdate")
	private int mustUpdate;
	@JSonPath(path = "newVersionLink")
	private String newVerUrl;

	public long getCompID() {
		return compID;
	}

	public String getCompName() {
		return compName;
	}

	public int getMustUpdate() {
		return mustUpdate;
	}

	public String getNewVerUrl() {
		return newVerUrl;
	}

	public void setCompID(long compID) {
		this.compID = compID;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public void setNewVerUrl(String newVerUrl) {
		this.newVerUrl = newVerUrl;
	}

}
