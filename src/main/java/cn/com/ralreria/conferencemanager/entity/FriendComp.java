/*
 * Friend company record whose id, name and account are bound from the companyId, companyName and
 * companyNumber JSON keys. The setters store values unchanged.
 */
package cn.com.ralreria.conferencemanager.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 联系人 (白名单) 公司, 本地保存在 friend_comp 表
 */
public class FriendComp
{
	@JSonPath(path = "companyId")
	private long id;

	@JSonPath(path = "companyName")
	private String compName;

	@JSonPath(path = "companyNumber")
	private String compAccount;

	public String getCompAccount()
	{
		return compAccount;
	}

	public String getCompName()
	{
		return compName;
	}

	public long getId()
	{
		return id;
	}

	public void setCompAccount(String compAccount)
	{
		this.compAccount = compAccount;
	}

	public void setCompName(String compName)
	{
		this.compName = compName;
	}

	public void setId(long id)
	{
		this.id = id;
	}
}
