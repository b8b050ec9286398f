/*
 * Keeps the app's persistent settings in the default SharedPreferences under fixed string keys:
 * saved login credentials, the session fields returned by login, cloud push identifiers, a guide
 * page count, a server URL prefix, a schedule alarm switch and two company flags. Every method
 * fetches the default preferences from the held Context on each call, so instances cache nothing
 * and any two instances see the same values. Writers use commit(), and the boolean writers return
 * true once commit has run without throwing. getLoginRequest rebuilds a login request from the
 * saved credentials plus getCloudPushInfo, and logout resets the alarm, clears the session and
 * blanks the password so that getLoginRequest then yields null.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.entity.CloudPushInfo;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.req.LoginRequest;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;

/**
 * 总的存取配置项入口
 */
public class AppPreferences
{
	/**
	 * Used only to look up the default SharedPreferences; HttpTaskLoader passes its MyApp here.
	 */
	private Context context;

	public AppPreferences(Context context)
	{
		this.context = context;
	}

	/**
	 * 用于获取基于之前保存的数据用于重新进行登录的登录请求
	 * 
	 * @return
	 */
	public LoginRequest getLoginRequest()
	{
		// The result is null unless both USERNAME and PASSWORD hold non-empty values, so a
		// password blanked by logout also gives callers null.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		LoginRequest request = new LoginRequest();
		// 设置账号和密码
		request.setUsername(preferences.getString("USERNAME", ""));
		request.setPassword(preferences.getString("PASSWORD", ""));
		if (request.getUsername().equals("") || request.getPassword().equals(""))
		{
			// 还没有保存
			request = null;
		}
		else
		{
			// 设置版本号和云推送信息
			CloudPushInfo cloudPushInfo = this.getCloudPushInfo();
			// The push ids are left unset while no effective cloud push info is stored.
			if (cloudPushInfo != null)
			{
				request.setCloudPushChannelID(cloudPushInfo.getChannelID());
				request.setCloudPushUID(cloudPushInfo.getPushUserID());
			}
			// The version code is not stored; it is read from AppConfig.getVersionCode each time a
			// request is rebuilt.
			request.setVerCode(AppConfig.getVersionCode(this.context));
		}

		return request;
	}

	/**
	 * 保存引导页数
	 * 
	 * @param guideNumber
	 */
	public void saveGuideNumber(int guideNumber)
	{
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = preferences.edit();
			// Read back by getGuideNumber, which reports -1 when this key was never written.
			editor.putInt("GUIDE_NUMBER", guideNumber);
			editor.commit();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * 保存会议URL前缀
	 * 
	 * @param urlPrefix
	 */
	public void saveServerUrlPrefix(String urlPrefix)
	{
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = preferences.edit();
			// Read back by getServerUrlPrefix, which returns null until this has been called.
			editor.putString("HIMEETING_URL_PREFIX", urlPrefix);
			editor.commit();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * 保存云推送信息
	 * 
	 * @param info
	 * @return
	 */
	public boolean saveCloudPushInfo(CloudPushInfo info)
	{
		boolean result = false;
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = preferences.edit();
			// A null info throws on this first getter; the catch swallows it, nothing is committed
			// and the method returns false.
			editor.putString("CLOUD_APPID", info.getAppID());
			editor.putString("CLOUD_CHANNELID", info.getChannelID());
			editor.putString("CLOUD_USERID", info.getPushUserID());
			editor.commit();
			result = true;
		}
		catch (Exception exc)
		{}
		return result;
	}

	/**
	 * 用于保存用户的帐号信息
	 * 
	 * @param user
	 */
	public boolean saveUser(User user)
	{
		boolean result = false;
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = preferences.edit();
			// The username is written only when present, so a User whose getUsername() is null, as
			// in logout, keeps the previously saved name for getUsername. The password is written
			// unconditionally; a null value removes the key, which then reads back as the default
			// in getLoginRequest.
			if (user.getUsername() != null)
			{
				editor.putString("USERNAME", user.getUsername());
			}
			editor.putString("PASSWORD", user.getPassword());
			editor.commit();
			result = true;
		}
		catch (Exception exc)
		{}

		return result;
	}

	/**
	 * 保存会话信息
	 * 
	 * @param loginResponse
	 * @return
	 */
	public boolean saveLoginResponse(LoginResponse loginResponse)
	{
		boolean result = false;
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = preferences.edit();
			// Only these four fields persist; the token is not stored, which is why
			// getLoginResponse sets it to null. clearLogin relies on USERID being written here as
			// -1.
			editor.putLong("USERID", loginResponse.getUserID());
			editor.putLong("COMPANYID", loginResponse.getCompanyID());
			editor.putInt("USERTYPE", loginResponse.getUserType());
			editor.putString("USERSHOWNAME", loginResponse.getUserShowName());
			editor.commit();
			result = true;
		}
		catch (Exception exc)
		{}

