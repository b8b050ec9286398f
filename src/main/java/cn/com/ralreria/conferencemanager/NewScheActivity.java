/*
 * Screen for creating a new conference schedule or for changing or controlling an existing one,
 * chosen by the schedule id read in onCreate, where 0 means new. loadInitialData presets the date,
 * a start and end time, the alarm options, the default room and the logged-in user. For an
 * existing schedule it also sends an init request, whose answer fills either the editable form or
 * a read-only control view. submit validates the form, builds a NewScheRequest or
 * ScheModifyRequest into scheRequest and sends it. onResult then saves a local ScheDetail from
 * that same request, starts the alarm service and may open the share screen. roomList, userList,
 * calendar, startTime and endTime are shared by every step and are refilled by the picker
 * activities through onActivityResult.
 */
package cn.com.ralreria.conferencemanager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.DepartmentDao;
import cn.com.ralreria.conferencemanager.database.GroupDao;
import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.entity.IConstacts;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.entity.ScheDetail;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheStatus;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheType;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.ConferenceFormatter;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.helper.EmailUtil;
import cn.com.ralreria.conferencemanager.json.entity.ScheAddObj;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner.ConfirmStatus;
import cn.com.ralreria.conferencemanager.json.req.Init4ScheModifyRequest;
import cn.com.ralreria.conferencemanager.json.req.NewScheRequest;
import cn.com.ralreria.conferencemanager.json.req.ScheControlRequest;
import cn.com.ralreria.conferencemanager.json.req.ScheModifyRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.Init4ScheModifyResponse;
import cn.com.ralreria.conferencemanager.json.resp.NewScheResponse;
import cn.com.ralreria.conferencemanager.json.resp.ScheControlResponse;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.other.TimeOfDay;
import cn.com.ralreria.conferencemanager.other.widget.ObjectSpinnerAdapter;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements three callbacks: the time dialog sets the times (onTimesSelected), the extend dialog
 * sets a duration (onDurationSelected), and network requests report back through onResult and
 * onFinished.
 */
public class NewScheActivity extends BaseActivity implements DurationCallback, TimeRangeCallback, ResultCallback {

	private static final String TAG = NewScheActivity.class.getSimpleName();

	private EditText scheNameInput;
	private EditText scheDescInput;
	private EditText otherMailsInput;
	private TextView dateText;
	private TextView timeText;
	private TextView roomListText;
	private TextView userListText;
	private Spinner alarmSpinner;
	private CheckBox mailMyselfCheck;
	private CheckBox needPasswordCheck;
	private CheckBox privateScheCheck;
	private CheckBox shareCheck;
	private CheckBox sendMailCheck;
	private LinearLayout passwordMode;

	/**
	 * Times of day only; the date lives in calendar. An end time earlier than the start time means
	 * the schedule ends on the next day.
	 */
	private TimeOfDay startTime;
	private TimeOfDay endTime;

	private RadioGroup mediaTypeGroup;
	RadioButton localConfRadio;
	RadioButton pcmsConfRadio;
	private EditText termNumInput;
	private View termNumViews;
	private View scheTypeViews;

	/**
	 * Selected rooms and invitees; an invitee may be a User, Group or Department. The pickers
	 * receive and return them through getSettings().
	 */
	private List<Room> roomList;
	private List<IConstacts> userList;
	/**
	 * Minute values parallel to the alarm spinner items, so a spinner position indexes this array
	 * directly.
	 */
	private int[] alarmMinuteOptions;
	/**
	 * Set just before the init request is sent, so that onFinished shows the initializing hint
	 * once and then clears the flag.
	 */
	private boolean isInitializing = false;

	/**
	 * 0 for a new schedule; otherwise the id of the schedule being modified or controlled.
	 */
	private long scheId = 0;
	private long defaultRoomId = 0;
	private boolean isNewSche;

	private View shareTipView;
	ScheTimeDialogFragment timeDialog = null;
	/**
	 * Built by submit or fillControlView. saveScheDetail and buildScheSummary read it after a
	 * successful response, so it must be set before any request whose result reaches them.
	 */
	private NewScheRequest scheRequest;

	ExtendDurationDialog extendDialog = null;
	Calendar calendar = null;
	/**
	 * Filled from the init response and passed to the room picker by modifyRooms.
	 */
	private long lecturerId = 0;

	/**
	 * Text handed to the share screen, one labelled line per field. A description that is null or
	 * blank after trimming is shown as "无".
	 */
	private String buildScheSummary() {
		if (scheRequest == null) return null;

		String summary = "";
		summary += getString(R.string.sche_name_) + scheRequest.getScheName() + "\n";
		summary += getString(R.string.sche_time_) + DateUtil.extractMonthDay(scheRequest.getStartTime()) + " 至 "
				+ DateUtil.extractMonthDay(scheRequest.getEndTime()) + "\n";
		summary += getString(R.string.convener_) + getLoginResponse().getUser().getShowName() + "\n";
		summary += getString(R.string.room_) + ConferenceFormatter.formatRoomNames(roomList) + "\n";

		String desc = "";
		if (scheRequest.getScheDesc() != null) desc = scheRequest.getScheDesc().trim();
		summary += getString(R.string.sche_desc_) + (desc.equals("") ? "无" : desc) + "\n";
		summary += getString(R.string.sche_users_) + ConferenceFormatter.formatUserNames(userList);

		return summary;
	}

