/*
 * Carries a list of Acc4Approval entries, tagged with the key accountList, next to the result code
 * and success test inherited unchanged from CommResponse.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.entity.Acc4Approval;

import java.util.List;

public class Accounts4ApprovalResponse extends CommResponse {
	@JSonPath(path = "accountList")
	private List<Acc4Approval> a4aList;

	public List<Acc4Approval> getA4aList() {
		return a4aList;
	}

	public void setA4aList(List<Acc4Approval> a4aList) {
		this.a4aList = a4aList;
	}

}
