/*
 * Holds an error code as a long and its text, tagged with the "errorCode" and "errorInfo"
 * @JSonPath keys; they stay 0 and null until set.
 */
package cn.com.ralreria.conferencemanager.json.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class VMCSErrorCode {
	@JSonPath(path = "errorCode")
	private long errorCode;
	@JSonPath(path = "errorInfo")
	private String errorInfo;

	public long getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

}
