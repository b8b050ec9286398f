/*
 * Request carrying one account name under "account". It extends BaseRequest directly, so it has no
 * token or messageId.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.json.JSonPath;

public class ADAuthUserRequest extends BaseRequest {
	public static final String URL_SUFFIX = "userAuth";
	@JSonPath(path = "account")
	private String username;

	public ADAuthUserRequest() {
		// AppConfig.adServerUrl is read once here and stored in the final prefix field; later
		// changes to it don't reach this request.
		super(AppConfig.adServerUrl, URL_SUFFIX);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
