/*
 * Lists Schedule items as rows showing the title, convener and start-to-end dates, and reuses rows
 * through a ScheduleViewHolder stored as the view tag. The convener comes from the schedule's own
 * creator name, or, when showCreaterName is false, from a local UserDao lookup of the creator id.
 * Schedules whose end time is earlier than the server time are drawn in a dimmer colour.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.DateUtil;

import java.util.List;

/**
 * 
 * 代办会议列表adapter(日程列表)
 * 
 */
public class ScheduleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Schedule> schedules;
	private Context context;
	/**
	 * Chooses in getView whether the convener comes from the schedule itself or from the local
	 * user lookup.
	 */
	boolean showCreaterName = false;

	public ScheduleAdapter(Context context, List<Schedule> schedules, boolean showCreaterName) {
		super();
		this.schedules = schedules;
		this.context = context;
		this.showCreaterName = showCreaterName;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return schedules == null ? 0 : schedules.size();
	}

	@Override
	public Object getItem(int position) {
		if (schedules == null || position >= schedules.size()) {
			return null;
		}
		return schedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (schedules == null || position >= schedules.size()) {
			return -1;
		}
		return schedules.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleViewHolder holder;
		// A new row creates its holder and stores it as the tag; recycled rows get the holder back
		// from the tag, so the three findViewById calls run once per row view.
		if (convertView == null) {
			holder = new ScheduleViewHolder();
			convertView = inflater.inflate(R.layout.item_room_sche, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.sche_name);
			holder.createrView = (TextView) convertView.findViewById(R.id.sche_creater);
			holder.timesView = (TextView) convertView.findViewById(R.id.sche_times);
			convertView.setTag(holder);
		} else {
			holder = (ScheduleViewHolder) convertView.getTag();
		}
		Schedule schedule = schedules.get(position);
		holder.titleView.setText(schedule.getTitle());
		if (showCreaterName) {
			holder.createrView.setText(context.getString(R.string.convener_) + schedule.getCreaterName());
		} else {
			User user = null;
			try {
				// Any exception during the lookup leaves user null, which shows the unknown
				// string.
				user = new UserDao(context).getUser(schedule.getCreater());
			} catch (Exception e) {
			}

			// 如果user == null,则显示未知用户
			String name = (user == null) ? context.getString(R.string.unknow) : user.getShowName();

			holder.createrView.setText(context.getString(R.string.convener_) + name);
		}
		// Both dates are cut down to month and day and joined by a fixed separator.
		String times = DateUtil.extractMonthDay(schedule.getStartTime()) + " 至 "
				+ DateUtil.extractMonthDay(schedule.getEndTime());
		holder.timesView.setText(context.getString(R.string.sche_time_) + times);
		holder.titleView.getPaint().setFakeBoldText(true);
		// 当前时间和结束时间比较
		boolean tag = DateUtil.parseMillis(schedule.getEndTime()) < DateUtil.getServerTime();
		Resources resources = context.getResources();
		holder.titleView.setTextColor(resources.getColor(tag ? R.color.dark2 : R.color.black));
		holder.timesView.setTextColor(resources.getColor(tag ? R.color.dark2 : R.color.black));
		holder.createrView.setTextColor(resources.getColor(tag ? R.color.dark2 : R.color.black));
		return convertView;
	}
}
