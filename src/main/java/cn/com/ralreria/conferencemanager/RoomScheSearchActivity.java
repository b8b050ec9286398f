/*
 * Lets the user pick a room and a day, then opens RoomScheActivity for that room over the whole
 * day. The room list comes from the app's cached room statuses and backs the spinner. query is a
 * view click handler: it reads the spinner position and the date picker, then passes the room id,
 * room name, a time-query flag and start and end times as extras.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;

import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.entity.RoomStatus;
import cn.com.ralreria.conferencemanager.other.widget.ObjectSpinnerAdapter;

import java.util.Calendar;
import java.util.List;

/**
 * 
 * 会议室日程查询 activity
 *
 */
public class RoomScheSearchActivity extends BaseActivity {

	private Spinner roomSpinner;

	private DatePicker datePicker;

	/**
	 * The same list given to the spinner adapter, indexed by the spinner's selected position in
	 * query.
	 */
	private List<RoomStatus> rooms;

	private void initViews() {

		roomSpinner = (Spinner) findViewById(R.id.rooms);
		datePicker = (DatePicker) findViewById(R.id.date_c);
		// Spinner positions match indexes in rooms one to one, and query relies on that.
		this.rooms = this.getApp().getRoomStatusList();
		ObjectSpinnerAdapter adapter = new ObjectSpinnerAdapter(this, rooms);
		roomSpinner.setAdapter(adapter);
	}

	/**
	 * Only year, month and day are taken from the picker; cal's time-of-day fields keep the
	 * current time before formatting.
	 */
	private String getSelectedDate() {
		Calendar cal = Calendar.getInstance();
		// DatePicker months start at 0, the same as Calendar, so they are passed on unchanged.
		cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

		return DateUtil.formatDate(cal.getTime());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_room_sche_query);

		setTitleText(this.getString(R.string.room_sche_query));
		setBackButton();
		initViews();
	}

	public void query(View view) {

		String queryDate = getSelectedDate();
		RoomStatus room = rooms.get(roomSpinner.getSelectedItemPosition());

		Intent intent = new Intent(this, RoomScheActivity.class);
		intent.putExtra("ROOM_ID", room.getRoomID());
		intent.putExtra("ROOM_NAME", room.getRoomName());
		// The extra keys here must match the ones RoomScheActivity reads, including the
		// QYERY_BY_TIME spelling.
		intent.putExtra("QYERY_BY_TIME", true);
		// The range covers the whole selected day, from 00:00:00 to 23:59:59.
		intent.putExtra("START_TIME", queryDate + " 00:00:00");
		intent.putExtra("END_TIME", queryDate + " 23:59:59");
		startActivity(intent);
	}

}
