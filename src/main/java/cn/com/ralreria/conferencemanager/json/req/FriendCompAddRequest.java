/*
 * Request that adds one company number, kept as a String, to the inherited token and messageId; it
 * is null until setCompAccount is called.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class FriendCompAddRequest extends CommRequest {
	public static final String URL_SUFFIX = "addFriendComp";
	@JSonPath(path = "companyNumber")
	private String compAccount;

	public FriendCompAddRequest() {
		super(URL_SUFFIX);
	}

	public String getCompAccount() {
		return compAccount;
	}

	public void setCompAccount(String compAccount) {
		this.compAccount = compAccount;
	}

}
