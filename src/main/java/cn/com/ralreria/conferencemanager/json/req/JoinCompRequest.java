/*
 * Carries one company account string under key "companyNumber" and passes "joinCompany" to
 * CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * <li>类描述:加入公司账户的请求
 */
public class JoinCompRequest extends CommRequest {
	private final static String URL_SUFFIX = "joinCompany";
	/**
	 * Stored as given, unlike LoginRequest's username, which is lower-cased.
	 */
	@JSonPath(path = "companyNumber")
	private String compAccount;

	public JoinCompRequest() {
		super(URL_SUFFIX);
	}

	public String getCompAccount() {
		return compAccount;
	}

	public void setCompAccount(String compAccount) {
		this.compAccount = compAccount;
	}
}
