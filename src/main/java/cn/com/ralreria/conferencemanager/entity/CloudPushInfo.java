/*
 * Holds the three push binding strings, each stored by its own setter, and isEffective reports
 * whether all three are filled.
 */
package cn.com.ralreria.conferencemanager.entity;

/**
 * 云推送绑定信息: appid, channel_id 和推送用户 id
 */
public class CloudPushInfo
{
	private String appID;

	private String channelID;

	private String pushUserID;

	public String getAppID()
	{
		return appID;
	}

	public String getChannelID()
	{
		return channelID;
	}

	public String getPushUserID()
	{
		return pushUserID;
	}

	/**
	 * 三项都不为空时才是有效的绑定信息
	 */
	public boolean isEffective()
	{
		return !isEmpty(appID) && !isEmpty(channelID) && !isEmpty(pushUserID);
	}

	/**
	 * Whitespace-only text counts as empty: both " " and null make isEffective return false.
	 */
	private static boolean isEmpty(String s)
	{
		return s == null || s.trim().equals("");
	}

	public void setAppID(String appID)
	{
		this.appID = appID;
	}

	public void setChannelID(String channelID)
	{
		this.channelID = channelID;
	}

	public void setPushUserID(String pushUserID)
	{
		this.pushUserID = pushUserID;
	}
}
