/*
 * Carries the old and new password under keys "oldPassword" and "newPassword" and passes
 * "updatePassword" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class ModifyPWRequest extends CommRequest {
	private final static String URL_SUFFIX = "updatePassword";
	/**
	 * Both values are stored exactly as given, with no checks or changes.
	 */
	@JSonPath(path = "newPassword")
	private String newPw;
	@JSonPath(path = "oldPassword")
	private String oldPw;

	public ModifyPWRequest() {
		super(URL_SUFFIX);
	}

	public String getNewPw() {
		return newPw;
	}

	public String getOldPw() {
		return oldPw;
	}

	public void setNewPw(String newPw) {
		this.newPw = newPw;
	}

	public void setOldPw(String oldPw) {
		this.oldPw = oldPw;
	}

}
