/*
 * Holds a time of day as an hour and a minute with no date attached. It can be built from the
 * current clock, explicit values, a string parsed by DateUtil.toCalendar, or a Calendar. It
 * supports adding minutes, with wrap past midnight, and comparing or measuring minutes between two
 * times.
 */
package cn.com.ralreria.conferencemanager.other;

import cn.com.ralreria.conferencemanager.helper.DateUtil;

import java.util.Calendar;

/**
 * 单天的时间
 */
public class TimeOfDay {

	private int hour;

	private int minute;

	public TimeOfDay () {
		this(Calendar.getInstance());
	}
	
	/**
	 * The values are stored as given, with no range check.
	 */
	public TimeOfDay(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public TimeOfDay(String time) {
		this(DateUtil.toCalendar(time));
	}

	public TimeOfDay(Calendar calendar) {
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);
	}

	public int getHour() {
		return hour;
	}

	/**
	 * Only positive amounts are accepted; zero or negative throws RuntimeException.
	 */
	public TimeOfDay plusMinutes(int minute) {
		if (minute < 1)
			throw new RuntimeException(" minute args must large than one :"+minute);

		// The time is placed on today's date so the addition can roll past midnight, and only the
		// hour and minute are kept. For example, 23:50 plus 20 gives 00:10.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, this.hour);
		calendar.set(Calendar.MINUTE, this.minute);
		
		long mills = calendar.getTimeInMillis() + minute * 60 * 1000;
		Calendar rst = Calendar.getInstance();
		rst.setTimeInMillis(mills);
		return new TimeOfDay(rst);

	}

	/**
	 * 判断本时间 是不是 晚于参数time
	 * 
	 * @param time
	 */
	public boolean isAfter(TimeOfDay time) {
		return hour * 60 + minute > time.getHour() * 60 + time.getMinute();
	}

	public int getMinute() {
		return minute;
	}

	/**
	 *  获取 到 参数 之间有多少 分钟
	 * @param time
	 */
	public int minutesUntil(TimeOfDay time) {
		// If this time is later than the target, a full day of 1440 minutes is added so the
		// distance runs forward past midnight. For 22:00 until 01:00 this gives 1440 + 60 - 1320 =
		// 180. Equal times give 0.
		int rst = isAfter(time)?1440:0;
		int from = this.hour * 60 + this.minute;
		
		rst+= time.getHour()*60+time.getMinute();

		return rst - from;
	}
	
	/**
	 *  从当前时间到自己  有多少分钟
	 */
	public int minutesFromNow(){
		Calendar current = Calendar.getInstance();
		int from = this.hour * 60 + this.minute;
		
		int now = current.get(Calendar.HOUR_OF_DAY)*60+current.get(Calendar.MINUTE);

		// The result is negative once this time has passed today. For example, 08:00 checked at
		// 09:30 gives -90.
		return from-now ;
		
	}
	
	
	@Override
	public String toString() {
		
		// Hour and minute are zero-padded to two digits, so 7:05 prints as "07:05".
		return (this.hour<10?"0"+this.hour:this.hour)+":"+(this.minute<10?"0"+this.minute:this.minute);
		
		
	}
}
