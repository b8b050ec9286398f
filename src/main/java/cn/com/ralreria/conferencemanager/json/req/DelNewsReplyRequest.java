/*
 * Request that adds one comment id, tagged "commentId", to the inherited token and messageId; it
 * is 0 until setReplyId is called.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class DelNewsReplyRequest extends CommRequest {
	public static final String URL_SUFFIX = "delNewsComment";

	@JSonPath(path = "commentId")
	private long replyId;

	public DelNewsReplyRequest() {
		super(URL_SUFFIX);
	}

	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

}