	/**
	 * Turns each non-null invitee into a ScheAddObj with the type code from accountTypeOf. Items
	 * with code 0 are logged and dropped, so the result can be empty even when userList is not.
	 * Returns null only when userList is null.
	 */
	private List<ScheAddObj> buildAccountList() {
		if (userList != null) {
			List<ScheAddObj> list = new ArrayList<ScheAddObj>();
			for (int i = 0; i < userList.size(); i++) {
				IConstacts item = userList.get(i);
				if (item != null) {
					ScheAddObj obj = new ScheAddObj();
					obj.setObjID(item.getId());
					int type = accountTypeOf(item);
					if (type != 0) {
						obj.setObjType(type);
						list.add(obj);
						System.out.println(" 添加与会者：" + item.getShowName());
					} else {
						Log.e(TAG, " [getScheAccountList] unknow IConstacts type ... ");
					}
				}
			}

			return list;
		}

		return null;
	}

	/**
	 * Shows only the date part of calendar; the time fields are kept separately.
	 */
	final void refreshDateText() {
		dateText.setText(DateUtil.formatDate(calendar.getTime()));
	}

	private void refreshTimeText() {
		// Adds the next-day marker when the start is later than the end, e.g. 23:30 and 00:30 show
		// as "23:30 - 次日 00:30".
		String moreDaySymbol = startTime.isAfter(endTime) ? "次日 " : "";
		timeText.setText(startTime.toString() + " - " + moreDaySymbol + endTime.toString());
	}

	private void refreshRoomText() {
		String rooms = ConferenceFormatter.formatRoomNames(roomList);
		roomListText.setText(rooms);
	}

	private void refreshUserText() {
		String users = ConferenceFormatter.formatUserNames(userList);
		userListText.setText(users);
	}

	/**
	 * Returns a JOIN joiner for the logged-in user only if the invitee list reaches them: directly
	 * by user id, through their department id, or through one of the groups listed for them by
	 * UserDao. Otherwise it returns null.
	 */
	private ScheJoiner buildSelfJoiner() {
		long userID = getLoginResponse().getUserID();
		UserDao dao = new UserDao(this);
		User me = dao.getUser(userID);
		ScheJoiner joiner = buildJoiner(me);
		// Groups are keyed by id so a group invitee can be matched with a single lookup.
		HashMap<Long, Group> groups = groupMapById(dao.getGroups(userID));
		dao.close();

		boolean creator = false;
		List<ScheAddObj> accounts = buildAccountList();
		for (int i = 0; i < accounts.size(); i++) {
			ScheAddObj account = accounts.get(i);
			// 1: 群组, 2: 部门, 4: 用户
			switch (account.getObjType()) {
				case 1:
					if (groups.containsKey(account.getObjID())) creator = true;
					break;
				case 2:
					if (me.getDepID() == account.getObjID()) creator = true;
					break;
				case 4:
					if (userID == account.getObjID()) creator = true;
					break;
			}

			// The first match is enough, so the loop stops there.
			if (creator) break;
		}

		return creator ? joiner : null;
	}

