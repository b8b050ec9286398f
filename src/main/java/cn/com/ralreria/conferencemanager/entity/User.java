/*
 * Holds one user account, with fields tagged by JSonPath with their JSON key, and implements
 * IConstacts and IResponse. getId and getShowName carry @Override, so one of those interfaces
 * declares them. Unlike Room and Schedule, isSuccess always returns false. groupList, compID,
 * nickname, sortKey, username and password have no JSON tag and are set only through setters. The
 * nested UserEntry holds table and column name strings.
 */
package cn.com.ralreria.conferencemanager.entity;

import android.provider.BaseColumns;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;

import java.util.List;

public class User implements IConstacts, IResponse
{
	/**
	 * Default for status4Sync here and in Room's no-argument constructor.
	 */
	public static final int CLIENT_ACTIVATE = 1;

	@JSonPath(path = "accountId")
	private long id;

	@JSonPath(path = "accountName")
	private String showName;

	@JSonPath(path = "phone")
	private String officePhone;

	@JSonPath(path = "mobile")
	private String mobilePhone;

	@JSonPath(path = "email")
	private String email;

	@JSonPath(path = "departmentId")
	private long depID;

	/**
	 * Group ids kept as one string; groupList is separate and is not built from it here.
	 */
	@JSonPath(path = "teamIds")
	private String groupIDs;
	
	private List<Group> groupList;
	
	private long compID;

	@JSonPath(path = "position")
	private String position;

	private String nickname;

	/**
	 * Starts at -1 rather than Java's default 0, as does isActivate below.
	 */
	@JSonPath(path = "sex")
	private int sex = -1;

	@JSonPath(path = "isActivate")
	private int isActivate = -1;

	/**
	 * Starts at CLIENT_ACTIVATE (1) rather than 0.
	 */
	@JSonPath(path = "status")
	private int status4Sync = CLIENT_ACTIVATE;

	/**
	 * Together with username and password, has no JSON tag; only its setter assigns it.
	 */
	private String sortKey;

	private String username;

	private String password;

	public long getCompID()
	{
		return compID;
	}

	public long getDepID()
	{
		return depID;
	}
	
	public String getEmail()
	{
		return email;
	}
	
	public String getGroupIDs()
	{
		return groupIDs;
	}
	
	public List<Group> getGroupList()
	{
		return groupList;
	}

	@Override
	public long getId()
	{
		return id;
	}

	public int getIsActivate()
	{
		return isActivate;
	}

	public String getMobilePhone()
	{
		return mobilePhone;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getOfficePhone()
	{
		return officePhone;
	}
	
	public String getPassword()
	{
		return password;
	}

	public String getPosition()
	{
		return position;
	}

	public int getSex()
	{
		return sex;
	}

	@Override
	public String getShowName()
	{
		return showName;
	}
	
	public String getSortKey()
	{
		return sortKey;
	}

	public int getStatus4Sync()
	{
		return status4Sync;
	}

	public String getUsername()
	{
		return username;
	}

	/**
	 * Always false, unlike Room and Schedule, which always return true.
	 */
	@Override
	public boolean isSuccess()
	{
		return false;
	}

	public void setCompID(long compID)
	{
		this.compID = compID;
	}

	public void setDepID(long depID)
	{
		this.depID = depID;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setGroupIDs(String groupIDs)
	{
		this.groupIDs = groupIDs;
	}
	
	public void setGroupList(List<Group> groupList)
	{
		this.groupList = groupList;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}

	public void setIsActivate(int isActivate)
	{
		this.isActivate = isActivate;
	}

	public void setMobilePhone(String mobilePhone)
	{
		this.mobilePhone = mobilePhone;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public void setOfficePhone(String officePhone)
	{
		this.officePhone = officePhone;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	public void setShowName(String showName)
	{
		this.showName = showName;
	}

	public void setSortKey(String sortKey)
	{
		this.sortKey = sortKey;
	}

	public void setStatus4Sync(int status4Sync)
	{
		this.status4Sync = status4Sync;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * Prints only id and showName, so phones, email and password never appear in the output.
	 */
	@Override
	public String toString()
	{
		return "User [id=" + id + ", showName=" + showName + "]";
	}

	/**
	 * Abstract holder of constants only; _ID and _COUNT come from BaseColumns. Some columns, such
	 * as qq, sign and sign_time, have no matching field in User.
	 */
	public static abstract class UserEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "user";

		public static final String COLUMN_NAME_SHOW_NAME = "show_name";
		public static final String COLUMN_NAME_EMAIL = "email";
		public static final String COLUMN_NAME_OFFICE_PHONE = "office_phone";
		public static final String COLUMN_NAME_MOBILE_PHONE = "mobile_phone";
		public static final String COLUMN_NAME_QQ = "qq";
		public static final String COLUMN_NAME_F_DEP_ID = "dep_id";
		public static final String COLUMN_NAME_F_COMP_ID = "comp_id";
		public static final String COLUMN_NAME_POSITION = "position";
		public static final String COLUMN_NAME_NICKNAME = "nickname";
		public static final String COLUMN_NAME_SEX = "sex";
		public static final String COLUMN_NAME_CLIENT_ACTIVATE = "activate";
		public static final String COLUMN_NAME_SORT_KEY = "sort_key";
		public static final String COLUMN_NAME_SIGN = "sign";
		public static final String COLUMN_NAME_SIGN_TIME = "sign_time";
		public static final String COLUMN_NAME_UNAME = "user_name";

	}

}
