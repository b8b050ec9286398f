package cn.com.ralreria.conferencemanager.other.widget;

import android.widget.TextView;

/**
 * 
 * 日程信息(listview item-holder)
 * 
 */
class ScheduleViewHolder {
	/**
	 * Filled once when the row is inflated, so recycled rows skip findViewById.
	 */
	TextView titleView;// 日程标题
	TextView createrView;// 创建者名字
	TextView timesView;// 日程起止时间
}
