/*
 * Carries a reply to a news item and passes "newsComment" to CommRequest. The item's id, a type
 * value, the id being replied to and the reply text each sit under the key in their JSonPath tags.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class ReplyNewsRequest extends CommRequest {
	public final static String URL_SUFFIX = "newsComment";
	@JSonPath(path = "newsFkId")
	private long newsFkId;
	@JSonPath(path = "type")
	private int typeVal;
	/**
	 * The annotation path reads "beReplayId" and differs from the field name, so renaming the
	 * field leaves the path unchanged. Unlike newsFkId, this id is held as a String.
	 */
	@JSonPath(path = "beReplayId")
	private String beReplyId;
	@JSonPath(path = "comment")
	private String replyContent;

	public ReplyNewsRequest() {
		super(URL_SUFFIX);
	}

	public String getBeReplyId() {
		return beReplyId;
	}

	public long getNewsFkId() {
		return newsFkId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public int getTypeVal() {
		return typeVal;
	}

	public void setBeReplyId(String beReplyId) {
		this.beReplyId = beReplyId;
	}

	public void setNewsFkId(long newsFkId) {
		this.newsFkId = newsFkId;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setTypeVal(int typeVal) {
		this.typeVal = typeVal;
	}

}
