/*
 * Holds one comment on a news item, with only getters, since JSONParser fills it from JSON.
 * GetNewsReplysResponse builds a list of these from its commentList array.
 */
package cn.com.ralreria.conferencemanager.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 动态的一条评论
 */
public class Reply
{
	@JSonPath(path = "commentId")
	private long id;

	/**
	 * 评论人
	 */
	@JSonPath(path = "accountId")
	private long replyUId;

	/**
	 * 被回复的人; 0 表示评论动态本身
	 */
	@JSonPath(path = "beReplayId")
	private long beReplyUId;

	@JSonPath(path = "comment")
	private String replyContent;

	public long getBeReplyUId()
	{
		return beReplyUId;
	}

	public long getId()
	{
		return id;
	}

	public String getReplyContent()
	{
		return replyContent;
	}

	public long getReplyUId()
	{
		return replyUId;
	}
}
