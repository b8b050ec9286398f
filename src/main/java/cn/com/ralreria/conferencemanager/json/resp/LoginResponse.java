/*
 * Holds what a login reply carries beyond the result code: a token, the account's ID, display name
 * and type, the company's ID, name and number, the server time, update details, and company-type
 * and first-login flags. Three boolean helpers read the int flags and treat 1 as true. Unlike
 * every other instance field, comp and user carry no JSonPath tag, and in this class only their
 * setters assign them. AppUpdateCode lists the update codes together with their int values.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.JSonPath;

public class LoginResponse extends CommResponse {
	/**
	 * Private, so outside code calls isCompAdmin instead of comparing userType itself.
	 */
	private static final int COMP_ADMIN_VAL = 1;
	/**
	 * Public for callers; no member of this class reads it.
	 */
	public static final int COMM_USER_VAL = 0;
	/**
	 * Not read by any member of this class.
	 */
	public static final long INVALID_PART_ID = 0L;
	@JSonPath(path = "token")
	private String token;
	@JSonPath(path = "accountId")
	private long userID;
	@JSonPath(path = "accountName")
	private String userShowName;
	@JSonPath(path = "accountType")
	private int userType;

	@JSonPath(path = "companyId")
	private long companyID;
	@JSonPath(path = "companyName")
	private String companyName;

	private Company comp;
	@JSonPath(path = "companyNumber")
	private String companyAccount;

	@JSonPath(path = "systemTime")
	private String serverTime;
	@JSonPath(path = "mustUpdate")
	private int updateCode;
	@JSonPath(path = "newVersionLink")
	private String newApkUrl;
	@JSonPath(path = "newVersionDescription")
	private String newVersionDesc;

	/**
	 * Tagged companyType, yet isVmcsComp reads it as a yes/no flag.
	 */
	@JSonPath(path = "companyType")
	private int vmcsComp;

	@JSonPath(path = "firstLogin")
	private int firstLoginFlag;

	private User user;

	public Company getComp() {
		return comp;
	}

	public String getCompanyAccount() {
		return companyAccount;
	}

	public long getCompanyID() {
		return companyID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public int getFirstLoginFlag() {
		return firstLoginFlag;
	}

	public String getNewApkUrl() {
		return newApkUrl;
	}

	public String getNewVersionDesc() {
		return newVersionDesc;
	}

	public String getServerTime() {
		return serverTime;
	}

	public String getToken() {
		return token;
	}

	public int getUpdateCode() {
		return updateCode;
	}

	public User getUser() {
		return user;
	}

	public long getUserID() {
		return userID;
	}

	public String getUserShowName() {
		return userShowName;
	}

	public int getUserType() {
		return userType;
	}

	public int getVmcsComp() {
		return vmcsComp;
	}

	/**
	 * True only when userType equals 1; any other value, including COMM_USER_VAL 0, returns false.
	 */
	public boolean isCompAdmin() {
		return COMP_ADMIN_VAL == userType;
	}

	/**
	 * Only 1 counts as a first login; 0 or any other value returns false.
	 */
	public boolean isFirstLogin() {
		return firstLoginFlag == 1;
	}

	public boolean isVmcsComp() {
		return vmcsComp == 1;
	}

	public void setComp(Company comp) {
		this.comp = comp;
	}

	public void setCompanyAccount(String companyAccount) {
		this.companyAccount = companyAccount;
	}

	public void setCompanyID(long companyID) {
		this.companyID = companyID;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setFirstLoginFlag(int firstLoginFlag) {
		this.firstLoginFlag = firstLoginFlag;
	}

	public void setNewApkUrl(String newApkUrl) {
		this.newApkUrl = newApkUrl;
	}

	public void setNewVersionDesc(String newVersionDesc) {
		this.newVersionDesc = newVersionDesc;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUpdateCode(int updateCode) {
		this.updateCode = updateCode;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public void setUserShowName(String userShowName) {
		this.userShowName = userShowName;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setVmcsComp(int vmcsComp) {
		this.vmcsComp = vmcsComp;
	}

	@Override
	public String toString() {
		// Omits userShowName, companyAccount, serverTime, newVersionDesc, vmcsComp,
		// firstLoginFlag, comp and user.
		return "LoginResponse [respCode=" + getRespCode() + ", token=" + token + ", userID=" + userID + ", companyID="
				+ companyID + ", companyName=" + companyName + ", userType=" + userType + ", updateCode=" + updateCode
				+ ", newApkUrl=" + newApkUrl + "]";
	}

	/**
	 * The int values do not follow declaration order (forced 1, optional 0, none 2), so compare
	 * with value(), not ordinal(): for example, updateCode 1 matches FORCED_UPDATE, whose ordinal
	 * is 0.
	 */
	public enum AppUpdateCode {
		FORCED_UPDATE(1), OPTIONS_UPDATE(0), NO_UPDATE(2);

		private int _value;

		private AppUpdateCode(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}
	}

}
