/*
 * Binds schedule rows from a database cursor into a list and adds a date label above the first
 * schedule of each day. The constructor scans the cursor once to fill two indexes: dateHeaders
 * maps the _id of each day's first row to its date, and the caller-supplied datePositions maps
 * each date to that row's cursor position, so the caller sees the positions in the map it passed
 * in. newView inflates a row and caches its children in a holder. bindView fills them from cursor
 * columns and from ScheduleDao lookups for rooms, creator name and status. Both row icons use the
 * click listener passed to the constructor.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.entity.ScheDetail;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheStatus;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.helper.ConferenceFormatter;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class ScheduleCursorAdapter extends CursorAdapter {
	private HashMap<String, Integer> datePositions;
	private LayoutInflater inflater;
	private LoginResponse loginResponse;
	private View.OnClickListener clickListener;

	//首个出现在每个日期的日程索引
	private Map<Long, String> dateHeaders = null;

	public ScheduleCursorAdapter(Context context, Cursor cursor,
			HashMap<String, Integer> datePositions, boolean autoRequery,
			LoginResponse loginResponse, View.OnClickListener clickListener) {
		super(context, cursor, autoRequery);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.datePositions = datePositions;
		this.loginResponse = loginResponse;
		this.clickListener = clickListener;
		buildDateIndex();
	}

	/**
	 * Clears and refills datePositions in place. Rows must be sorted by s_time so that each day
	 * forms one contiguous run. For example, start times on day1, day1 and day2 at positions 0, 1
	 * and 2 give datePositions {day1: 0, day2: 2}, with headers on the _id values at positions 0
	 * and 2. If the cursor or the map is null, nothing is built. An empty cursor clears the map
	 * but leaves dateHeaders null, so no labels appear.
	 */
	private void buildDateIndex() {
		Cursor c = this.getCursor();

		if (c != null && this.datePositions != null) {
			this.datePositions.clear();
			// 给日程创建索引
			if (c.moveToFirst()) {
				String lastYMDDate = null;
				dateHeaders = new HashMap<Long, String>();

				c.moveToFirst();
				while (!c.isAfterLast()) {
					System.out.println(" #@$%^ 日程名称" + c.getString(c.getColumnIndex("title")));
					String thisYMDDate = DateUtil.extractDate(c.getString(c.getColumnIndex("s_time")));
					// A new header starts whenever the extracted date differs from the previous
					// row's date, so a date that appears again later after a gap starts a second
					// header and overwrites its datePositions entry.
					if (lastYMDDate == null || !lastYMDDate.equals(thisYMDDate)) {
						long scheId = c.getLong(c.getColumnIndex("_id"));
						dateHeaders.put(scheId, thisYMDDate);
						this.datePositions.put(thisYMDDate, c.getPosition());
						System.out.println(" put scheDate index = " + thisYMDDate + " - "
								+ scheId + " -position:" + c.getPosition());
						lastYMDDate = thisYMDDate;
					}
					// The scan leaves the cursor after the last row; CursorAdapter moves it to the
					// bound position before each bindView.
					c.moveToNext();
				}
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		if (inflater == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Passing the parent with false takes layout parameters from the list without attaching
		// the row; the list attaches it itself.
		View convertView = inflater.inflate(R.layout.item_schedule, parent, false);
		ScheduleCursorViewHolder holder = new ScheduleCursorViewHolder();
		holder.scheId = (TextView) convertView.findViewById(R.id.sche_id);
		holder.scheTitle = (TextView) convertView.findViewById(R.id.sche_title);
		holder.scheDetail = (TextView) convertView.findViewById(R.id.sche_detail);
		holder.roomText = (TextView) convertView.findViewById(R.id.room);
		holder.timeText = (TextView) convertView.findViewById(R.id.sche_time);

		holder.convenerText = (TextView) convertView.findViewById(R.id.convener);
		holder.dateLabel = (TextView) convertView.findViewById(R.id.lab_date);
		holder.typeIcon = (ImageView) convertView.findViewById(R.id.sche_type);
		holder.scheStatusIcon = (ImageView) convertView.findViewById(R.id.sche_icon);
		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		// A DAO is opened for each bind and closed in the finally block, whether binding completes
		// or throws.
		ScheduleDao dao = new ScheduleDao(context);
		try {
			ScheduleCursorViewHolder holder = (ScheduleCursorViewHolder) convertView.getTag();

			long scheId = cursor.getLong(cursor.getColumnIndex("_id"));
			holder.scheId.setText(scheId + "");
			String title = cursor.getString(cursor.getColumnIndex("title"));
			holder.scheTitle.setText(title);
			CommonUtil.setBoldText(holder.scheTitle);
			String content = cursor.getString(cursor.getColumnIndex("content"));
			holder.scheDetail.setText(content);

			// Details are fetched for the logged-in user's ID, so the room list, status and
			// confirmation shown below come from that lookup rather than from the cursor.
			ScheDetail scheDetail = dao.getScheduleDetail(scheId, loginResponse.getUserID());

			String roomName = ConferenceFormatter.formatRooms(scheDetail.getRoomList(), "无");
			holder.roomText.setText(context.getString(R.string.room_) + roomName);

			String startTime = cursor.getString(cursor.getColumnIndex("s_time"));
			String endTime = cursor.getString(cursor.getColumnIndex("e_time"));
			// Both times are parsed to milliseconds before the strings are cut to time of day,
			// because the cut strings overwrite the originals.
			long sTimeMillis = DateUtil.parseMillis(startTime);
			long eTimeMillis = DateUtil.parseMillis(endTime);
			startTime = DateUtil.extractTime(startTime);
			endTime = DateUtil.extractTime(endTime);

			holder.timeText
					.setText(context.getString(R.string.time_) + startTime + "-" + endTime);

			long createrID = cursor.getLong(cursor.getColumnIndex("creater"));
			String creatorName = dao.queryUserShowName(createrID);
			holder.convenerText.setText(context.getString(R.string.convener_) + creatorName);

			//过期显示灰色，活着将要开始的日程为蓝色
			boolean outDated = eTimeMillis < DateUtil.getServerTime();
			Resources res = context.getResources();
			holder.scheTitle.setTextColor(res.getColor(outDated ? R.color.dark2 : R.color.blue));
			holder.roomText.setTextColor(res.getColor(outDated ? R.color.dark2 : R.color.black));
			holder.timeText.setTextColor(res.getColor(outDated ? R.color.dark2 : R.color.black));
			holder.convenerText
					.setTextColor(res.getColor(outDated ? R.color.dark2 : R.color.black));

			//显示日期或者“今天”
			if (dateHeaders != null && dateHeaders.containsKey(scheId)) {
				String headerText = dateHeaders.get(scheId);
				String today = DateUtil.getToday();
				if (dateHeaders.get(scheId).equals(today)) {
					headerText = context.getString(R.string.today);
					holder.dateLabel.setBackgroundResource(R.drawable.sche_date_tab1);
				} else {
					holder.dateLabel.setBackgroundResource(R.drawable.sche_date_tab2);
				}
				holder.dateLabel.setText(headerText);
				holder.dateLabel.setVisibility(View.VISIBLE);
				CommonUtil.setBoldText(holder.dateLabel);
			} else {
				holder.dateLabel.setVisibility(View.GONE);
			}

			// The media type icon appears only when the login response allows it. A type equal to
			// the video value gets the remote icon; any other value gets the local icon.
			if (loginResponse.isVmcsComp()) {
				int scheType = cursor.getInt(cursor.getColumnIndex("media_type"));
				if (scheType == Schedule.ScheType.VIDEO_SCHE.value()) {
					holder.typeIcon.setImageResource(R.drawable.sche_type_remote);
					holder.typeIcon.setContentDescription(context
							.getString(R.string.media_type_video));
				} else {
					holder.typeIcon.setImageResource(R.drawable.sche_type_local);
					holder.typeIcon.setContentDescription(context
							.getString(R.string.media_type_local));
				}
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setOnClickListener(clickListener);
			} else {
				holder.typeIcon.setVisibility(View.GONE);
			}

			holder.scheStatusIcon.setOnClickListener(clickListener);
			// The checks run in order, so the first match sets the icon. Pending check comes
			// first, then rejected, then in progress (start strictly before now and now strictly
			// before end), then the user's confirmation: join, not taking part, or anything else.
			// For example, a rejected schedule that is under way shows the rejected icon.
			ScheStatus status = scheDetail.getScheStatus();
			System.out.println(" sche name = " + title + "  #  sche status = " + status.name());
			if (status == ScheStatus.FOR_CHECK) {
				holder.scheStatusIcon.setImageResource(R.drawable.sche_status_w);
				holder.scheStatusIcon.setContentDescription(context
						.getString(R.string.desc_sche_icon_wait_verify));
			} else if (status == ScheStatus.REJECT) {
				holder.scheStatusIcon.setImageResource(R.drawable.sche_status_f);
				holder.scheStatusIcon.setContentDescription(context
						.getString(R.string.desc_sche_icon_verify_failed));
			} else if (sTimeMillis < DateUtil.getServerTime()
					&& DateUtil.getServerTime() < eTimeMillis) {
				holder.scheStatusIcon.setImageResource(R.drawable.sche_status_c);
				holder.scheStatusIcon.setContentDescription(context
						.getString(R.string.desc_sche_icon_ing));
			} else {
				int joinerStatus = scheDetail.getConfirmStatus();
				System.out.println(" 回执状态 = = = = " + joinerStatus);
				if (joinerStatus == ScheJoiner.ConfirmStatus.JOIN.value()) {
					holder.scheStatusIcon.setImageResource(R.drawable.sche_status_a);
					holder.scheStatusIcon.setContentDescription(context
							.getString(R.string.desc_sche_icon_confirm_a));
				} else if (joinerStatus == ScheJoiner.ConfirmStatus.NONPART.value()) {
					holder.scheStatusIcon.setImageResource(R.drawable.sche_status_r);
					holder.scheStatusIcon.setContentDescription(context
							.getString(R.string.desc_sche_icon_confirm_r));
				} else {
					holder.scheStatusIcon.setImageResource(R.drawable.sche_status_q);
					holder.scheStatusIcon.setContentDescription(context
							.getString(R.string.desc_sche_icon_confirm_q));
				}
			}
		} catch (Exception e) {
			//nothing
		} finally {
			dao.close();
		}
	}
}
