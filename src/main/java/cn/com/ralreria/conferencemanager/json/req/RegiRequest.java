package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.Locale;

public class RegiRequest extends BaseRequest {

	private final static String URL_SUFFIX = "registerNew";

	/** 注册类型 1普通用户注册 2公司注册 */
	@JSonPath(path = "registerType")
	private int registerType;
	/** 账户名 */
	@JSonPath(path = "account")
	private String userName;
	/** 密码 */
	@JSonPath(path = "password")
	private String password;
	/** 用户显示名 */
	@JSonPath(path = "accountName")
	private String showName;
	/** 公司名称 */
	@JSonPath(path = "companyName")
	private String companyName;
	/** 公司账号 */
	@JSonPath(path = "companyNumber")
	private String companyAccount;
	/** 邀请码 */
	@JSonPath(path = "tjCode")
	private String inviteCode;

	/**
	 * personal true gives registerType 1 and false gives 2, matching the field comment. There is
	 * no no-arg constructor, so callers must choose a type up front, though setRegisterType can
	 * still override it.
	 */
	public RegiRequest(boolean personal) {
		super(URL_SUFFIX);
		registerType = personal ? 1 : 2;
	}

	public String getCompanyAccount() {
		return companyAccount;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public String getPassword() {
		return password;
	}

	public int getRegisterType() {
		return registerType;
	}

	public String getShowName() {
		return showName;
	}

	public String getUserName() {
		return userName;
	}

	public void setCompanyAccount(String companyAccount) {
		this.companyAccount = companyAccount;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRegisterType(int registerType) {
		this.registerType = registerType;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	/**
	 * This follows the same rule as LoginRequest. Null is ignored, and other names are lower-cased
	 * with English rules, so the account registered has the same case as the one a login
	 * sends.
	 */
	public void setUserName(String userName) {
		if (userName != null) {
			this.userName = userName.toLowerCase(Locale.ENGLISH);
		}
	}

}
