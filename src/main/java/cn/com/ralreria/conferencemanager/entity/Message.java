/*
 * Holds one pushed message as kept locally: its type code, title and text, the id of the linked
 * schedule or other object, the sender, two time strings, a read flag and the owning user. The
 * type is stored as a raw int, and getTypeObj turns it into a PushMessageType on demand.
 */
package cn.com.ralreria.conferencemanager.entity;

import cn.com.ralreria.conferencemanager.other.PushMessageType;

/**
 * 消息, 本地保存在 message 表
 */
public class Message
{
	private long id;

	/**
	 * PushMessageType 的 code
	 */
	private int type;

	private String title;

	private String content;

	/**
	 * 消息对应的日程 (或其他对象) id
	 */
	private long scheID;

	private long senderID;

	private String time;

	private String reachTime;

	/**
	 * 0 未读, 1 已读
	 */
	private int msgStatus;

	private long userID;

	public String getContent()
	{
		return content;
	}

	public long getId()
	{
		return id;
	}

	public int getMsgStatus()
	{
		return msgStatus;
	}

	public String getReachTime()
	{
		return reachTime;
	}

	public long getScheID()
	{
		return scheID;
	}

	public long getSenderID()
	{
		return senderID;
	}

	public String getTime()
	{
		return time;
	}

	public String getTitle()
	{
		return title;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Converted on every call through PushMessageType.fromCode and never cached; what comes back
	 * for a code fromCode doesn't know is decided there.
	 */
	public PushMessageType getTypeObj()
	{
		return PushMessageType.fromCode(type);
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * The field comment gives meaning only to 0 and 1, but any int is accepted here.
	 */
	public void setMsgStatus(int msgStatus)
	{
		this.msgStatus = msgStatus;
	}

	public void setScheID(long scheID)
	{
		this.scheID = scheID;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setUserID(long userID)
	{
		this.userID = userID;
	}
}
