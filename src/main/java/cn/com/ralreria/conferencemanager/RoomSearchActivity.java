/*
 * Searches rooms by keyword with a RoomSearchLoader and lists the results. The intent's SelectMode
 * picks the behaviour: in MULT mode a tap toggles the room in checkedMap and in the adapter, and
 * in SINGLE mode a tap opens RoomEditActivity. onCreate must read the extras before the loader is
 * created, because onCreateLoader needs scheduleType. searchRooms sets the keyword and forces a
 * load, and onLoadFinished swaps in a new adapter and, in MULT mode, restores the checks from the
 * map.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.other.RoomSearchLoader;
import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.other.widget.RoomCursorAdapter;

import java.util.Map;

/**
 * 会议室搜索。多选时在会议室列表存下的选中状态上增减，返回后列表按它恢复选择。
 */
public class RoomSearchActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Created in onCreate by initLoader; searchRooms casts it to RoomSearchLoader to set the
	 * keyword.
	 */
	private Loader<Cursor> cursorLoader;
	/**
	 * Maps room ids, stored as strings, to whether each room is chosen. It is loaded only in MULT
	 * mode from getSettings().getChoiceMap() and stays null in every other mode.
	 */
	private Map<String, Boolean> checkedMap;
	private SelectMode choiceType;
	private Schedule.ScheType scheduleType;
	/**
	 * 0 when the intent carries no lecturer, which switches the lecturer check off because it
	 * needs a value above 0.
	 */
	private long lecturerId;

	final void searchRooms(String keyword) {
		// An empty keyword does nothing, so the old results stay. Otherwise the list shows as
		// loading until onLoadFinished runs.
		if (!keyword.equals("")) {
			setListShown(false);
			((RoomSearchLoader) cursorLoader).setKeyword(keyword);
			cursorLoader.forceLoad();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Built with the company id and the schedule type read in onCreate; the keyword is
		// supplied later by searchRooms.
		return new RoomSearchLoader(this, getLoginResponse().getCompanyID(), scheduleType);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		setListAdapter(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// A null cursor keeps the current adapter, but the list is still shown again below.
		if (c != null) {
			RoomCursorAdapter adapter = new RoomCursorAdapter(this, c, true, choiceType);
			setListAdapter(adapter);
			if (choiceType == SelectMode.MULT) {
				adapter.restoreSelection(checkedMap);
			}
		}
		setListShown(true);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Id, name and type are read back from the row's text views, so the row must hold numeric
		// text in room_id and room_type or parsing throws.
		long roomId = Long.valueOf(((TextView) v.findViewById(R.id.room_id)).getText().toString());
		Room room = new Room();
		room.setId(roomId);
		room.setName(((TextView) v.findViewById(R.id.room_name)).getText().toString());
		room.setType(Integer.valueOf(((TextView) v.findViewById(R.id.room_type)).getText().toString()));

		if (choiceType == SelectMode.MULT) {
			RoomCursorAdapter adapter = (RoomCursorAdapter) getListAdapter();
			String key = String.valueOf(roomId);
			// A room missing from the map counts as unchecked.
			boolean checked = Boolean.TRUE.equals(checkedMap.get(key));
			if (scheduleType == Schedule.ScheType.LOCAL_SCHE) {
				// 本地会议只能选一个会议室
				for (String k : checkedMap.keySet()) {
					checkedMap.put(k, false);
				}
				checkedMap.put(key, true);
				// The whole selection is redrawn from the map instead of toggling one row, because
				// other rows may just have been cleared.
				adapter.restoreSelection(checkedMap);
			} else if (lecturerId > 0 && lecturerId == roomId && checked) {
				Toast.makeText(this.getApp(), "演讲者(" + room.getName() + ")不能删除", Toast.LENGTH_LONG).show();
			} else {
				// The map and the adapter are flipped together so their selections stay matched.
				checkedMap.put(key, !checked);
				adapter.toggleSelection(roomId, room);
			}
		} else if (choiceType == SelectMode.SINGLE) {
			Intent intent = new Intent(this, RoomEditActivity.class);
			intent.putExtra("CONFER_ROOM_ID", roomId);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_search);
		choiceType = (SelectMode) getIntent().getSerializableExtra("ITEM_CHOICE_TYPE");
		scheduleType = (Schedule.ScheType) getIntent().getSerializableExtra("SCHEDULE_MEDIA_TYPE");
		lecturerId = getIntent().getLongExtra("CURR_LECTURER_ID", 0);
		if (choiceType == SelectMode.MULT) {
			checkedMap = getSettings().getChoiceMap();
		}
		setTitleText("搜索会议室");
		setBackButton();
		((EditText) findViewById(R.id.search_text)).setOnEditorActionListener(new RoomSearchEditorListener(this));
		ensureListView();
		// For this loader id, initLoader returns the loader the manager already keeps, if there is
		// one, and otherwise calls onCreateLoader.
		cursorLoader = getSupportLoaderManager().initLoader(1018, null, this);
		// A blank empty text means nothing is shown before the first search.
		setEmptyText("");
		setListShown(true);
	}
}
