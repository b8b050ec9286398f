/*
 * Extends Schedule with the extra fields of a detail response: result code, creator company,
 * create and update times, counts, confirm state, lecturer, joiner list and error code. Unlike
 * Schedule, whose isSuccess always returns true, this class counts as successful only when
 * respCode equals ResultCode.SUCCESS's code. All new fields are plain storage with getters and
 * setters.
 */
package cn.com.ralreria.conferencemanager.entity;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;
import cn.com.ralreria.conferencemanager.work.ResultCode;

import java.util.List;

public class ScheDetail extends Schedule
{
	/**
	 * Protected so that subclasses can read it; isSuccess compares it with ResultCode.SUCCESS.
	 */
	@JSonPath(path = "result")
	protected int respCode;

	@JSonPath(path = "accountCompanyId")
	protected long createrCompID;

	@JSonPath(path = "createTime")
	private String createTime;

	@JSonPath(path = "updateTime")
	private String updateTime;

	@JSonPath(path = "accountNum")
	private int userCount;

	@JSonPath(path = "equalAccount")
	private int isCreater;

	@JSonPath(path = "confirm")
	private int confirmStatus;

	@JSonPath(path = "confirmNum")
	private int confirmCount;

	@JSonPath(path = "pcmsConfer")
	private int pcmsConfer;

	@JSonPath(path = "lecturer")
	private long lecturerID;

	/**
	 * Stays null unless it is set; getJoinerList returns this same list reference, not a copy.
	 */
	@JSonPath(path = "accountIds")
	private List<ScheJoiner> joinerList;

	/**
	 * Held as a long, separate from respCode; isSuccess does not look at it.
	 */
	@JSonPath(path = "errorCode")
	private long errorCode;

	public int getConfirmCount()
	{
		return confirmCount;
	}

	public int getConfirmStatus()
	{
		return confirmStatus;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public long getCreaterCompID()
	{
		return createrCompID;
	}

	public long getErrorCode()
	{
		return errorCode;
	}

	public int getIsCreater()
	{
		return isCreater;
	}

	public List<ScheJoiner> getJoinerList()
	{
		return joinerList;
	}

	public long getLecturerID()
	{
		return lecturerID;
	}

	public int getPcmsConfer()
	{
		return pcmsConfer;
	}

	public int getRespCode()
	{
		return respCode;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	public int getUserCount()
	{
		return userCount;
	}

	/**
	 * Overrides Schedule's constant true. Example: respCode left at its default 0 gives true only
	 * if ResultCode.SUCCESS's code is 0.
	 */
	@Override
	public boolean isSuccess()
	{
		return this.respCode == ResultCode.SUCCESS.getCode();
	}

	public void setConfirmCount(int confirmCount)
	{
		this.confirmCount = confirmCount;
	}

	public void setConfirmStatus(int confirmStatus)
	{
		this.confirmStatus = confirmStatus;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public void setCreaterCompID(long createrCompID)
	{
		this.createrCompID = createrCompID;
	}

	public void setErrorCode(long errorCode)
	{
		this.errorCode = errorCode;
	}

	public void setIsCreater(int isCreater)
	{
		this.isCreater = isCreater;
	}

	public void setJoinerList(List<ScheJoiner> joinerList)
	{
		this.joinerList = joinerList;
	}

	public void setLecturerID(long lecturerID)
	{
		this.lecturerID = lecturerID;
	}

	public void setPcmsConfer(int pcmsConfer)
	{
		this.pcmsConfer = pcmsConfer;
	}

	public void setRespCode(int respCode)
	{
		this.respCode = respCode;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public void setUserCount(int userCount)
	{
		this.userCount = userCount;
	}

	/**
	 * Prints only fields declared here, not inherited Schedule fields, and leaves out updateTime
	 * and errorCode.
	 */
	@Override
	public String toString()
	{
		return "ScheDetail [createTime=" + createTime + ", createrCompID=" + createrCompID + ", respCode=" + respCode
				+ ", userCount=" + userCount + ", isCreater=" + isCreater + ", confirmStatus=" + confirmStatus
				+ ", confirmCount=" + confirmCount + ", pcmsConfer=" + pcmsConfer + ", lecturerID=" + lecturerID
				+ ", joinerList=" + joinerList + "]";
	}

}
