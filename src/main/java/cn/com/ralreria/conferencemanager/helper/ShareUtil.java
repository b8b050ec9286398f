/*
 * Builds a share intent and share text for a schedule. createWeChatShareIntent asks the package
 * manager for every activity that accepts plain-text ACTION_SEND. It returns an explicit intent
 * for the first match in wechatPackage, or null if that package offers none. buildScheduleText
 * puts together a multi-line message from a ScheDetail, using DateUtil for times and
 * ConferenceFormatter for rooms and attendees.
 */
package cn.com.ralreria.conferencemanager.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.entity.ScheDetail;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheType;

import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

	private static String wechatPackage = "com.tencent.mm";
	private static String wechatShareActivity = "com.tencent.mm.ui.tools.ShareImgUI";

	
	public static Intent createWeChatShareIntent(Context context, String message) {
		List<ResolveInfo> activities = queryShareActivities(context);

		for (ResolveInfo info : activities) {
			// The target class comes from the query result rather than a fixed name, so whichever
			// share activity the package registers is the one used.
			if (!info.activityInfo.packageName.equals(wechatPackage)) {
				continue;
			}

			Intent weChatIntent = new Intent(Intent.ACTION_SEND);
			weChatIntent.setComponent(new ComponentName(wechatPackage, info.activityInfo.name));
			weChatIntent.setType("text/plain");

			weChatIntent.putExtra(Intent.EXTRA_TEXT, message);
			// NEW_TASK allows the intent to be started from a context that is not an Activity.
			weChatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return weChatIntent;
		}

		return null;
	}

	
	private static List<ResolveInfo> queryShareActivities(Context context) {
		List<ResolveInfo> activities = new ArrayList<ResolveInfo>();

		Intent queryIntent = new Intent(Intent.ACTION_SEND, null);
		queryIntent.addCategory(Intent.CATEGORY_DEFAULT);
		queryIntent.setType("text/plain");
		activities = context.getPackageManager().queryIntentActivities(queryIntent, 0);

		return activities;
	}

	
	public static String buildScheduleText(Context context, ScheDetail schedule) {
		
		if (schedule == null) {
			return null;
		}

		// Each labelled section ends with "\n". The convener line is left out when it is null, an
		// empty description shows "无", and call details appear only for video schedules with a
		// non-blank dial number.
		String text = "";
		// 会议名称
		text += (context.getString(R.string.sche_name_) + schedule.getTitle() + "\n");
		
		// 会议时间
		text += context.getString(R.string.sche_time_);
		// Each end is shown as "MM-dd HH:mm"; a null start or end time comes back as null, which
		// the concatenation appends as "null".
		text += DateUtil.extractMonthDay(schedule.getStartTime());
		text += " 至 ";
		text += DateUtil.extractMonthDay(schedule.getEndTime());
		text += "\n";

		// 召集人
		String createBy = schedule.getCreaterName();
		if (createBy != null) {
			text += (context.getString(R.string.convener_) + createBy + "\n");
		}

		// 会议室
		text += (context.getString(R.string.room_) + ConferenceFormatter.formatRooms(schedule.getRoomList()) + "\n");
		
		// 会议描述
		String details = "";
		if (schedule.getContent() != null) {
			details = schedule.getContent().trim();
		}
		text += (context.getString(R.string.sche_desc_) + (details.equals("") ? "无" : details) + "\n");
		
		// 与会人员
		text += (context.getString(R.string.sche_users_) + ConferenceFormatter.formatJoiners(schedule.getJoinerList()) + "\n");

		// 呼叫号码
		if (schedule.getMediaType() == ScheType.VIDEO_SCHE.value() && !CommonUtil.isBlank(schedule.getDialNum())) {
			text += (context.getString(R.string.call_num_) + schedule.getDialNum() + "\n");
			// The password line is added whenever the dial number is present, even if the password
			// itself is null or empty.
			text += (context.getString(R.string.call_pw_) + schedule.getConfPassword() + "\n");
		}

		return text;
	}

}
