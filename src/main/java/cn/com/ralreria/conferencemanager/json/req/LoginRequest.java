/*
 * Gathers login credentials and device details, each under the key in its JSonPath annotation, and
 * passes "login" to BaseRequest rather than CommRequest. The username is lower-cased as it is set.
 * The client type is fixed when the object is built. toString masks the password, so the object
 * can be printed without showing it.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.Locale;

public class LoginRequest extends BaseRequest {

	public static final String URL_SUFFIX = "login";

	@JSonPath(path = "account")
	private String username;
	@JSonPath(path = "password")
	private String password;
	/**
	 * Starts at 1 and has no setter in this class, so a login built here always sends 1 for this
	 * key.
	 */
	@JSonPath(path = "clientSysType")
	private int clientType = 1;
	@JSonPath(path = "yunUserId")
	private String cloudPushUID;
	@JSonPath(path = "yunChannel")
	private String cloudPushChannelID;
	@JSonPath(path = "deviceToken")
	private String iosDeviceToken;
	@JSonPath(path = "clientVersion")
	private int verCode;

	public LoginRequest() {
		super(URL_SUFFIX);
	}

	public int getClientType() {
		return clientType;
	}

	public String getCloudPushChannelID() {
		return cloudPushChannelID;
	}

	public String getCloudPushUID() {
		return cloudPushUID;
	}

	public String getIosDeviceToken() {
		return iosDeviceToken;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public int getVerCode() {
		return verCode;
	}

	public void setCloudPushChannelID(String cloudPushChannelID) {
		this.cloudPushChannelID = cloudPushChannelID;
	}

	public void setCloudPushUID(String cloudPushUID) {
		this.cloudPushUID = cloudPushUID;
	}

	public void setIosDeviceToken(String iosDeviceToken) {
		this.iosDeviceToken = iosDeviceToken;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * A null argument is ignored and keeps the previous value. Any other name is lower-cased with
	 * English rules, so the same input gives the same name whatever the device's locale.
	 */
	public void setUsername(String username) {
		if (username != null) {
			this.username = username.toLowerCase(Locale.ENGLISH);
		}
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	@Override
	public String toString() {
		// Prints "***" when a password is set and null when it is not, so a missing password still
		// shows up. The iOS device token is left out of the text.
		return "LoginRequest [username=" + username + ", password=" + (password == null ? null : "***") + ", clientType=" + clientType + ", cloudPushUID=" + cloudPushUID
				+ ", cloudPushChannelID=" + cloudPushChannelID + ", verCode=" + verCode + "]";
	}

}
