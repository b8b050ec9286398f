/*
 * Wraps a ResultCode that is either passed in directly or found by matching a raw integer against
 * the enum constants.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.work.ResultCode;

public class CodeResponse implements IResponse {
	private ResultCode code;

	/**
	 * Scans ResultCode.values() for the constant whose getCode() equals the argument; with no
	 * match the field keeps UNKNOW, so this constructor never leaves it null.
	 */
	public CodeResponse(int code) {
		ResultCode[] arr = ResultCode.values();

		this.code = ResultCode.UNKNOW;
		for (ResultCode tmp : arr) {
			if (tmp.getCode() == code) {
				this.code = tmp;
				break;
			}
		}
	}

	public CodeResponse(ResultCode code) {
		this.code = code;
	}

	public ResultCode getCode() {
		return code;
	}

	@Override
	public boolean isSuccess() {
		// PCMS_ERROR also counts as success here, unlike CommResponse, which accepts SUCCESS
		// alone.
		return (code == ResultCode.SUCCESS) || (code == ResultCode.PCMS_ERROR);
	}

	public void setCode(ResultCode code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "CodeResponse [code=" + code.getCode() + "]";
	}

}
