/*
 * Handles schedule-reminder broadcasts and decides whether to alert. It stops early when reminders
 * are off in preferences, the intent's user ID is not the logged-in user, the schedule ID is
 * missing, the schedule is not found or is FOR_CHECK or REJECT, or the stored warn time is more
 * than a minute from now. Only when the user appears among the joiners with a status other than
 * NONPART does it post a notification and open ScheAlarmActivity. The NotificationManager is
 * fetched once and kept in a field.
 */
package cn.com.ralreria.conferencemanager.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.ScheAlarmActivity;
import cn.com.ralreria.conferencemanager.ScheDetailActivity;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.entity.ScheDetail;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheStatus;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner.ConfirmStatus;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;

import java.util.List;

/**
 * 日程提醒响应器类
 * 
 */
public class ScheAlarmReceiver extends BroadcastReceiver {

	/**
	 * Set in onReceive on first use; showAlarmNotification relies on it being set before it is
	 * called.
	 */
	NotificationManager notificationManager;

	private long getCurrentUserId(Context context) {
		long userID = -1L;

		AppPreferences appPreference = new AppPreferences(context);
		LoginResponse loginRes = appPreference.getLoginResponse();

		// Needs both a saved login response and a saved login request; otherwise -1 is returned,
		// which onReceive treats as no logged-in user.
		if (loginRes != null && appPreference.getLoginRequest() != null) {
			userID = loginRes.getUserID();
		}

		return userID;
	}

	@SuppressWarnings("deprecation")
	private PendingIntent buildDetailPendingIntent(Context context, long scheID) {
		Intent i = new Intent(context, ScheDetailActivity.class);
		i.putExtra("SCHEDULE_ID", scheID);

		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this activity and
		// replaces its extras, so the notification opens the latest schedule ID.
		return PendingIntent.getActivity(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@SuppressWarnings("deprecation")
	private void showAlarmNotification(Context ctx, long scheID, String scheName) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx.getApplicationContext())
				.setSmallIcon(R.drawable.ic_stat_normal)
				.setContentTitle(ctx.getString(R.string.alarm_sche_soon)).setContentText(scheName);

		builder.setContentIntent(buildDetailPendingIntent(ctx.getApplicationContext(), scheID));
		Notification noti = builder.build();

		// Plain assignment replaces any flags the builder set; FLAG_SHOW_LIGHTS is OR-ed in
		// further down.
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		// 声音
		noti.defaults |= Notification.DEFAULT_SOUND;

		// 振动 - 区别对待
		AudioManager mAudioManager = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		// Vibration is added only in vibrate ringer mode; the pattern {0, 100, 300, 200} starts at
		// once, vibrates 100 ms, pauses 300 ms, then vibrates 200 ms.
		if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			noti.defaults |= Notification.DEFAULT_VIBRATE;
			// 振动频率
			long[] vRates = { 0, 100, 300, 200 };
			noti.vibrate = vRates;
		}

		// 灯光

		noti.defaults |= Notification.DEFAULT_LIGHTS;
		noti.ledARGB = Color.GREEN;
		noti.ledOnMS = 300;
		noti.ledOffMS = 1000;

		noti.flags |= Notification.FLAG_SHOW_LIGHTS;

		// The fixed ID 141 makes a new reminder replace one still showing.
		notificationManager.notify(141, noti);

	}

	private boolean isAlarmEnabled(Context ctx) {
		AppPreferences appPreference = new AppPreferences(ctx);

		return appPreference.isScheduleAlarm();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!isAlarmEnabled(context)) {
			System.out.println(" 系统关闭日程提醒... ");
			return;
		}

		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// 处理 当前是否有用户登录 情况

		long scheUID = intent.getLongExtra(
				"sche_user_4_alarm_mng", -1L);

		long currUID = getCurrentUserId(context);

		// currUID <= 0 covers the -1 no-login case; a mismatch such as currUID 7 with scheUID 9 is
		// also dropped.
		if (currUID <= 0 || currUID != scheUID) {
			System.out.println(" 忽略的日程提醒 - currUID = " + currUID + " -- sUID = "
					+ scheUID);
			return;
		}

		// -- 用户登录

		long scheID = intent.getLongExtra(
				"sche_id_4_alarm_mng", -1L);

		if (scheID == -1L) {
			System.out.println(" 无效的日程提醒 - scheID = " + scheID);
			return;
		}

		// -- 过滤提醒时间有问题的会议提醒
		
		ScheduleDao scheDao = new ScheduleDao(context);
		
		ScheDetail scheDetail = scheDao.getScheduleDetail(scheID, currUID);
		
		// The DAO is closed on both the not-found path and the normal path.
		if(scheDetail == null){
			scheDao.close();
			return;
		}
		
		List<ScheJoiner> joiners = scheDetail.getJoinerList();
		
		scheDao.close();
		
		// Runs after the DAO is closed; the joiner list was already taken from scheDetail.
		if(scheDetail.getScheStatus() == ScheStatus.FOR_CHECK 
				|| scheDetail.getScheStatus() == ScheStatus.REJECT)
			return;

		boolean warn = false;	// 是否必要警告

		// 需要先判定收信人是否 拒绝了本次 日程
		for(int i=0; i<joiners.size(); i++){
			ScheJoiner joiner = joiners.get(i);
			if(joiner.getUserID() == scheUID){
				if(joiner.getCsCode() != ConfirmStatus.NONPART.value())
					warn = true;
				break;
			}
		}
		
		long wT = DateUtil.parseMillis(scheDetail.getWarnTime());

		// A warn time 90000 ms ago gives aT 90000, which is over 60000 and dropped; one 30000 ms
		// early or late passes.
		long aT = Math.abs(System.currentTimeMillis() - wT);

		if(aT > 60000){
			System.out.println(" 疑似提醒时间有问题的会议提醒 - " + aT + " -- " + scheDetail.getWarnTime());
			return;
		}
		
		System.out.println("  ## 会前提醒：" + scheID + " -- " + scheDetail.getTitle() + " -- " + scheDetail.getWarnTime());

		if(warn){
			// The notification text comes from the intent's extra, not from the stored schedule
			// title.
			String scheName = intent
					.getStringExtra("sche_name_4_alarm_mng");
			showAlarmNotification(context, scheID, scheName);
			// the full-screen reminder, closed after the stored schedule's end (an alarm armed by ADD_SCHE_ALARM carries no end)
			context.startActivity(new Intent(context, ScheAlarmActivity.class).putExtras(intent)
					.putExtra("sche_alarm_time_4_end_mng", scheDetail.getEndTime()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

	}

}
