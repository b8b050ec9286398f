/*
 * Carries an account name and a company account under "account" and "companyNumber", and passes
 * "lookForPassword" to BaseRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * <li>类描述:找回密码的请求信息
 */
public class RetrievePWRequest extends BaseRequest {
	private final static String URL_SUFFIX = "lookForPassword";
	@JSonPath(path = "account")
	private String username;
	@JSonPath(path = "companyNumber")
	private String compAccount;

	public RetrievePWRequest() {
		super(URL_SUFFIX);
	}

	public String getCompAccount() {
		return compAccount;
	}

	public String getUsername() {
		return username;
	}

	public void setCompAccount(String compAccount) {
		this.compAccount = compAccount;
	}

	/**
	 * Stored as given, with no lower-casing, unlike the username setters in LoginRequest and
	 * RegiRequest.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

}