		return result;
	}

	/**
	 * 是否开启日程提醒闹钟
	 * 
	 * @param alarm
	 */
	public boolean setScheduleAlarm(boolean alarm)
	{
		boolean retVal = false;
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = preferences.edit();
			// isScheduleAlarm reads true when this was never called, and logout writes true again.
			editor.putBoolean("TOGGLE_SCHE_ALARM", alarm);
			editor.commit();
			retVal = true;
		}
		catch (Exception exc)
		{}
		return retVal;
	}

	/**
	 * 获取上次登录账户
	 * 
	 * @return
	 */
	public String getUsername()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Returns "" when no account was ever saved.
		return preferences.getString("USERNAME", "");
	}

	/**
	 * 将临时标记打为PCMS公司
	 * 
	 * @param flag
	 */
	public void setPcmsComp(boolean flag)
	{
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = preferences.edit();
			// Independent of IS_VMCS_COMP; setting one flag leaves the other untouched, and both
			// read as false until written.
			editor.putBoolean("IS_PCMS_COMP", flag);
			editor.commit();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * 将临时标记打为VMCS公司
	 * 
	 * @param flag
	 */
	public void setVmcsComp(boolean flag)
	{
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("IS_VMCS_COMP", flag);
			editor.commit();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * 清除用户会话信息
	 * 
	 * @return
	 */
	public boolean clearLogin()
	{
		// userID -1 is the sentinel getLoginResponse treats as no session; the other fields are
		// saved with whatever a fresh LoginResponse holds, and the result is saveLoginResponse's.
		LoginResponse response = new LoginResponse();
		response.setUserID(-1);
		return this.saveLoginResponse(response);
	}

	/**
	 * 获取保存的用户登录信息
	 * 
	 * @return
	 */
	public LoginResponse getLoginResponse()
	{
		LoginResponse retVal = null;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		LoginResponse response = new LoginResponse();
		// A missing USERID also reads as -1, so both a device that never logged in and a cleared
		// session return null. Example: after clearLogin the stored -1 skips this block and retVal
		// stays null.
		response.setUserID(preferences.getLong("USERID", -1));
		if (response.getUserID() != -1)
		{
			retVal = response;
			response.setCompanyID(preferences.getLong("COMPANYID", -1));
			// A missing USERTYPE falls back to 2 and a missing COMPANYID to -1.
			response.setUserType(preferences.getInt("USERTYPE", 2));
			response.setUserShowName(preferences.getString("USERSHOWNAME", ""));
			// The token is never persisted, so a restored session carries none.
			response.setToken(null);
		}

		return retVal;
	}

	/**
	 * 获取存储的云推送信息
	 * 
	 * @return
	 */
	public CloudPushInfo getCloudPushInfo()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		CloudPushInfo info = new CloudPushInfo();
		info.setAppID(preferences.getString("CLOUD_APPID", ""));
		info.setChannelID(preferences.getString("CLOUD_CHANNELID", ""));
		info.setPushUserID(preferences.getString("CLOUD_USERID", ""));
		// When isEffective rejects the assembled values the caller gets null rather than a partly
		// filled object.
		if (!info.isEffective())
		{
			return null;
		}
		return info;
	}

	/**
	 * 是否开启了日程提醒
	 * 
	 * @return
	 */
	public boolean isScheduleAlarm()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Defaults to true, so reminders count as enabled until setScheduleAlarm(false) is saved.
		return preferences.getBoolean("TOGGLE_SCHE_ALARM", true);
	}

	/**
	 * 退出登录操作，清除用户密码及会话信息
	 * 
	 * @return
	 */
	public boolean logout()
	{
		// 恢复日程提醒开关
		this.setScheduleAlarm(true);
		// 清除登录信息
		this.clearLogin();
		// 清除登录密码
		User log = new User();
		// Steps run in this order and only the saveUser result is returned; the results of
		// setScheduleAlarm and clearLogin are not checked. The empty password makes
		// getLoginRequest return null afterwards, so token repair in HttpTaskLoader has no
		// credentials to log in with.
		log.setPassword("");
		return this.saveUser(log);
	}

	/**
	 * 获取引导页数
	 * 
	 * @return -1无引导页
	 */
	public int getGuideNumber()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// -1 is returned when no guide count was ever saved.
		return preferences.getInt("GUIDE_NUMBER", -1);
	}

	/**
	 * 获取会议URL前缀
	 * 
	 * @return
	 */
	public String getServerUrlPrefix()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Returns null, not "", when no prefix was ever saved.
		return preferences.getString("HIMEETING_URL_PREFIX", null);
	}

	/**
	 * 检查PCMS公司标记
	 * 
	 * @return
	 */
	public boolean isPcmsComp()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// false until setPcmsComp(true) has been saved.
		return preferences.getBoolean("IS_PCMS_COMP", false);
	}

	/**
	 * 检查VMCS公司标记
	 * 
	 * @return
	 */
	public boolean isVmcsComp()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		return preferences.getBoolean("IS_VMCS_COMP", false);
	}

}
