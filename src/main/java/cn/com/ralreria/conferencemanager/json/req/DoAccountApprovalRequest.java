/*
 * Request that adds account ids, as one String, and an int under "operateType" to the inherited
 * token and messageId.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class DoAccountApprovalRequest extends CommRequest {
	public static final String URL_SUFFIX = "approvalAccounts";
	@JSonPath(path = "accountIds")
	private String accountIds;
	/**
	 * A raw int with no range check here; it is 0 until setApprovalVal is called.
	 */
	@JSonPath(path = "operateType")
	private int approvalVal;

	public DoAccountApprovalRequest() {
		super(URL_SUFFIX);
	}

	public String getAccountIds() {
		return accountIds;
	}

	public int getApprovalVal() {
		return approvalVal;
	}

	public void setAccountIds(String accountIds) {
		this.accountIds = accountIds;
	}

	public void setApprovalVal(int approvalVal) {
		this.approvalVal = approvalVal;
	}

}
