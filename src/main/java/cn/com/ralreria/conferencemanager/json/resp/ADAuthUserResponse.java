/*
 * Holds a server reply's fields beyond the shared result code: a server IP, a port, a web app name
 * and a company-type number. Each field is tagged with its JSON key through JSonPath.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class ADAuthUserResponse extends CommResponse {
	/**
	 * Value that callers can compare with companyType; nothing in this class makes that
	 * comparison.
	 */
	public static final int PCMS_COMPANY_VAL = 1;

	@JSonPath(path = "ip")
	private String serverIp;
	@JSonPath(path = "port")
	private int port;
	@JSonPath(path = "appname")
	private String webAppName;
	@JSonPath(path = "pcmsCompany")
	private int companyType;

	public int getCompanyType() {
		return companyType;
	}

	public int getPort() {
		return port;
	}

	public String getServerIp() {
		return serverIp;
	}

	public String getWebAppName() {
		return webAppName;
	}

	public void setCompanyType(int companyType) {
		this.companyType = companyType;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public void setWebAppName(String webAppName) {
		this.webAppName = webAppName;
	}

}
