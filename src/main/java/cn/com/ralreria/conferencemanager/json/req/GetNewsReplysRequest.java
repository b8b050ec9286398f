/*
 * Request that adds a news id under "newsFkId" and an int under "type" to the inherited token and
 * messageId; both are 0 until set.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class GetNewsReplysRequest extends CommRequest {
	public static final String URL_SUFFIX = "getNewsComments";

	@JSonPath(path = "newsFkId")
	private long newsFkId;

	@JSonPath(path = "type")
	private int typeVal;

	public GetNewsReplysRequest() {
		super(URL_SUFFIX);
	}

	public long getNewsFkId() {
		return newsFkId;
	}

	public int getTypeVal() {
		return typeVal;
	}

	public void setNewsFkId(long newsFkId) {
		this.newsFkId = newsFkId;
	}

	public void setTypeVal(int typeVal) {
		this.typeVal = typeVal;
	}

}
