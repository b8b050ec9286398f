/*
 * Holds one schedule as read through JSonPath-tagged fields, and acts as an IResponse whose
 * isSuccess is always true; ScheDetail extends it and overrides that check. The status arrives as
 * a raw int, statusVal, and getScheStatus maps it to the ScheStatus enum on every call, falling
 * back to UNKNOW. mediaType and confirm start at enum values rather than 0. roomList has no JSON
 * tag and is filled only through its setter, separately from the roomIDs string. The nested
 * ScheduleEntry holds table and column name strings.
 */
package cn.com.ralreria.conferencemanager.entity;

import android.provider.BaseColumns;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;

import java.util.List;

public class Schedule implements IResponse
{
	@JSonPath(path = "conferId")
	private long id;
	
	@JSonPath(path = "conferName")
	private String title;
	
	@JSonPath(path = "conferMemo")
	private String content;

	@JSonPath(path = "status")
	private int statusVal;

	@JSonPath(path = "startTime")
	private String startTime;

	@JSonPath(path = "endTime")
	private String endTime;

	@JSonPath(path = "maxTermNum")
	private int maxCallTerm;

	/**
	 * Starts at LOCAL_SCHE's value 3 rather than 0, which would be COMM_SCHE.
	 */
	@JSonPath(path = "mediaType")
	private int mediaType = ScheType.LOCAL_SCHE.value();

	/**
	 * Room ids kept as a single string; nothing here splits it or links it to roomList.
	 */
	@JSonPath(path = "roomIds")
	private String roomIDs;
	
	/**
	 * No JSonPath annotation, so only setRoomList fills it; it is null until then.
	 */
	private List<Room> roomList;

	@JSonPath(path = "needIdentify")
	private int isSignIn;
	
	@JSonPath(path = "accountId")
	private long creater;
	
	@JSonPath(path = "accountName")
	private String createrName;
	
	@JSonPath(path = "dialNum")
	private String dialNum;
	
	@JSonPath(path = "confPassword")
	private String confPassword;
	
	@JSonPath(path = "cloudAxis")
	private String cloudAxis;
	
	@JSonPath(path = "sip")
	private String sip;
	
	@JSonPath(path = "needConfPassword")
	private int needConfPassword;
	
	@JSonPath(path = "needSendMail")
	private int needSendMail;
	
	/**
	 * Starts at ScheJoiner.ConfirmStatus.PENDING's value instead of 0.
	 */
	@JSonPath(path = "myConfirm")
	private int confirm = ScheJoiner.ConfirmStatus.PENDING.value();
	
	@JSonPath(path = "warnTime")
	private String warnTime;
	
	public String getCloudAxis()
	{
		return cloudAxis;
	}

	public String getConfPassword()
	{
		return confPassword;
	}

	public int getConfirm()
	{
		return confirm;
	}

	public String getContent()
	{
		return content;
	}

	public long getCreater()
	{
		return creater;
	}

	public String getCreaterName()
	{
		return createrName;
	}
	
	public String getDialNum()
	{
		return dialNum;
	}
	
	public String getEndTime()
	{
		return endTime;
	}

	public long getId()
	{
		return id;
	}

	public int getIsSignIn()
	{
		return isSignIn;
	}

	public int getMaxCallTerm()
	{
		return maxCallTerm;
	}

	public int getMediaType()
	{
		return mediaType;
	}
	
	public int getNeedConfPassword()
	{
		return needConfPassword;
	}
	
	public int getNeedSendMail()
	{
		return needSendMail;
	}

	public String getRoomIDs()
	{
		return roomIDs;
	}
	
	public List<Room> getRoomList()
	{
		return roomList;
	}

