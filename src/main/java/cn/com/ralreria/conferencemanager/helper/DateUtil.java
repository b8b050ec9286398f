/*
 * Formats and parses the app's date strings, mainly "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd", using
 * shared static formatters in the device's default time zone. Server-relative "now" is the device
 * clock minus AppConfig.serverTimeOffset. The extract and trim helpers assume that exact layout
 * and cut the text by position instead of parsing it. Null or blank input gives null from the
 * extractors and -1 from parseMillis.
 */
package cn.com.ralreria.conferencemanager.helper;

import android.annotation.SuppressLint;

import cn.com.ralreria.conferencemanager.app.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	
	private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  //yyyy-MM-dd
	/**
	 * The leading space is part of the pattern, so every formatted time starts with a space.
	 */
	private final static SimpleDateFormat timeFormat = new SimpleDateFormat(" HH:mm");  
	
	/**
	 * 格式化当前日期
	 */
	public static String getToday() {
		Date today = new Date();
		return dateFormat.format(today);
	}
	
	public static String getStartOfDaysAgo(int daysAgo) {
		long curr = System.currentTimeMillis();
		// 24L makes the arithmetic long, so large day counts do not overflow int. For example,
		// daysAgo 2 subtracts 172,800,000 ms, and the result is that date with "00:00:00"
		// appended.
		long millis = curr - daysAgo * 24L * 60 * 60 * 1000;
		Date date = new Date(millis);
		
		return dateFormat.format(date) + " 00:00:00";
	}
	
	/**
	 * 格式化具体日期
	 */
	public static String formatMillis(long timeMillis) {
		Date date = new Date(timeMillis);
		return dateTimeFormat.format(date);
	}
	
	/**
	 * 格式化具体日期
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return null;
		}
		return dateFormat.format(date);
	}
	
	//format当前时间  格式：yyyy-MM-dd HH:mm:ss
	public static String getNowText(boolean serverTime) {
		Date now;

		if (serverTime) {
			now = new Date(getServerTime());
		} else {
			now = new Date();
		}

		return dateTimeFormat.format(now);
	}
	
	// format当前时间  格式：yyyy-MM-dd HH:mm:ss
	public static String getNowDateTime() {
		return getNowText(false);
	}
	
	/**
	 * 从 yyyy-MM-dd HH:mm:ss 中提取 HH:mm
	 */
	public static String extractTime(String dateTimeText) {
		if ((dateTimeText == null) || dateTimeText.trim().equals("")) {
			return null;
		}
		
		// Takes the text from the first space to three characters before the end, then trims it,
		// so a value ending in " 08:30:15" gives "08:30". Text without a space throws, because
		// indexOf returns -1.
		return dateTimeText.substring(dateTimeText.indexOf(" "), dateTimeText.length() -3).trim();
	}
	
	/**
	 * 从 yyyy-MM-dd HH:mm:ss 中提取 yyyy-MM-dd
	 */
	public static String extractDate(String dateTimeText) {
		if ((dateTimeText == null) || dateTimeText.trim().equals("")) {
			return null;
		}
		
		// Same precondition: without a space, indexOf returns -1 and substring throws.
		return dateTimeText.substring(0, dateTimeText.indexOf(" ")).trim();
	}

	public static long getServerTime() {
		// A positive offset means the device clock runs ahead of the server.
		return System.currentTimeMillis() - AppConfig.serverTimeOffset;
	}

	public static String trimSeconds(String dateTimeText) {
		if ((dateTimeText == null) || dateTimeText.trim().equals("")) {
			return null;
		}

		String text = "";
		try {
			// Drops the last three characters, which are ":ss" in the expected layout. Text
			// shorter than three characters leaves the result as "".
			text = dateTimeText.substring(0, dateTimeText.length() - 3).trim();
		} catch (Exception e) {
		}
		
		return text;
	}
	
	//把日程的开始时间改成几月几日几分：
	public static String extractMonthDay(String dateTimeText) {
		
		if ((dateTimeText == null) || dateTimeText.trim().equals("")) {
			return null;
		}

		String text = "";
		try {
			// Starts after the first "-" and drops the seconds, so "yyyy-MM-dd HH:mm:ss" becomes
			// "MM-dd HH:mm". With no "-", indexOf + 1 is 0 and only the seconds are cut.
			text = dateTimeText.substring(dateTimeText.indexOf("-") + 1, dateTimeText.length() -3).trim();
		} catch (Exception e) {
		}
		
		return text;
	}
	
	public static Date parseDateTime(String dateTimeText) {
		Date date = null;
		try {
			date = dateTimeFormat.parse(dateTimeText);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static long parseMillis(String dateTimeText) {
		if ((dateTimeText == null) || dateTimeText.equals("")) {
			return -1;
		}

		Date date = null;
		try {
			date = dateTimeFormat.parse(dateTimeText);

		} catch (Exception e) {
			e.printStackTrace();
			// -1 is the failure value that CommonUtil.getRelativeTime tests for.
			return -1;
		}

		return date.getTime();
	}

	public static Date parseDate(String dateText) {
		Date date = null;
		
		try {
			date = dateFormat.parse(dateText);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	// yyyy-MM-dd HH:mm:ss 变成日历对象
	public static Calendar toCalendar(String timeStr) {
		long time = DateUtil.parseMillis(timeStr);
		System.out.println(" curr " + System.currentTimeMillis() + "   time :" + time);
		
		Calendar calendar = Calendar.getInstance();
		// On a parse failure time is -1, so the calendar is set one millisecond before the epoch
		// and no error is signalled.
		calendar.setTimeInMillis(time);
		
		return calendar;
	}
}
