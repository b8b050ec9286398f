/*
 * Describes one participant: an id, a display name, a type code, an attend value and a confirm
 * code, each tagged with a @JSonPath key. The confirm code is kept raw in csCode and becomes a
 * ConfirmStatus constant only when getConfirmStatus is called.
 */
package cn.com.ralreria.conferencemanager.json.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;

public class ScheJoiner implements IResponse {
	public static final int USER_TYPE_INNER = 1;
	@JSonPath(path = "accountId")
	private long userID;
	@JSonPath(path = "accountName")
	private String userShowName;
	/**
	 * A new object starts with USER_TYPE_INNER (1) rather than 0 until setUserType changes it.
	 */
	@JSonPath(path = "type")
	private int userType = USER_TYPE_INNER;
	@JSonPath(path = "attend")
	private int attendVal;
	@JSonPath(path = "confirm")
	private int csCode;
	private ConfirmStatus confirmStatus;

	public enum ConfirmStatus {
		UNKNOW(-1), PENDING(0), JOIN(1), NONPART(3);

		private int _value;

		ConfirmStatus(int Value) {
			this._value = Value;
		}

		public int value() {
			return _value;
		}
	}

	public int getAttendVal() {
		return attendVal;
	}

	/**
	 * Scans every constant without breaking; the values are distinct, so at most one matches. For
	 * csCode 3 the result is NONPART; for 2 it stays UNKNOW.
	 */
	public ConfirmStatus getConfirmStatus() {
		// Mapped from the received confirm code; a code with no constant gives UNKNOW.
		confirmStatus = ConfirmStatus.UNKNOW;
		for (ConfirmStatus status : ConfirmStatus.values()) {
			if (status.value() == csCode) {
				confirmStatus = status;
			}
		}
		return confirmStatus;
	}

	public int getCsCode() {
		return csCode;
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

	@Override
	public boolean isSuccess() {
		return false;
	}

	public void setAttendVal(int attendVal) {
		this.attendVal = attendVal;
	}

	public void setCsCode(int csCode) {
		this.csCode = csCode;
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

}
