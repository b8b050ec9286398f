/*
 * Carries a list of VMCSErrorCode entries tagged with the key codes, plus the result code and
 * success test inherited from CommResponse.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.entity.VMCSErrorCode;

import java.util.List;

public class GetVMCSErrorCodesResponse extends CommResponse {

	@JSonPath(path = "codes")
	private List<VMCSErrorCode> codesList;

	public List<VMCSErrorCode> getCodesList() {
		return codesList;
	}

	public void setCodesList(List<VMCSErrorCode> codesList) {
		this.codesList = codesList;
	}

}
