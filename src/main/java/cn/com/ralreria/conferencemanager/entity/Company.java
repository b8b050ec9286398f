/*
 * Plain holder for one company row: id, name, account and type, the last sync time for rooms,
 * departments, groups and users, and the time old posted data was last cleared. All times are
 * unparsed strings, and no field has a JSON mapping.
 */
package cn.com.ralreria.conferencemanager.entity;

/**
 * 公司资料, 只保存在本地 company 表 (不在报文中传送)。
 */
public class Company
{
	/**
	 * Company id, 0 until setId is called.
	 */
	private long id;

	private String name;

	/**
	 * 公司编号 (company_account)
	 */
	private String compAccount;

	/**
	 * company_type, 取自登录返回的 companyType
	 */
	private int compType;

	/**
	 * 各项数据最后同步时间, 原样保存服务器返回的 syncTime
	 */
	private String lastSyncTime4Room;

	/**
	 * Like lastSyncTime4Room, each kind of synced data keeps its own unparsed time string.
	 */
	private String lastSyncTime4Dept;

	private String lastSyncTime4Group;

	private String lastSyncTime4User;

	/**
	 * 最后一次清除过期数据的时间
	 */
	private String lastClearTime4PostData;

	public String getCompAccount()
	{
		return compAccount;
	}

	public int getCompType()
	{
		return compType;
	}

	public long getId()
	{
		return id;
	}

	public String getLastClearTime4PostData()
	{
		return lastClearTime4PostData;
	}

	public String getLastSyncTime4Dept()
	{
		return lastSyncTime4Dept;
	}

	public String getLastSyncTime4Group()
	{
		return lastSyncTime4Group;
	}

	public String getLastSyncTime4Room()
	{
		return lastSyncTime4Room;
	}

	public String getLastSyncTime4User()
	{
		return lastSyncTime4User;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Like every setter here, it stores the value as given, with no trimming or checks.
	 */
	public void setCompAccount(String compAccount)
	{
		this.compAccount = compAccount;
	}

	public void setCompType(int compType)
	{
		this.compType = compType;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setLastClearTime4PostData(String lastClearTime4PostData)
	{
		this.lastClearTime4PostData = lastClearTime4PostData;
	}

	public void setLastSyncTime4Dept(String lastSyncTime4Dept)
	{
		this.lastSyncTime4Dept = lastSyncTime4Dept;
	}

	public void setLastSyncTime4Group(String lastSyncTime4Group)
	{
		this.lastSyncTime4Group = lastSyncTime4Group;
	}

	public void setLastSyncTime4Room(String lastSyncTime4Room)
	{
		this.lastSyncTime4Room = lastSyncTime4Room;
	}

	public void setLastSyncTime4User(String lastSyncTime4User)
	{
		this.lastSyncTime4User = lastSyncTime4User;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
