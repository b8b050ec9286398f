/*
 * Adds a company number string, tagged companyNumber, to the inherited result code.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class RegiNewResponse extends CommResponse {
	/**
	 * Protected, so subclasses can read it directly.
	 */
	@JSonPath(path = "companyNumber")
	protected String companyAccount;

	public String getCompanyAccount() {
		return companyAccount;
	}

	public void setCompanyAccount(String companyAccount) {
		this.companyAccount = companyAccount;
	}
}
