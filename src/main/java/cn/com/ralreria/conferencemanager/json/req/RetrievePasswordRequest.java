/*
 * Sends the same "lookForPassword" suffix as RetrievePWRequest but carries only the account name,
 * with no company account.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class RetrievePasswordRequest extends BaseRequest {

	private final static String URL_SUFFIX = "lookForPassword";
	@JSonPath(path = "account")
	private String username;

	public RetrievePasswordRequest() {
		super(URL_SUFFIX);
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Stored as given; it is not lower-cased here.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

}
