/*
 * Binds rows of a room cursor to list items and keeps the user's room selection in a map from room
 * id to a Room object, where null means not selected. toggleSelection, setRooms and
 * restoreSelection write that map and refresh the list; bindView reads it to highlight rows, and
 * getSelectedRooms and getSelectionState read it back out. The cursor must provide the _id,
 * room_type, room_name, room_addr, city and equipments columns. In SINGLE mode each row also
 * offers a QR-code button that opens RoomQRCodeActivity for that room.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.RoomQRCodeActivity;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.other.SelectMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 会议室信息表(从数据库查询数据)
 * 
 */
public class RoomCursorAdapter extends CursorAdapter {

	private LayoutInflater inflater;

	/**
	 * Keys are room ids; a key mapped to null counts the same as a missing key for highlighting
	 * and for getSelectedRooms.
	 */
	private Map<Long, Object> selectedRooms;

	private Context context;

	private SelectMode mode;

	public RoomCursorAdapter(Context context, Cursor c, boolean autoRequery, SelectMode mode) {
		super(context, c, autoRequery);
		this.context = context;
		this.mode = mode;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedRooms = new HashMap<Long, Object>();
	}

	/**
	 * 打开会议室二维码
	 * 
	 * @param roomId
	 * @param roomName
	 */
	private void openQrCode(long roomId, String roomName) {
		Intent intent = new Intent(context, RoomQRCodeActivity.class);
		intent.putExtra("ROOM_ID_4_QRCODE", roomId);
		intent.putExtra("ROOM_NAME_4_QRCODE", roomName);
		context.startActivity(intent);
	}

	/**
	 * 设置会议室附属设备信息
	 * 
	 * @param equipments
	 * @param view
	 */
	private void bindEquipments(String equipments, View view) {
		// A throwaway Room parses the equipments string; each flag equal to 1 shows its icon and
		// any other value hides it.
		Room room = new Room();
		room.setEquipmentsValues(equipments);
		view.findViewById(R.id.equi_proj).setVisibility(room.getProjectors() == 1 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.equi_wifi).setVisibility(room.getWifi() == 1 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.equi_board).setVisibility(room.getWhiteBoard() == 1 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.equi_video).setVisibility(room.getVideoEquipment() == 1 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.equi_audio).setVisibility(room.getAudioEquipment() == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 用会议室列表替换选中的会议室
	 * 
	 * @param roomList
	 */
	private void replaceRooms(List<Room> roomList) {
		// Clears the map first, so a null list leaves nothing selected; only a non-null list
		// triggers a refresh.
		selectedRooms.clear();
		if (roomList != null) {
			for (Room room : roomList) {
				long id = room.getId();
				selectedRooms.put(id, room);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		if (inflater == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return inflater.inflate(R.layout.item_room, parent, false);
	}

	/**
	 * 切换会议室的选中状态
	 * 
	 * @param id
	 * @param room
	 */
	public void toggleSelection(long id, Object room) {
		// If the id is already selected, its entry is set to null (deselected); otherwise the
		// given object is stored. Toggling id 5 twice with room r stores r, then null.
		if (selectedRooms.containsKey(id) && selectedRooms.get(id) != null) {
			room = null;
		}
		selectedRooms.put(id, room);
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		View body = view.findViewById(R.id.body);
		TextView id = (TextView) view.findViewById(R.id.room_id);
		final long roomId = cursor.getLong(cursor.getColumnIndex("_id"));
		id.setText(String.valueOf(roomId));

		TextView type = (TextView) view.findViewById(R.id.room_type);
		int roomType = cursor.getInt(cursor.getColumnIndex("room_type"));
		type.setText(String.valueOf(roomType));

		TextView name = (TextView) view.findViewById(R.id.room_name);
		final String roomName = cursor.getString(cursor.getColumnIndex("room_name"));
		name.setText(roomName);

		((TextView) view.findViewById(R.id.room_addr)).setText(cursor.getString(cursor.getColumnIndex("room_addr")));
		((TextView) view.findViewById(R.id.room_city)).setText(cursor.getString(cursor.getColumnIndex("city")));
		bindEquipments(cursor.getString(cursor.getColumnIndex("equipments")), view);

		// 背景色设置
		if (selectedRooms.containsKey(roomId) && selectedRooms.get(roomId) != null) {
			body.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
		} else {
			body.setBackgroundResource(R.drawable.bg_clickable);
		}

		// 二维码
		ImageButton roomQr = (ImageButton) view.findViewById(R.id.room_qr);
		// The QR button is hidden unless the mode is SINGLE.
		if (mode != SelectMode.SINGLE) {
			roomQr.setVisibility(View.GONE);
		} else {
			roomQr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// roomId and roomName are final values captured for this row, so a click opens
					// the QR code of the row the view was bound to.
					openQrCode(roomId, roomName);
				}
			});
		}
	}

	/**
	 * 设置选中的room列表
	 * 
	 * @param roomList
	 */
	public void setRooms(List<Room> roomList) {
		replaceRooms(roomList);
	}

	/**
	 * 恢复选中状态
	 * 
	 * @param roomIds
	 *            (key是会议室id，value为是否选中)
	 */
	public void restoreSelection(Map<String, Boolean> roomIds) {
		// Null or empty input leaves the current selection unchanged.
		if (roomIds == null || roomIds.isEmpty()) {
			return;
		}

		Cursor cursor = getCursor();
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			// Walks every cursor row. Rows marked true get a new Room built from the id, name and
			// type columns; all other rows, including ids missing from the map, are put as null,
			// which clears any earlier selection for them.
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				Boolean userSelection = roomIds.get(String.valueOf(id));
				boolean isUserSelected = userSelection == null ? false : userSelection.booleanValue();
				Room room = null;
				if (isUserSelected) {
					room = new Room();
					String name = cursor.getString(cursor.getColumnIndex("room_name"));
					int type = cursor.getInt(cursor.getColumnIndex("room_type"));
					room.setId(id);
					room.setName(name);
					room.setType(type);
				}
				this.selectedRooms.put(id, room);
				cursor.moveToNext();
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 得到用户选中的房间列表
	 * 
	 * @return
	 */
	public List<Room> getSelectedRooms() {
		List<Room> list = new ArrayList<Room>();
		if (selectedRooms != null) {
			Set<Long> keys = selectedRooms.keySet();
			// Only non-null Room values are returned, in HashMap iteration order rather than
			// cursor order.
			for (Long key : keys) {
				Object val = selectedRooms.get(key);
				if (val instanceof Room) {
					list.add((Room) val);
				}
			}
		}
		return list;
	}

	/**
	 * 得到所有会议室选中状态
	 * 
	 * @return
	 */
	public Map<String, Boolean> getSelectionState() {
		Map<String, Boolean> result = new HashMap<String, Boolean>();

		Cursor cursor = getCursor();
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				// Every cursor row appears in the result, keyed by its id as a string, in the same
				// form restoreSelection accepts.
				result.put(String.valueOf(id), this.selectedRooms.get(id) == null ? false : true);
				cursor.moveToNext();
			}
		}

		return result;
	}
}