	/**
	 * Scans ScheStatus.values() in declaration order and returns the first constant whose value
	 * equals statusVal. A number with no constant, such as 6, 7 or 13, yields UNKNOW, as does 0,
	 * because UNKNOW itself holds 0. Example: statusVal 15 gives NORMAL_2.
	 */
	public ScheStatus getScheStatus()
	{
		ScheStatus status = ScheStatus.UNKNOW;
		try
		{
			for (ScheStatus st : ScheStatus.values())
			{
				if (st.value() == statusVal)
				{
					status = st;
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return status;
	}

	public String getSip()
	{
		return sip;
	}
	
	public String getStartTime()
	{
		return startTime;
	}

	public int getStatusVal()
	{
		return statusVal;
	}

	public String getTitle()
	{
		return title;
	}


	public String getWarnTime()
	{
		return warnTime;
	}

	/**
	 * Always true; ScheDetail replaces this with a result code check.
	 */
	@Override
	public boolean isSuccess()
	{
		return true;
	}

	public void setCloudAxis(String cloudAxis)
	{
		this.cloudAxis = cloudAxis;
	}

	public void setConfPassword(String confPassword)
	{
		this.confPassword = confPassword;
	}

	public void setConfirm(int confirm)
	{
		this.confirm = confirm;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setCreater(long creater)
	{
		this.creater = creater;
	}

	public void setCreaterName(String createrName)
	{
		this.createrName = createrName;
	}

	public void setDialNum(String dialNum)
	{
		this.dialNum = dialNum;
	}
	
	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setIsSignIn(int isSignIn)
	{
		this.isSignIn = isSignIn;
	}

	public void setMaxCallTerm(int maxCallTerm)
	{
		this.maxCallTerm = maxCallTerm;
	}

	public void setMediaType(int mediaType)
	{
		this.mediaType = mediaType;
	}

	public void setNeedConfPassword(int needConfPassword)
	{
		this.needConfPassword = needConfPassword;
	}
	
	public void setNeedSendMail(int needSendMail)
	{
		this.needSendMail = needSendMail;
	}
	
	public void setRoomIDs(String roomIDs)
	{
		this.roomIDs = roomIDs;
	}
	
	public void setRoomList(List<Room> roomList)
	{
		this.roomList = roomList;
	}
	
	public void setSip(String sip)
	{
		this.sip = sip;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setStatusVal(int statusVal)
	{
		this.statusVal = statusVal;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setWarnTime(String warnTime)
	{
		this.warnTime = warnTime;
	}

	/**
	 * Values have gaps (6, 7, 13, 14, 16 to 19 and others have no constant); getScheStatus turns
	 * any such number into UNKNOW.
	 */
	public enum ScheStatus
	{
		UNKNOW(0),
		ORDER_SUCCESS(1), // 预约成功
		FOR_CHECK(2), // 待审核
		REJECT(3), // 驳回
		DELETED(4), // 删除
		FINISH(5), // 完成
		FAILED_1(8), // 请求第三方服务失败，失败原因上会给相应的提示
		FAILED_2(9), // 申请成功，第三方服务请求失败
		NORMAL_1(10), // 正在申请
		EXCEPTION_1(11), // 发起会议失败
		EXCEPTION_2(12), // 取消会议失败
		NORMAL_2(15), // 会议正在召开
		INSTANT_CONF_FAILED(20),// 即时会议创建失败
		DRAFT(30), // 计划会议阶段
		TIED_UP(40), // 占用状态
		;
		/**
		 * Raw number compared with statusVal in getScheStatus.
		 */
		private int _value;

		private ScheStatus(int value)
		{
			this._value = value;
		}

		public int value()
		{
			return this._value;
		}
	}

	/**
	 * Numeric media types. There is no constant for 2, and no lookup from int back to this enum
	 * exists here, so mediaType stays a plain int.
	 */
	public enum ScheType
	{
		UNKNOW(- 1),
		COMM_SCHE(0),
		VIDEO_SCHE(1),
		LOCAL_SCHE(3);

		private int _value;

		private ScheType(int value)
		{
			this._value = value;
		}

		public int value()
		{
			return this._value;
		}

	}

	/**
	 * Abstract holder of constants only; _ID and _COUNT come from BaseColumns.
	 */
	public static abstract class ScheduleEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "schedule";

		public static final String COLUMN_NAME_SHCE_TITLE = "title";
		public static final String COLUMN_NAME_SCHE_STATUS = "status";
		public static final String COLUMN_NAME_SCHE_CONTENT = "content";
		public static final String COLUMN_NAME_STIME = "s_time";
		public static final String COLUMN_NAME_ETIME = "e_time";
		public static final String COLUMN_NAME_CREATE_TIME = "create_time";

		public static final String COLUMN_NAME_COMPERE = "compere";
		public static final String COLUMN_NAME_COMPERE_NAME = "compere_name";
		public static final String COLUMN_NAME_SIGN_IN = "isSignIn";
		public static final String COLUMN_NAME_MAX_CALL_TERM = "max_call_term";
		public static final String COLUMN_NAME_MEDIA_TYPE = "media_type";
		public static final String COLUMN_NAME_CREATER = "creater";
		public static final String COLUMN_NAME_CREATER_COMP_ID = "creater_comp_id";
		public static final String COLUMN_NAME_CREATER_NAME = "creater_name";
		public static final String COLUMN_NAME_CALL_NUM = "callNum";
		public static final String COLUMN_NAME_CALL_PW = "callPw";
		public static final String COLUMN_NAME_CLOUD_AXIS = "cloudAxis";
		public static final String COLUMN_NAME_SIP = "sip";
		public static final String COLUMN_NAME_NEED_CONF_PW = "need_conf_password";
		public static final String COLUMN_NAME_NEED_SEND_MAIL = "need_send_mail";
		public static final String COLUMN_NAME_NOTIF_TIME = "notif_time";

	}
	
}
