/*
 * Department record bound from JSON through JSonPath and exposed through IConstacts by id and show
 * name, where the show name is just the department name. Members are kept in ulist, and
 * getUidsString turns them into a comma-joined list of ids.
 */
package cn.com.ralreria.conferencemanager.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

/**
 * 部门, 本地保存在 department 表
 */
public class Department implements IConstacts
{
	@JSonPath(path = "departmentId")
	private long id;

	@JSonPath(path = "departmentName")
	private String name;

	/**
	 * Has no JSON key; it is filled by setCompID.
	 */
	private long compID;

	/**
	 * 0 表示服务器上已删除
	 */
	@JSonPath(path = "status")
	private int status4Sync;

	/**
	 * 部门成员
	 */
	private List<User> ulist;

	/**
	 * 部门选择框的默认项 "请选择部门", id 为 0 (不属于任何部门)
	 */
	public static Department getDefInstance()
	{
		// Id stays 0 and ulist stays null on this default item.
		Department dept = new Department();
		dept.setName("请选择部门");
		return dept;
	}

	public long getCompID()
	{
		return compID;
	}

	@Override
	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String getShowName()
	{
		return name;
	}

	public int getStatus4Sync()
	{
		return status4Sync;
	}

	/**
	 * 成员 id 以逗号分隔, 例如 "3,7"; 无成员时为 ""
	 */
	public String getUidsString()
	{
		String uids = "";
		// For ids 3 and 7 the loop yields "3" and then "3,7"; a comma is added only once uids
		// already has text.
		if (ulist != null)
			for (User user : ulist)
				uids += (uids.equals("") ? "" : ",") + user.getId();
		return uids;
	}

	public List<User> getUlist()
	{
		return ulist;
	}

	public void setCompID(long compID)
	{
		this.compID = compID;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setUlist(List<User> ulist)
	{
		this.ulist = ulist;
	}
}