	/**
	 * Drops rooms whose ids are no longer in the local database, using the iterator so removal is
	 * allowed during the loop, then redraws the room text. The DAO is closed in finally even if a
	 * lookup throws.
	 */
	private void removeUnavailableRooms() {
		RoomDao dao = new RoomDao(this);
		try {
			if (roomList != null) {
				Iterator<Room> iter = roomList.iterator();
				while (iter.hasNext()) {
					Room obj = iter.next();
					if (!dao.hasRoom(obj.getId())) iter.remove();
				}
				refreshRoomText();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dao.close();
		}
	}

	/**
	 * Same pruning for invitees: each user, group or department is checked against its own table
	 * and dropped if it is gone. Items of any other type are kept. All three DAOs are closed in
	 * finally.
	 */
	private void removeUnavailableUsers() {
		UserDao userDao = new UserDao(this);
		GroupDao groupDao = new GroupDao(this);
		DepartmentDao deptDao = new DepartmentDao(this);
		try {
			if (userList != null) {
				Iterator<IConstacts> iter = userList.iterator();
				while (iter.hasNext()) {
					IConstacts item = iter.next();
					if (item instanceof User) {
						if (!userDao.existsUser(((User) item).getId())) iter.remove();
					} else if (item instanceof Group) {
						if (!groupDao.existsGroup(((Group) item).getId())) iter.remove();
					} else if (item instanceof Department) {
						if (!deptDao.existsDepartment(((Department) item).getId())) iter.remove();
					}
				}

				refreshUserText();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			deptDao.close();
			groupDao.close();
			userDao.close();
		}
	}

	/**
	 * Gives the type codes used in account lists: 4 for a user, 1 for a group, 2 for a department,
	 * 0 for anything else. buildAccountList and loadAccounts rely on the same codes.
	 */
	private int accountTypeOf(IConstacts item) {
		return item instanceof User ? 4
				: item instanceof Group ? 1
						: item instanceof Department ? 2 : 0;
	}

	/**
	 * The joiner is always created with the JOIN confirmation status.
	 */
	private ScheJoiner buildJoiner(User user) {
		ScheJoiner joiner = new ScheJoiner();
		joiner.setUserID(user.getId());
		joiner.setUserShowName(user.getShowName());
		joiner.setCsCode(ConfirmStatus.JOIN.value());
		return joiner;
	}

	/**
	 * If two groups share an id, the later one replaces the earlier in the map.
	 */
	private HashMap<Long, Group> groupMapById(List<Group> list) {
		HashMap<Long, Group> map = new HashMap<Long, Group>();
		for (Group item : list) {
			map.put(item.getId(), item);
		}

		return map;
	}

	/**
	 * Checks the radio that matches the stored media type and shows the video-only rows for video.
	 * Both radios are then made unclickable, even for an unmatched value, so the media type of an
	 * existing schedule stays fixed.
	 */
	private void setMediaType(int mediaType) {
		if (mediaType == ScheType.LOCAL_SCHE.value()) {
			localConfRadio.setChecked(true);
			termNumViews.setVisibility(View.GONE);
			passwordMode.setVisibility(View.GONE);
		} else if (mediaType == ScheType.VIDEO_SCHE.value()) {
			pcmsConfRadio.setChecked(true);
			termNumViews.setVisibility(View.VISIBLE);
			passwordMode.setVisibility(View.VISIBLE);
		}

		localConfRadio.setClickable(false);
		pcmsConfRadio.setClickable(false);
	}

	/**
	 * Builds the local copy of a schedule the server has accepted, using confId for its id and
	 * taking all other fields from scheRequest. A video schedule starts as FOR_CHECK and any other
	 * type as ORDER_SUCCESS. The dial, SIP, cloud and password fields are stored as empty strings.
	 */
	private void saveScheDetail(long confId) {
		ScheduleDao dao = new ScheduleDao(this);
		ScheDetail scheDetail = new ScheDetail();

		scheDetail.setId(confId);
		scheDetail.setTitle(scheRequest.getScheName());
		scheDetail.setContent(scheRequest.getScheDesc());
		long userId = getLoginResponse().getUserID();
		scheDetail.setCreater(userId);
		scheDetail.setCreaterName(getLoginResponse().getUser().getShowName());
		scheDetail.setStartTime(scheRequest.getStartTime());
		scheDetail.setEndTime(scheRequest.getEndTime());
		scheDetail.setWarnTime(scheRequest.getWarnTime());
		scheDetail.setMediaType(scheRequest.getMediaType());
		scheDetail.setIsSignIn(scheRequest.getIsSignIn());
		scheDetail.setRoomIDs(scheRequest.getRoomIDs());
		scheDetail.setDialNum("");
		scheDetail.setSip("");
		scheDetail.setCloudAxis("");
		scheDetail.setConfPassword("");
		scheDetail.setStatusVal(scheRequest.getMediaType() == ScheType.VIDEO_SCHE.value() ? ScheStatus.FOR_CHECK.value()
				: ScheStatus.ORDER_SUCCESS.value());

		System.out.println(" media type = " + scheRequest.getMediaType() + "  ## StatusVal = "
				+ scheDetail.getStatusVal());

		// 与会者列表
		List<ScheJoiner> joiners = new ArrayList<ScheJoiner>();
		ScheJoiner selfJoiner = buildSelfJoiner();
		if (selfJoiner != null) joiners.add(selfJoiner);
		scheDetail.setJoinerList(joiners);

		dao.saveSchedule(scheDetail, this.getLoginResponse().getUserID());
		dao.close();

		// 日程保存后，刷新列表
		sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.SCHE");
		sendAlarmBroadcast(scheDetail, userId);
	}

	/**
	 * Passes the user, schedule id, title and warn time to the alarm service through action
	 * extras. The warn time is an empty string when no alarm was chosen.
	 */
	private void sendAlarmBroadcast(Schedule scheDetail, long userId) {
		// 添加 或 修改会议提醒
		Intent intent = new Intent("cn.com.ralreria.himeeting.action.ADD_SCHE_ALARM");
		intent.putExtra("sche_user_4_alarm_mng", userId);
		intent.putExtra("sche_id_4_alarm_mng", scheDetail.getId());
		intent.putExtra("sche_name_4_alarm_mng", scheDetail.getTitle());
		intent.putExtra("sche_alarm_time_4_alarm_mng", scheDetail.getWarnTime());
		startService(intent);
	}

	/**
	 * A status that cannot be modified closes the screen after the toast from canModifyStatus.
	 * Otherwise the share tip is hidden and the form is filled.
	 */
	private void handleInitResponse(Init4ScheModifyResponse response) {
		if (!canModifyStatus(response.getScheStatusObj())) {
			finish();
		} else {
			shareTipView.setVisibility(View.GONE);
			fillFromResponse(response);
		}
	}

	/**
	 * Works out how many minutes before the start the alarm was set and selects the option with
	 * that value. For example, warn 09:50 and start 10:00 give 10. A missing warn time (null,
	 * "null" or empty) gives -1, which matches only an option whose value is -1. If nothing
	 * matches, the selection is left as it was.
	 */
	private void selectAlarmOption(String warnTime, String startTime) {
		int valMinutes = -1;
		if (warnTime != null && !warnTime.equalsIgnoreCase("null") && !warnTime.equals("")) {
			long warnMills = DateUtil.parseMillis(warnTime);
			long startMills = DateUtil.parseMillis(startTime);
			valMinutes = (int) ((startMills - warnMills) / (60 * 1000));
		}

		for (int i = 0; i < alarmMinuteOptions.length; i++) {
			if (alarmMinuteOptions[i] == valMinutes) {
				alarmSpinner.setSelection(i, true);
				break;
			}
		}

		// Called last so the company restriction can override the option just selected.
		restrictAlarmChoice();
	}

	/**
	 * Five statuses allow modification. FINISH, DELETED and every other status show their own
	 * toast and return false.
	 */
	private boolean canModifyStatus(ScheStatus status) {
		boolean canModify = false;
		switch (status) {
			case ORDER_SUCCESS:
			case FOR_CHECK:
			case REJECT:
			case NORMAL_1:
			case NORMAL_2:
				canModify = true;
				break;
			case FINISH:
				Toast.makeText(this, "会议已结束", Toast.LENGTH_LONG).show();
				break;
			case DELETED:
				Toast.makeText(this, "会议已被删除", Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(this, "会议当前状态不可修改", Toast.LENGTH_LONG).show();
				break;
		}

		return canModify;
	}

	/**
	 * Sets calendar and both times from the response start and end, then loads invitees and rooms
	 * before choosing a view. Both views read these fields, so this order is required.
	 */
	private void fillFromResponse(Init4ScheModifyResponse response) {
		calendar = DateUtil.toCalendar(response.getStartTime());
		startTime = new TimeOfDay(response.getStartTime());
		endTime = new TimeOfDay(response.getEndTime());
		loadAccounts(response.getAccountList());
		loadRooms(response.getRoomIDs());

		// ORDER_SUCCESS, FOR_CHECK and REJECT get the editable form; NORMAL_1 and NORMAL_2 get the
		// control view.
		switch (response.getScheStatusObj()) {
			case ORDER_SUCCESS:
			case FOR_CHECK:
			case REJECT:
				fillModifyView(response);
				break;
			case NORMAL_1:
			case NORMAL_2:
				fillControlView(response);
				break;
		}
	}

	/**
	 * Reverses buildAccountList by looking each id up in the matching local table by its type
	 * code. Ids that are not found, and unknown codes, are skipped. If a lookup throws, userList
	 * still receives the items read before the failure.
	 */
	private void loadAccounts(List<ScheAddObj> accounts) {
		List<IConstacts> users = new ArrayList<IConstacts>();
		UserDao userDao = new UserDao(this);
		DepartmentDao deptDao = new DepartmentDao(this);
		GroupDao groupDao = new GroupDao(this);
		try {
			for (int i = 0; i < accounts.size(); i++) {
				ScheAddObj account = accounts.get(i);
				// 1: 群组, 2: 部门, 4: 用户
				switch (account.getObjType()) {
					case 1:
						Group group = groupDao.findGroup(account.getObjID());
						if (group != null) users.add(group);
						break;
					case 2:
						Department dept = deptDao.findDepartment(account.getObjID());
						if (dept != null) users.add(dept);
						break;
					case 4:
						User user = userDao.loadUser(account.getObjID(), false);
						if (user != null) users.add(user);
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			userDao.close();
			deptDao.close();
			groupDao.close();
		}

		userList = users;
	}

	/**
	 * Acts only on a new schedule. With editable true it hides the terminal-count and password
	 * rows and allows sharing. With false it shows those rows, unchecks and disables sharing, and
	 * shows the share tip.
	 */
	void setEditable(boolean editable) {
		if (scheId == 0) {
			findViewById(R.id.term_num_views).setVisibility(editable ? View.GONE : View.VISIBLE);
			passwordMode.setVisibility(editable ? View.GONE : View.VISIBLE);
			if (!editable) shareCheck.setChecked(false);
			shareCheck.setEnabled(editable);
			shareTipView.setVisibility(editable ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Switches to the read-only control layout showing name, date, time and invitees. A local
	 * schedule also hides the room-change entry.
	 */
	private void fillControlView(Init4ScheModifyResponse response) {
		setTitleText(getString(R.string.control_sche));
		lecturerId = response.getLecturerID();
		findViewById(R.id.new_sche_mode).setVisibility(View.GONE);
		findViewById(R.id.sche_ctl_mode).setVisibility(View.VISIBLE);
		if (response.getMediaType() == Schedule.ScheType.LOCAL_SCHE.value()) {
			findViewById(R.id.modify_rooms).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.l_sche_name)).setText(response.getScheName());
		((TextView) findViewById(R.id.l_sche_date)).setText(DateUtil.formatDate(calendar.getTime()));
		// Uses the same next-day marker rule as refreshTimeText.
		String moreDaySymbol = startTime.isAfter(endTime) ? "次日 " : "";
		((TextView) findViewById(R.id.l_sche_time)).setText(startTime.toString() + " - " + moreDaySymbol
				+ endTime.toString());
		String users = ConferenceFormatter.formatUserNames(userList);
		((TextView) findViewById(R.id.l_sche_users)).setText(users);
		// A room change is saved like a submitted schedule, so the request holds the schedule as
		// it stands.
		scheRequest = new ScheModifyRequest();
		scheRequest.setScheName(response.getScheName());
		scheRequest.setScheDesc(response.getScheDesc());
		scheRequest.setStartTime(response.getStartTime());
		scheRequest.setEndTime(response.getEndTime());
		scheRequest.setWarnTime(response.getWarnTime());
		scheRequest.setMediaType(response.getMediaType());
		scheRequest.setIsSignIn(response.getIsSignIn());
	}

	/**
	 * Fills the editable form from the response. The integer flags map to check boxes: mailCreater
	 * 1, needSendMail 1 and needConfPassword 1 check their boxes, and publishNews 0 checks the
	 * private box. Sharing is unchecked and its row hidden when modifying.
	 */
	private void fillModifyView(Init4ScheModifyResponse response) {
		setMediaType(response.getMediaType());
		termNumInput.setText("" + response.getMaxTermNum());
		scheNameInput.setText(response.getScheName());
		loadRooms(response.getRoomIDs());
		refreshDateText();
		refreshTimeText();
		selectAlarmOption(response.getWarnTime(), response.getStartTime());
		refreshUserText();
		otherMailsInput.setText(response.getOtherMails());
		mailMyselfCheck.setChecked(response.getMailCreater() == 1);
		scheDescInput.setText(response.getScheDesc());
		privateScheCheck.setChecked(response.getPublishNews() == 0);
		sendMailCheck.setChecked(response.getNeedSendMail() == 1);
		needPasswordCheck.setChecked(response.getNeedConfPassword() == 1);
		shareCheck.setChecked(false);
		findViewById(R.id.sche_share_mode).setVisibility(View.GONE);
	}

	/**
	 * True if the string contains any of the eight characters &, ', ", <, >, |, + or /.
	 */
	private boolean containsSpecialChar(String str) {
		// 主要检查：&,',",<,>,|,+,/
		return str.contains("&") || str.contains("'") || str.contains("\"") || str.contains("<") || str.contains(">")
				|| str.contains("|") || str.contains("+") || str.contains("/");
	}

	/**
	 * Takes the minute value of the selected alarm option, using -1 if the position is outside the
	 * array. A positive value is subtracted from the start, e.g. start 10:00:00 with 15 minutes
	 * gives 09:45:00. Zero or a negative value gives an empty string, meaning no alarm.
	 */
	private String buildWarnTime(String startTime) {
		int position = alarmSpinner.getSelectedItemPosition();
		int minutes = -1;
		if (alarmMinuteOptions != null && position < alarmMinuteOptions.length) {
			minutes = alarmMinuteOptions[position];
		}
		System.out.println(" 日程 提醒 提前的分钟数 ：" + minutes);
		String warnAlarmTime = "";
		if (minutes > 0) {
			Date date = DateUtil.parseDateTime(startTime);
			warnAlarmTime = DateUtil.formatMillis(date.getTime() - minutes * 60 * 1000);
		}

		System.out.println(" 日程 提醒 时间：" + warnAlarmTime);
		return warnAlarmTime;
	}

	/**
	 * Replaces roomList with the rooms found for the id string stored on the schedule, then
	 * redraws the text. The DAO is closed in finally.
	 */
	private void loadRooms(String roomIds) {
		RoomDao dao = new RoomDao(this);
		try {
			roomList = dao.getRoomsByIds(roomIds);
			refreshRoomText();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dao.close();
		}
	}

	/**
	 * When shouldCheckCompany is true, forces the third alarm option and locks the spinner.
	 */
	private void restrictAlarmChoice() {
		if (shouldCheckCompany()) {
			alarmSpinner.setSelection(2);
			alarmSpinner.setEnabled(false);
		}
	}

	/**
	 * Presets a schedule that starts 10 minutes from now and lasts 30 minutes. For example, at
	 * 23:55 the start becomes 00:05; because the current time is later than that, the date moves
	 * to tomorrow, and the end is 00:35.
	 */
	private void loadInitialData() {
		if (!isNewSche && scheId == 0) {
			Toast.makeText(this, R.string.data_err, Toast.LENGTH_LONG).show();
			finish();
		}

		calendar = Calendar.getInstance();
		TimeOfDay curTime = new TimeOfDay();
		try {
			startTime = curTime.plusMinutes(10);
			endTime = startTime.plusMinutes(30);
			// 开始时间跨过零点时日期顺延一天
			if (curTime.isAfter(startTime)) calendar.add(Calendar.DATE, 1);
			refreshDateText();
			refreshTimeText();

			// The display strings and the minute values come from two parallel resource arrays, so
			// their order must match.
			String[] timeAlarm = getResources().getStringArray(R.array.time_show_4_alarm);
			alarmMinuteOptions = getResources().getIntArray(R.array.time_value_4_alarm);
			List<String> items = Arrays.asList(timeAlarm);
			ObjectSpinnerAdapter timeAlarmAdapter = new ObjectSpinnerAdapter(this, items);
			alarmSpinner.setAdapter(timeAlarmAdapter);

			loadDefaultRoom();
			loadDefaultUser();
			restrictAlarmChoice();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The video-only rows start hidden; setMediaType or setEditable show them later.
		termNumViews.setVisibility(View.GONE);
		passwordMode.setVisibility(View.GONE);

		// An existing schedule is filled later by the init response in onResult.
		if (!isNewSche) {
			Init4ScheModifyRequest request = new Init4ScheModifyRequest();
			request.setScheID(scheId);
			NetWork nw = new NetWork(getApp(), Init4ScheModifyResponse.class, this);
			isInitializing = true;
			nw.execute(request);
		}
	}

	/**
	 * Appends the room whose id came from the intent if it exists locally; with the default id of
	 * 0 the lookup is still made.
	 */
	private void loadDefaultRoom() {
		if (defaultRoomId >= 0) {
			RoomDao roomDao = new RoomDao(this);
			Room def = roomDao.getRoom(defaultRoomId);
			roomDao.close();
			if (def != null) {
				if (roomList == null) roomList = new ArrayList<Room>();
				roomList.add(def);
			}

			refreshRoomText();
		}
	}

	/**
	 * Adds the logged-in user as the first invitee, so a new schedule starts with at least one.
	 */
	private void loadDefaultUser() {
		UserDao userDao = new UserDao(this);
		User selfUser = userDao.getUser(extractUserId(getLoginResponse()));
		userDao.close();
		if (userList == null) userList = new ArrayList<IConstacts>();
		userList.add(selfUser);

		refreshRoomText();
		refreshUserText();
	}

	/**
	 * Runs the checks in order and stops at the first failure, showing an error on the field or a
	 * toast. The name must be non-empty and free of special characters. A video schedule with
	 * vmcsComp 1 needs a terminal count of at least 3. Rooms are required only when
	 * shouldCheckCompany is true. Then come the date, the invitees and the extra e-mail addresses.
	 */
	private boolean validateInput() {
		String name = scheNameInput.getText().toString().trim();
		if (name.equals("")) {
			scheNameInput.setError("不能为空");
			return false;
		}

		if (containsSpecialChar(name)) {
			scheNameInput.setError("会议名称不能包含&,',\",<,>,%,|,+,/等特殊字符");
			Toast.makeText(this, "会议名称不能包含&,',\",<,>,%,|,+,/等特殊字符", Toast.LENGTH_LONG).show();
			return false;
		}

		if (getLoginResponse().getVmcsComp() == 1 && getScheType() == ScheType.VIDEO_SCHE.value()) {
			String termNum = termNumInput.getText().toString().trim();
			if (termNum.equals("")) {
				termNumInput.setError("请填写最大与会终端数量");
				return false;
			}

			int max = 0;
			try {
				// A non-numeric entry such as "abc" throws here and is reported by the catch
				// below.
				max = Integer.valueOf(termNum);
				if (max < 3) {
					termNumInput.setError("通话方数必须是不小于3的整数");
					return false;
				}
			} catch (Exception e) {
				termNumInput.setError("请填写正确的最大与会终端数量");
				return false;
			}
		}

		if (roomList == null || roomList.size() == 0) {
			if (shouldCheckCompany()) {
				Toast.makeText(this, "请选择会议室", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		if (isDateInPast()) {
			Toast.makeText(this, "会议日期不能早于当前日期", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Today is detected by comparing formatted date strings. Only a video schedule on today's
		// date must start at least five minutes from now.
		if (DateUtil.formatDate(calendar.getTime()).equals(DateUtil.getToday())
				&& getScheType() == ScheType.VIDEO_SCHE.value()) {
			if (startTime.minutesFromNow() < 5) {
				Toast.makeText(this, "会议日期距离当前日期不能低于五分钟", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		// buildAccountList is checked too, because invitees of unknown type are dropped there and
		// could leave nothing to send.
		if (userList == null || userList.isEmpty() || buildAccountList().isEmpty()) {
			Toast.makeText(this, "尚未选择会与人", Toast.LENGTH_SHORT).show();
			return false;
		}

		// EmailUtil returns the first invalid address, which is shown in the toast, or null when
		// all are valid.
		String mails = otherMailsInput.getText().toString().trim();
		String errMail = EmailUtil.findInvalidEmail(mails);
		if (errMail != null) {
			Toast.makeText(this, getString(R.string.has_err_mail) + "(" + errMail + ")", Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * Without vmcsComp 1 the type is always COMM_SCHE. With it, the type is VIDEO_SCHE only if the
	 * video radio is checked; otherwise it is LOCAL_SCHE.
	 */
	private int getScheType() {
		int type = getLoginResponse().getVmcsComp() == 1 ? 1 : 0;
		if (type == 0) {
			return Schedule.ScheType.COMM_SCHE.value();
		} else {
			boolean local = localConfRadio.isChecked();
			boolean pcms = pcmsConfRadio.isChecked();
			type = Schedule.ScheType.LOCAL_SCHE.value();
			if (local) {
				type = Schedule.ScheType.LOCAL_SCHE.value();
			} else if (pcms) {
				type = Schedule.ScheType.VIDEO_SCHE.value();
			}
		}

		return type;
	}

	/**
	 * The field is parsed without a guard. With vmcsComp set, getScheType returns only LOCAL or
	 * VIDEO, so a non-local type is VIDEO, and validateInput has already checked this field, trimmed,
	 * as an integer of at least 3.
	 */
	private int getMaxTermNum() {
		int vmcsComp = getLoginResponse().getVmcsComp() == 1 ? 1 : 0;
		return vmcsComp != 0 && getScheType() != Schedule.ScheType.LOCAL_SCHE.value() ? Integer.valueOf(termNumInput
				.getText().toString().trim()) : 0;
	}

	/**
	 * Compares midnight today with the chosen calendar, so any time on today counts as not in the
	 * past, while yesterday at 23:00 does.
	 */
	private boolean isDateInPast() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.after(calendar);
	}

	/**
	 * Runs for the action registered in onCreate. It prunes rooms and invitees that disappeared
	 * from the local database after a data sync.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		removeUnavailableRooms();
		removeUnavailableUsers();
	}

	/**
	 * Builds the toast text first. On failure it appends the ResultCode display text for a
	 * CodeResponse, or the server error text for a NewScheResponse carrying PCMS_ERROR.
	 */
	@Override
	public void onResult(boolean success, IResponse result, String tag) {
		dismissProgressDialog();
		String toastMsg = getString(result.isSuccess() ? R.string.opt_success : R.string.opt_failed);
		if (!result.isSuccess()) {
			if (result instanceof CodeResponse) {
				String errInfo = ResultCode.getDisplayText(this, ((CodeResponse) result).getCode());
				if (!errInfo.equals("")) toastMsg += "," + errInfo;
			} else if (result instanceof NewScheResponse) {
				NewScheResponse response = (NewScheResponse) result;
				if (response.getRespCode() == ResultCode.PCMS_ERROR.getCode()) {
					toastMsg += "," + response.getErrInfo();
				}
			}
		}

		// Control and update requests also ask any open detail screen to refresh.
		if ("controlConfer".equals(tag) || "updateConfer".equals(tag)) {
			sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.SCHE.DETAIL");
		}

		// A failed init leaves nothing to edit, so the screen closes after the toast.
		if ("initUpdateConfer".equals(tag)) {
			if (result.isSuccess()) {
				handleInitResponse((Init4ScheModifyResponse) result);
			} else {
				Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show();
			// Only an extend answers a ScheControlResponse; a room change is a schedule response.
			if (result.isSuccess() && result instanceof NewScheResponse) {
				// For a room change, scheRequest comes from fillControlView with the new room ids
				// set in onActivityResult, so the saved copy reflects the change.
				saveScheDetail(((NewScheResponse) result).getConferId());
				if (shareCheck.isChecked()) {
					Intent intent = new Intent(this, ScheShareActivity.class);
					intent.putExtra("key_of_schedule_content_for_share", buildScheSummary());
					startActivity(intent);
				}
				finish();
			}
		}
	}

	/**
	 * times[0] is the start and times[1] is the end.
	 */
	@Override
	public void onTimesSelected(TimeOfDay[] times) {
		startTime = times[0];
		endTime = times[1];
		refreshTimeText();
	}

	/**
	 * Sends an extend-time control request for this schedule, using the password from the stored
	 * login request.
	 */
	@Override
	public void onDurationSelected(String duration) {
		ScheControlRequest request = new ScheControlRequest(ScheControlRequest.OPT_EXTENDED_TIME);
		request.setScheID(scheId);
		request.setUpdateValue(duration);

		AppPreferences prefs = new AppPreferences(this);
		request.setUserPassword(prefs.getLoginRequest().getPassword());

		NetWork nw = new NetWork(getApp(), ScheControlResponse.class, this);
		nw.execute(request);
	}

	/**
	 * Opens the room picker in multi-select mode with the current rooms preselected. The media
	 * type sent is VIDEO or LOCAL when shouldCheckCompany is true, and UNKNOW otherwise. The
	 * result returns under code 810.
	 */
	public void addRoom(View view) {
		Intent intent = new Intent(this, RoomListActivity.class);
		intent.putExtra("ITEM_CHOICE_TYPE", SelectMode.MULT);
		intent.putExtra("SHOW_LIST_WITH_DATA_SYNC_BTN", true);
		intent.putExtra("SCHEDULE_MEDIA_TYPE", shouldCheckCompany() ? (getScheType() == ScheType.VIDEO_SCHE.value() ? ScheType.VIDEO_SCHE
				: ScheType.LOCAL_SCHE) : ScheType.UNKNOW);
		getSettings().setSelectedRooms(roomList);
		startActivityForResult(intent, 810);
	}

	/**
	 * Opens the contact picker with the current invitees preselected; the result returns under
	 * code 808.
	 */
	public void addUser(View view) {
		Intent intent = new Intent(this, ContactsActivity.class);
		intent.putExtra("USER_CHOICE_TYPE", SelectMode.MULT.name());
		intent.putExtra("SHOW_LIST_WITH_DATA_SYNC_BTN", true);
		getSettings().setSelectedContacts(userList);
		startActivityForResult(intent, 808);
	}

	/**
	 * Shows the progress dialog, using the initializing hint only for the init request; onResult
	 * dismisses it.
	 */
	@Override
	public void onFinished() {
		String hint = getString(R.string.requesting);
		if (isInitializing) {
			hint = getString(R.string.initing);
			isInitializing = false;
		}

		showProgressDialog(hint);
	}

	/**
	 * Seeds the date picker with the date currently held in calendar.
	 */
	public void choiseDate(View v) {
		System.out.println(" date for init = " + DateUtil.formatDate(calendar.getTime()));
		System.out.println(" init year value = " + calendar.get(Calendar.YEAR));
		DatePickerDialog dialog = new DatePickerDialog(this, new ScheDateSetListener(this), calendar
				.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Dismisses any time dialog still showing before opening a new one, so dialogs do not stack.
	 */
	public void choiseTime(View v) {
		if (timeDialog != null && timeDialog.isAdded()) {
			timeDialog.dismiss();
		}

		timeDialog = ScheTimeDialogFragment.newInstance(startTime, endTime);
		timeDialog.show(getSupportFragmentManager(), "time dialog");
	}

	/**
	 * Uses the same dismiss-then-show pattern for the extend dialog.
	 */
	public void extendedConf(View v) {
		if (extendDialog != null && extendDialog.isAdded()) {
			extendDialog.dismiss();
		}

		extendDialog = ExtendDurationDialog.newInstance();
		extendDialog.show(getSupportFragmentManager(), "extend dialog");
	}

	/**
	 * Room picker for a running schedule. It passes the lecturer id and returns under code 807.
	 */
	public void modifyRooms(View v) {
		Intent intent = new Intent(this, RoomListActivity.class);
		intent.putExtra("ITEM_CHOICE_TYPE", SelectMode.MULT);
		intent.putExtra("SHOW_LIST_WITH_DATA_SYNC_BTN", true);
		intent.putExtra("SCHEDULE_MEDIA_TYPE", shouldCheckCompany() ? ScheType.VIDEO_SCHE : ScheType.UNKNOW);
		intent.putExtra("CURR_LECTURER_ID", lecturerId);
		getSettings().setSelectedRooms(roomList);
		startActivityForResult(intent, 807);
	}

	/**
	 * Only RESULT_OK results are handled. Code 808 replaces the invitees and code 810 replaces the
	 * rooms, each followed by pruning of deleted items. Code 807 sends the new room ids to the
	 * server at once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 808) {
				userList = getSettings().getSelectedContacts();
				System.out.println(" 选择的与会者对象数量：" + userList.size());
				removeUnavailableUsers();
			} else if (requestCode == 807) {
				List<Room> list = getSettings().getSelectedRooms();
				ScheControlRequest request = new ScheControlRequest();
				request.setScheID(scheId);
				request.setUpdateType(ScheControlRequest.OPT_MODIFY_ROOMS);
				request.setUpdateValue(ConferenceFormatter.joinRoomIds(list));
				// Copies the new room ids into scheRequest so saveScheDetail stores them once the
				// change succeeds.
				scheRequest.setRoomIDs(request.getUpdateValue());
				AppPreferences prefs = new AppPreferences(this);
				request.setUserPassword(prefs.getLoginRequest().getPassword());
				// The response is parsed as a NewScheResponse so that onResult's success branch
				// saves the schedule.
				NetWork nw = new NetWork(getApp(), NewScheResponse.class, this);
				nw.execute(request);
			} else if (requestCode == 810) {
				roomList = getSettings().getSelectedRooms();
				removeUnavailableRooms();
			}
		}
	}

	/**
	 * Views must be bound before loadInitialData, because it writes to several of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_sche);

		// A missing schedule id gives 0, which makes this a new schedule.
		scheId = getIntent().getLongExtra("key_4_sche_modify", 0);
		defaultRoomId = getIntent().getLongExtra("key_4_sche_def_room_id", 0);

		isNewSche = scheId == 0;
		setTitleText(getString(isNewSche ? R.string.new_sche : R.string.modify_sche));
		setBackButton();

		pcmsConfRadio = (RadioButton) findViewById(R.id.pcms_conf);
		localConfRadio = (RadioButton) findViewById(R.id.local_conf);
		mediaTypeGroup = (RadioGroup) findViewById(R.id.media_type);
		mediaTypeGroup.setOnCheckedChangeListener(new ConfTypeChangeListener(NewScheActivity.this));
		scheTypeViews = findViewById(R.id.sche_type_views);
		termNumInput = (EditText) findViewById(R.id.term_num);
		termNumViews = findViewById(R.id.term_num_views);
		scheNameInput = (EditText) findViewById(R.id.sche_name);
		scheDescInput = (EditText) findViewById(R.id.sche_disc);
		otherMailsInput = (EditText) findViewById(R.id.other_users);
		dateText = (TextView) findViewById(R.id.sche_date);
		timeText = (TextView) findViewById(R.id.sche_time);
		roomListText = (TextView) findViewById(R.id.room_list);
		userListText = (TextView) findViewById(R.id.user_list);
		alarmSpinner = (Spinner) findViewById(R.id.notif_time);
		mailMyselfCheck = (CheckBox) findViewById(R.id.mail_myself);
		privateScheCheck = (CheckBox) findViewById(R.id.private_sche);
		shareCheck = (CheckBox) findViewById(R.id.sche_share);
		sendMailCheck = (CheckBox) findViewById(R.id.send_mail);
		needPasswordCheck = (CheckBox) findViewById(R.id.need_password);
		passwordMode = (LinearLayout) findViewById(R.id.password_mode);
		shareTipView = findViewById(R.id.tip_vmcs_share);

		loadInitialData();

		// Registered after setup so refresh events can prune already-loaded rooms and invitees;
		// onDestroy unregisters it.
		registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.CHOISED_ITEM");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterActionReceiver();
	}

	/**
	 * Builds a fresh request from the form on every submit; only a modification carries the
	 * schedule id. Times are sent as the formatted date, a space, the time of day and ":00"
	 * seconds.
	 */
	public void submit(View view) {
		if (validateInput()) {
			String scheName = scheNameInput.getText().toString().trim();
			scheRequest = scheId == 0 ? new NewScheRequest() : new ScheModifyRequest();

			if (scheId != 0) ((ScheModifyRequest) scheRequest).setScheID(scheId);

			scheRequest.setMediaType(getScheType());
			scheRequest.setScheName(scheName);
			scheRequest.setRoomIDs(ConferenceFormatter.joinRoomIds(roomList));

			String startDay = DateUtil.formatDate(calendar.getTime());
			scheRequest.setStartTime(startDay + " " + startTime.toString() + ":00");
			// 跨天时结束日期顺延一天，所选日期保持不变
			Calendar endDate = (Calendar) calendar.clone();
			if (startTime.isAfter(endTime)) endDate.add(Calendar.DATE, 1);
			String endDay = DateUtil.formatDate(endDate.getTime());
			System.out.println(" startDay = " + startDay + "  endDay = " + endDay);
			scheRequest.setEndTime(endDay + " " + endTime.toString() + ":00");
			scheRequest.setWarnTime(buildWarnTime(scheRequest.getStartTime()));
			System.out.println(" alarm time = " + scheRequest.getWarnTime());

			String desc = scheDescInput.getText().toString().trim();
			scheRequest.setScheDesc(desc);
			// Full-width commas are replaced with ASCII commas before the address list is sent.
			String mail = otherMailsInput.getText().toString().trim().replace("，", ",");
			scheRequest.setOtherMails(mail);
			scheRequest.setAccountList(buildAccountList());
			// Sign-in is always requested, and convener e-mail is always off here.
			scheRequest.setIsSignIn(1);
			scheRequest.setSendEmailToConvener(0);
			// The private check box is the inverse of publishNews: checked sends 0.
			scheRequest.setPublishNews(privateScheCheck.isChecked() ? 0 : 1);
			scheRequest.setMaxTerm(getMaxTermNum());
			scheRequest.setNeedSendMail(sendMailCheck.isChecked() ? 1 : 0);
			scheRequest.setNeedConfPassword(needPasswordCheck.isChecked() ? 1 : 0);

			NetWork nw = new NetWork(getApp(), NewScheResponse.class, this);
			nw.execute(scheRequest);
		}
	}
}
