/*
 * Holds a company notice, filled from JSON through the JSonPath keys and its CommResponse base, or
 * built in code through its setters. The keys differ from the field names: announceId fills id,
 * announceName title, announceContent content and accountId createrID.
 */
package cn.com.ralreria.conferencemanager.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.resp.CommResponse;

/**
 * 公司公告, 本地保存在 notice 表; 也是公告详情 (getAnnounceDetail) 的返回体
 */
public class Notice extends CommResponse
{
	@JSonPath(path = "announceId")
	private long id;

	@JSonPath(path = "announceName")
	private String title;

	@JSonPath(path = "announceContent")
	private String content;

	@JSonPath(path = "accountId")
	private long createrID;

	/**
	 * Both times are kept as the strings received, with no parsing.
	 */
	@JSonPath(path = "createTime")
	private String createTime;

	@JSonPath(path = "updateTime")
	private String updateTime;

	public String getContent()
	{
		return content;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public long getCreaterID()
	{
		return createrID;
	}

	public long getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public void setCreaterID(long createrID)
	{
		this.createrID = createrID;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}
}
