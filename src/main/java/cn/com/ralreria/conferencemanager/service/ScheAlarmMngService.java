/*
 * Registers meeting reminder alarms with AlarmManager. A start command with a positive user id
 * either loads all of that user's schedules from the local database and sets an alarm for each, or
 * builds one schedule from the intent extras and sets its alarm. The service then stops for that
 * start id. Each alarm fires a broadcast carrying the user, schedule id, title and end time.
 */
package cn.com.ralreria.conferencemanager.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.helper.DateUtil;

import java.util.List;

/**
 * 日程提醒管理。
 */
public class ScheAlarmMngService extends WifiNotifyService {
	/**
	 * 根据用户加载日程列表。
	 */
	private List<Schedule> loadSchedules(long uid) {
		// Stays null if the query throws, and onStartCommand then schedules nothing.
		List<Schedule> result = null;
		ScheduleDao dao = new ScheduleDao(this);
		try {
			result = dao.queryScheduleList(uid);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			dao.close();
		}
		return result;
	}

	/**
	 * 把alarm manager确定下来。
	 */
	private void scheduleAlarm(Schedule sche, long uid) {
		System.out.println(" ### 设置会前提醒：" + sche.getTitle() + " -- " + sche.getId() + " -- " + sche.getWarnTime());
		final long alarmTriggerAtTime = DateUtil.parseMillis(sche.getWarnTime());
		final long now = System.currentTimeMillis();
		// Reminders whose time has already passed are skipped instead of firing at once.
		if (alarmTriggerAtTime < now) {
			System.out.println(" 已经错过提醒时间的日程:" + sche.getTitle() + " time - " + sche.getWarnTime());
			return;
		}

		AlarmManager mgr = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		Intent i = new Intent("cn.com.ralreria.himeeting.sche_alarm");
		i.putExtra("sche_user_4_alarm_mng", uid);
		i.putExtra("sche_id_4_alarm_mng", sche.getId());
		i.putExtra("sche_name_4_alarm_mng", sche.getTitle());
		i.putExtra("sche_alarm_time_4_end_mng", sche.getEndTime());
		// The schedule id is the request code, used with FLAG_UPDATE_CURRENT. Setting the same
		// schedule again reuses its pending intent, which replaces the earlier alarm and refreshes
		// its extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) sche.getId(), i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mgr.set(AlarmManager.RTC_WAKEUP, alarmTriggerAtTime, pendingIntent);
		System.out.println(" 设置日程 提醒 " + sche.getTitle() + " time - " + sche.getWarnTime());
	}

	private Schedule parseSchedule(Intent intent) {
		Schedule result = new Schedule();
		long id = intent.getLongExtra("sche_id_4_alarm_mng", -1);
		// Without an id extra there is no schedule, and no alarm is set.
		if (id == -1) {
			result = null;
		} else {
			result.setId(id);
			result.setTitle(intent.getStringExtra("sche_name_4_alarm_mng"));
			result.setWarnTime(intent.getStringExtra("sche_alarm_time_4_alarm_mng"));
		}
		return result;

	}

	private String action;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		action = intent.getAction();
		long uid = intent.getLongExtra("sche_user_4_alarm_mng", -1);
		if (uid > 0) {
			if (action.equals("cn.com.ralreria.himeeting.action.MNG_SCHE_ALARM")) {
				List<Schedule> allSches = loadSchedules(uid);
				if (allSches != null) {
					for (int i = 0; i < allSches.size(); i++) {
						scheduleAlarm(allSches.get(i), uid);
					}
				}
			} else if (action.equals("cn.com.ralreria.himeeting.action.ADD_SCHE_ALARM")) {
				Schedule sche = parseSchedule(intent);
				System.out.println("sche == null " + (sche == null) + " uid = " + uid);
				if (sche != null && uid > 0) {
					scheduleAlarm(sche, uid);
				}
			} else {
				System.out.println(" unknow action 2 ScheAlarmMngService ." + action);
			}
		}
		// Stopping by startId keeps the service running if a newer start command has arrived in
		// the meantime.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

}
