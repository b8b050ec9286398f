/*
 * Carries one message text under key "content" and passes "sendSysMsg" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * <li>类描述: 推送系统消息
 */
public class PushSysMsgRequest extends CommRequest {
	private final static String URL_SUFFIX = "sendSysMsg";
	/**
	 * Stored as given; no length or empty check is made here.
	 */
	@JSonPath(path = "content")
	private String messageStr;

	public PushSysMsgRequest() {
		super(URL_SUFFIX);
	}

	public String getMessageStr() {
		return messageStr;
	}

	public void setMessageStr(String messageStr) {
		this.messageStr = messageStr;
	}

}
