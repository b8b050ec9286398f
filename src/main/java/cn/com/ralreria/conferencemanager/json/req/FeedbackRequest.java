/*
 * Request that adds two free-text Strings, a contact way and a suggestion, to the inherited token
 * and messageId. Neither is checked for length or content, and both stay null until set.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class FeedbackRequest extends CommRequest {

	private static final String URL_SUFFIX = "feedback";

	@JSonPath(path = "contactWay")
	private String contactWay;

	@JSonPath(path = "suggestion")
	private String suggestion;

	public FeedbackRequest() {
		super(URL_SUFFIX);
	}

	public String getContactWay() {
		return contactWay;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

}
