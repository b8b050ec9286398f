/*
 * Feeds meeting room statuses to a list view, grouping rows under city headings. The constructor
 * computes once which rooms start a new run of the same city, and getView shows the city label
 * only on those rows, so the list must already be ordered by city for each city to get a single
 * heading. Each row also shows the room name, a remark, the next schedule, equipment icons and a
 * free or busy icon. Child views are cached in a RoomStatusViewHolder stored as the row's tag.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.entity.RoomStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomStatusAdapter extends BaseAdapter {
	private List<RoomStatus> roomStatuses;
	private LayoutInflater inflater;
	//首个出现在每个城市的会议室索引
	private Map<Long, String> cityHeaders = null;

	public RoomStatusAdapter(Context context, List<RoomStatus> roomStatuses) {
		this.roomStatuses = roomStatuses;
		inflater = LayoutInflater.from(context);

		buildCityHeaders();
	}

	/**
	 * Walks the list once and records the room ID and trimmed city of each room whose city differs
	 * from the last non-null city seen. For cities A, A, B on rooms 1, 2, 3 the map becomes {1: A,
	 * 3: B}. A null city is skipped without resetting lastCity, so for A, null, A only the first
	 * room gets a heading. For a null or empty list the map stays null, which getView checks.
	 */
	private void buildCityHeaders() {
		if (roomStatuses == null || roomStatuses.size() == 0) {
			return;
		}
		cityHeaders = new HashMap<Long, String>();
		String lastCity = null;
		for (int i = 0; i < roomStatuses.size(); i++) {
			RoomStatus roomStatus = roomStatuses.get(i);
			String thisCity = null;
			if (roomStatus.getCity() != null) {
				thisCity = roomStatus.getCity().trim();
				// Cities are compared after trimming, so "A " and "A" count as the same city and
				// do not start a new heading.
				if (lastCity == null || !lastCity.equals(thisCity)) {
					long roomId = roomStatus.getRoomID();
					cityHeaders.put(roomId, thisCity);
					lastCity = thisCity;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return roomStatuses == null ? 0 : roomStatuses.size();
	}

	@Override
	public Object getItem(int position) {
		return (roomStatuses == null || position >= roomStatuses.size()) ? null
				: roomStatuses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (roomStatuses == null || position >= roomStatuses.size()) ? -1
				: roomStatuses.get(position).getRoomID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomStatusViewHolder holder = null;
		if (convertView == null) {
			holder = new RoomStatusViewHolder();
			convertView = inflater.inflate(R.layout.item_room_status, null);
			holder.cityText = (TextView) convertView.findViewById(R.id.city);
			holder.divider = (ImageView) convertView.findViewById(R.id.line);
			holder.roomNameText = (TextView) convertView.findViewById(R.id.room_name);
			holder.roomDescText = (TextView) convertView.findViewById(R.id.room_desc);
			holder.scheduleInfo = (LinearLayout) convertView.findViewById(R.id.sche_info);
			holder.scheduleTime = (TextView) convertView.findViewById(R.id.sche_time);
			holder.scheduleName = (TextView) convertView.findViewById(R.id.sche_name);

			holder.projectorIcon = convertView.findViewById(R.id.equi_proj);
			holder.wifiIcon = convertView.findViewById(R.id.equi_wifi);
			holder.boardIcon = convertView.findViewById(R.id.equi_board);
			holder.videoIcon = convertView.findViewById(R.id.equi_video);
			holder.audioIcon = convertView.findViewById(R.id.equi_audio);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder set when it was inflated, so every field below must
			// be set on each bind to clear values left from the previous row.
			holder = (RoomStatusViewHolder) convertView.getTag();
		}

		RoomStatus roomStatus = roomStatuses.get(position);

		long roomId = roomStatus.getRoomID();
		if (cityHeaders != null && cityHeaders.containsKey(roomId)) {
			// The label shows the row's untrimmed city rather than the trimmed value stored in the
			// map.
			holder.cityText.setText(roomStatus.getCity());
			holder.cityText.setVisibility(View.VISIBLE);
			// Heading rows and ordinary rows get different divider drawables, and both branches
			// set one because the view may be recycled.
			holder.divider.setBackgroundResource(R.drawable.divider);
		} else {
			holder.cityText.setVisibility(View.GONE);
			holder.divider.setBackgroundResource(R.drawable.divider_2);
		}

		holder.roomNameText.setText(roomStatus.getRoomName());
		CommonUtil.setBoldText(holder.roomNameText);
		String roomDesc = roomStatus.getRoomDesc();
		if (roomDesc != null) {
			// A blank remark is replaced by a placeholder word, while a null remark leaves the
			// field empty with no prefix.
			if (roomDesc.trim().equals("")) {
				roomDesc = "无";
			}
			holder.roomDescText.setText("备注：" + roomDesc);
		} else {
			holder.roomDescText.setText("");
		}
		String startTime = roomStatus.getStartTime();
		// The schedule block is hidden when the start time is null or blank; otherwise it shows
		// that time as month and day and the schedule name.
		if (startTime == null || startTime.trim().equals("")) {
			holder.scheduleInfo.setVisibility(View.GONE);
		} else {
			holder.scheduleInfo.setVisibility(View.VISIBLE);
			holder.scheduleTime.setText(DateUtil.extractMonthDay(roomStatus.getStartTime()));
			holder.scheduleName.setText(roomStatus.getScheName());
		}

		// Each equipment flag shows its icon only when it equals 1; any other value hides it.
		holder.projectorIcon.setVisibility(roomStatus.getProjectors() == 1 ? View.VISIBLE
				: View.GONE);
		holder.wifiIcon.setVisibility(roomStatus.getWifi() == 1 ? View.VISIBLE : View.GONE);
		holder.boardIcon.setVisibility(roomStatus.getWhiteBoard() == 1 ? View.VISIBLE : View.GONE);
		holder.videoIcon.setVisibility(roomStatus.getVideoEquipment() == 1 ? View.VISIBLE
				: View.GONE);
		holder.audioIcon.setVisibility(roomStatus.getAudioEquipment() == 1 ? View.VISIBLE
				: View.GONE);

		// A use status of 0 shows the free icon; any other value shows the busy icon.
		holder.statusIcon.setImageResource(roomStatus.getRoomUseStatus() == 0 ? R.drawable.room_free
				: R.drawable.room_busy);

		return convertView;
	}
}
