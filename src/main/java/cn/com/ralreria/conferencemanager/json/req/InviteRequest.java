/*
 * Abstract base for invite requests that holds one emails string under key "emails". Subclasses
 * supply the suffix through the constructor.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public abstract class InviteRequest extends CommRequest {
	@JSonPath(path = "emails")
	protected String emails;

	public InviteRequest(String urlSuffix) {
		super(urlSuffix);
	}

	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}

}
