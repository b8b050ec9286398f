/*
 * Carries a version-check result: an integer under newVersion, a link under newVersionLink and a
 * description under newVersionDescription, plus the inherited result code.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class NewVerCheckResponse extends CommResponse {

	/**
	 * Raw int with no helper to interpret it; LoginResponse also reads the link and description
	 * keys used below.
	 */
	@JSonPath(path = "newVersion")
	private int newVersionCode;
	@JSonPath(path = "newVersionLink")
	private String newVersionUrl;
	@JSonPath(path = "newVersionDescription")
	private String newVersionDesc;

	public int getNewVersionCode() {
		return newVersionCode;
	}

	public String getNewVersionDesc() {
		return newVersionDesc;
	}

	public String getNewVersionUrl() {
		return newVersionUrl;
	}

	public void setNewVersionCode(int newVersionCode) {
		this.newVersionCode = newVersionCode;
	}

	public void setNewVersionDesc(String newVersionDesc) {
		this.newVersionDesc = newVersionDesc;
	}

	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}

}
