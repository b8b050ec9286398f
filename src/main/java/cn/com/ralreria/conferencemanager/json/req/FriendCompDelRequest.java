/*
 * Request that adds one company number, tagged "companyNumber" and kept as a String, to the
 * inherited token and messageId; it is null until set.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class FriendCompDelRequest extends CommRequest {
	public static final String URL_SUFFIX = "delFriendComp";
	@JSonPath(path = "companyNumber")
	private String compAccount;

	public FriendCompDelRequest() {
		super(URL_SUFFIX);

	}

	public String getCompAccount() {
		return compAccount;
	}

	public void setCompAccount(String compAccount) {
		this.compAccount = compAccount;
	}

}
