/*
 * Handles taps on the schedule calendar. A tapped date is formatted with DateUtil, and if the
 * fragment's set of scheduled days contains it, that day's schedules open; otherwise a short toast
 * says the day has none. Long clicks and month changes do nothing.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.helper.DateUtil;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

class CalendarDayClickListener extends CaldroidListener
{
	final MyScheduleFragment host;

	CalendarDayClickListener(MyScheduleFragment host)
	{
		super();
		this.host = host;
	}

	@Override
	public void onSelectDate(Date date, View view)
	{
		// The lookup below is an exact string match against scheduleDays, which loadScheduleDays
		// fills with DateUtil.extractDate, so both helpers must produce the same day format;
		// scheduleDays stays null until markScheduleDays first runs.
		String day = DateUtil.formatDate(date);
		//有日程才能进入
		if (host.scheduleDays != null && host.scheduleDays.contains(day))
		{
			host.showDaySchedules(day);
		}
		else
		{
			Toast.makeText(host.getActivity(), day + " 无日程", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLongClickDate(Date date, View view)
	{
	}

	@Override
	public void onChangeMonth(int oldMonth, int newMonth)
	{
	}

}
