/*
 * Small stateless helpers: a Chinese relative-age label for a timestamp measured against server
 * time, a bold-text toggle, a network check limited to mobile and Wi-Fi, and a null-or-whitespace
 * test.
 */
package cn.com.ralreria.conferencemanager.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class CommonUtil {

	//日程显示时间(时间刚刚 日程1个月前 日程几天前 几小时前 几分钟前) ，时间格式：yyyy-MM-dd HH:mm:ss
	public static String getRelativeTime(String timeStr) {
		long timeMillis = 0;
		long intervalMillis = 0;
		// 30 days in milliseconds (30 × 86,400,000), so months are counted as fixed 30-day blocks.
		long monthMillis = 2592000000L;
		long dayMillis = TimeUnit.DAYS.toMillis(1);
		long hourMillis = TimeUnit.HOURS.toMillis(1);
		long minuteMillis = TimeUnit.MINUTES.toMillis(1);

		timeMillis = DateUtil.parseMillis(timeStr);
		// parseMillis returns -1 for null, empty or unparseable text, and such input gets an empty
		// label.
		if (timeMillis < 0) {
			return "";
		}
		intervalMillis = DateUtil.getServerTime() - timeMillis;
		// Checked first, so anything under a minute, including future times with negative
		// intervals, reads "刚刚". The larger units are tested next, largest first: 3 days 5 hours
		// gives "3天前", and 65 days gives "2个月前".
		if (intervalMillis < minuteMillis) {
			return "刚刚";
		}
		if (intervalMillis / monthMillis > 0) {
			return (intervalMillis / monthMillis) + "个月前";
		}
		if (intervalMillis / dayMillis > 0) {
			return (intervalMillis / dayMillis) + "天前";
		}
		if (intervalMillis / hourMillis > 0) {
			return (intervalMillis / hourMillis) + "小时前";
		}
		if (intervalMillis / minuteMillis > 0) {
			return (intervalMillis / minuteMillis) + "分钟前";
		}
		return "";
	}
	
	public static void setBoldText(TextView textView) {
		textView.getPaint().setFakeBoldText(true);
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		
		if (activeNetInfo == null) {
			return false;
		}
		
		// Other connection types count as unavailable even when they are connected.
		if ((activeNetInfo.getType() != ConnectivityManager.TYPE_MOBILE) && (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
			return false;
		}
		
		return activeNetInfo.isConnected();
	}
	
	public static boolean isBlank(String str) {
		if (str == null) {
			return true;
		} else {
			// Strings made only of whitespace also count as blank.
			return str.trim().equals("");
		}
	}
}
