/*
 * Adds a token and a message id to a request, starting at null and 0. Its only constructor leaves
 * the URL prefix null.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public abstract class CommRequest extends BaseRequest {
	@JSonPath(path = "token")
	protected String token;

	@JSonPath(path = "messageId")
	protected long msgID;

	public CommRequest(String urlSuffix) {
		super(urlSuffix);
	}

	public long getMsgID() {
		return msgID;
	}

	public String getToken() {
		return token;
	}

	public void setMsgID(long msgID) {
		this.msgID = msgID;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
