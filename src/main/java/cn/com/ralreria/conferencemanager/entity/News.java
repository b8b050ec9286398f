/*
 * Holds one news item as read from the server's JSON. JSONParser fills the fields by reflection
 * from their JSonPath keys, so the class needs only getters and its default constructor. Several
 * keys differ from the Java names: newsId fills id, accountId fills createrId, accountIds fills
 * joinerIds and newsFkId fills contentFkId. typeVal tells whether contentFkId points at a notice
 * or a schedule.
 */
package cn.com.ralreria.conferencemanager.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 动态 (公告或日程), 本地保存在 news 表
 */
public class News
{
	@JSonPath(path = "newsId")
	private long id;

	@JSonPath(path = "title")
	private String title;

	@JSonPath(path = "roomId")
	private long roomId;

	@JSonPath(path = "accountId")
	private long createrId;

	/**
	 * 参加者 id, 以逗号分隔
	 */
	@JSonPath(path = "accountIds")
	private String joinerIds;

	@JSonPath(path = "createTime")
	private String createTime;

	@JSonPath(path = "updateTime")
	private String updateTime;

	/**
	 * Filled from commentNum like the other fields, so a missing key leaves 0.
	 */
	@JSonPath(path = "commentNum")
	private int commentNum;

	/**
	 * NewsType 的值
	 */
	@JSonPath(path = "type")
	private int typeVal;

	/**
	 * 动态内容 (公告或日程) 的 id
	 */
	@JSonPath(path = "newsFkId")
	private long contentFkId;

	@JSonPath(path = "mediaType")
	private int mediaType;

	/**
	 * 0 表示服务器上已删除
	 */
	@JSonPath(path = "status")
	private int status;

	public int getCommentNum()
	{
		return commentNum;
	}

	public long getContentFkId()
	{
		return contentFkId;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public long getCreaterId()
	{
		return createrId;
	}

	public long getId()
	{
		return id;
	}

	public String getJoinerIds()
	{
		return joinerIds;
	}

	public int getMediaType()
	{
		return mediaType;
	}

	public long getRoomId()
	{
		return roomId;
	}

	public int getStatus()
	{
		return status;
	}

	public String getTitle()
	{
		return title;
	}

	public int getTypeVal()
	{
		return typeVal;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	/**
	 * There is no method turning an int back into a constant, so typeVal is matched against each
	 * constant's value(), 1 for a notice and 2 for a schedule.
	 */
	public enum NewsType
	{
		NOTICE_NEWS(1), // 公告
		SCHE_NEWS(2); // 日程

		private int _value;

		private NewsType(int value)
		{
			this._value = value;
		}

		public int value()
		{
			return this._value;
		}
	}
}
