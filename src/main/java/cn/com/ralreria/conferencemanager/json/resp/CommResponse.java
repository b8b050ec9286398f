/*
 * Base class for replies that carry an integer result code under the key result; subclasses add
 * their own fields and inherit the success test.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.work.ResultCode;

public abstract class CommResponse implements IResponse {
	@JSonPath(path = "result")
	protected int respCode;

	public int getRespCode() {
		return respCode;
	}

	@Override
	public boolean isSuccess() {
		return respCode == ResultCode.SUCCESS.getCode();
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

}
