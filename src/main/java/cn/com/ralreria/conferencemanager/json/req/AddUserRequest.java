package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.Locale;

/**
 * Request to add an account. Username, password and display name go under "account", "password"
 * and "accountName".
 */
public class AddUserRequest extends CommRequest {
	private static final String URL_SUFFIX = "addAccount";

	@JSonPath(path = "account")
	private String username;

	@JSonPath(path = "password")
	private String password;

	@JSonPath(path = "accountName")
	private String showname;

	public AddUserRequest() {
		super(URL_SUFFIX);
	}

	public String getPassword() {
		return password;
	}

	public String getShowname() {
		return showname;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	/**
	 * A null argument is ignored and the old value is kept. Otherwise the name is lower-cased with
	 * English rules, for example "Alice" becomes "alice".
	 */
	public void setUsername(String username) {
		if (null != username) {
			this.username = username.toLowerCase(Locale.ENGLISH);
		}
	}

}
