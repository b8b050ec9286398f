/*
 * Shows rooms queried by company ID through a cursor loader. The SelectMode extra chooses how a
 * tap behaves: SINGLE opens the room editor, and MULT lets the user pick rooms. Picked rooms live
 * in the RoomCursorAdapter. saveChosenRooms writes them to getSettings(), and onLoadFinished reads
 * them back each time a new cursor arrives, so a reload keeps the selection. A broadcast to
 * onReceive forces a reload, and the chosen-item refresh broadcast is then sent once.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.other.RoomListLoader;
import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.other.widget.RoomCursorAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomListActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Kept so onReceive can call forceLoad on the loader started in onCreate.
	 */
	private Loader<Cursor> cursorLoader;
	private PullToRefreshListView pullToRefreshList;

	private Button searchButton;

	long lecturerId; // 主讲人

	/**
	 * Read from the ITEM_CHOICE_TYPE extra. MULT turns on selection and the form buttons, and
	 * SINGLE opens the editor on tap.
	 */
	SelectMode choiceType;

	Schedule.ScheType scheduleType;

	/**
	 * Replaces the adapter's selection with a one-element list. So in MULT mode with LOCAL_SCHE
	 * only the last tapped room stays chosen: tapping A and then B leaves just B.
	 */
	private void selectRoom(Room room) {
		RoomCursorAdapter adapter = (RoomCursorAdapter) getListAdapter();
		List<Room> list = new ArrayList<Room>();
		list.add(room);
		adapter.setRooms(list);
	}

	void openRoomEditor(Room room) {
		Intent intent = new Intent(this, RoomEditActivity.class);
		intent.putExtra("CONFER_ROOM_ID", room.getId());
		startActivity(intent);
	}

	// 标记重新加载列表
	private boolean dataChanged = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Set before forceLoad so the onLoadFinished that follows knows this load came from a
		// change and sends the chosen-item refresh broadcast.
		dataChanged = true;
		cursorLoader.forceLoad();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {

		setEmptyText(this.getString(R.string.now_no) + this.getString(R.string.room));
		// 使用扩展过的Loader进行查询
		return new RoomListLoader(this, this.getLoginResponse().getCompanyID(), scheduleType);
	}

	private void setSearchListener(boolean state) {
		// Passing null detaches the listener, so search only responds while a cursor is loaded.
		searchButton.setOnClickListener(state ? new RoomSearchClickListener(this) : null);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// The old cursor is going away, so the search listener, the adapter and the form buttons
		// are removed together.
		setSearchListener(false);
		setListAdapter(null);
		setFormButtonsVisibility(View.GONE);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor c) {

		pullToRefreshList.onRefreshComplete();

		// A new adapter is built for every cursor, so any earlier selection has to be restored
		// from settings below.
		RoomCursorAdapter adapter = new RoomCursorAdapter(this, c, true, choiceType);
		setListAdapter(adapter);

		if (choiceType == SelectMode.MULT) {
			this.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			// This is the selection stored earlier by saveChosenRooms. It may be null, and it is
			// passed to setRooms as it is.
			List<Room> rlist = getSettings().getSelectedRooms();

			System.out.println(" ##################### onLoadFinished MULT ");
			if (rlist != null) {
				System.out.println(" rlist size = " + rlist.size());
			}

			adapter.setRooms(rlist);
		}

		// Cleared first so only the load triggered by onReceive sends the broadcast, not later
		// reloads.
		if (dataChanged) {
			dataChanged = false;
			this.sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.CHOISED_ITEM");
		}

		setSearchListener(true);

		// The submit and cancel buttons appear only in MULT mode and only after data has arrived.
		if (choiceType == SelectMode.MULT) {
			setFormButtonsVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Room data is read back from the row's text views, so room_id and room_type must hold
		// decimal text or valueOf throws NumberFormatException.
		TextView room_id_TextView = (TextView) v.findViewById(R.id.room_id);
		TextView room_type_TextView = (TextView) v.findViewById(R.id.room_type);
		TextView room_name_TextView = (TextView) v.findViewById(R.id.room_name);

		long room_id = Long.valueOf(room_id_TextView.getText().toString());
		int room_type = Integer.valueOf(room_type_TextView.getText().toString());
		String room_name = room_name_TextView.getText().toString();

		Room room = new Room();
		room.setId(room_id);
		room.setName(room_name);
		room.setType(room_type);

		if (choiceType == SelectMode.MULT) {

			if (this.scheduleType == Schedule.ScheType.LOCAL_SCHE) {
				selectRoom(room);
			} else {
				RoomCursorAdapter adapter = (RoomCursorAdapter) getListAdapter();

				// Example: with CURR_LECTURER_ID 7, tapping the checked row whose id is 7 shows
				// the toast and returns, so that room stays selected. Tapping it while unchecked
				// still selects it. With lecturerId 0 this check is skipped.
				if (lecturerId > 0 && lecturerId == room_id) {// 会议室是当前演讲者 不能取消
					boolean hadChecked = adapter.getSelectionState().get(room_id + "");

					if (hadChecked) {
						Toast.makeText(this.getApp(), "演讲者(" + room_name + ")不能删除", Toast.LENGTH_LONG).show();
						return;
					}
				}

				adapter.toggleSelection(room_id, room);
			}

		} else if (choiceType == SelectMode.SINGLE) {
			openRoomEditor(room);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		try {

			// Only request code 911 in MULT mode restores the choice map from settings into the
			// adapter and then stores the resulting room list back. Any exception is only printed.
			if (choiceType == SelectMode.MULT && requestCode == 911) {
				Map<String, Boolean> slist = getSettings().getChoiceMap();
				RoomCursorAdapter adapter = (RoomCursorAdapter) getListAdapter();
				adapter.restoreSelection(slist);
				// 列表重新加载时按存下的选择恢复
				saveChosenRooms();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存选择并同步数据
	 */
	final void confirmSelection() {
		// The selection is stored before startSync runs.
		saveChosenRooms();
		startSync();
	}

	private void setupTitleBar() {
		// Defaults to room_mng. MULT switches the title to sel_room and wires submit and cancel
		// when the form buttons exist.
		int titleId = R.string.room_mng;
		switch (this.choiceType) {
		case MULT:
			titleId = R.string.sel_room;
			if (formButtons != null) {
				setupChoiceButtons();
			}
			break;
		case SINGLE:
			break;
		}

		// Only company admins get the add-room title button.
		if (getLoginResponse().isCompAdmin()) {
			setButton(false, R.drawable.title_btn_add, new AddRoomButtonListener(this));
		}

		setTitleText(getString(titleId));
	}

	private void setupChoiceButtons() {
		Button submit = (Button) formButtons.findViewById(R.id.submit_choise);
		submit.setOnClickListener(new RoomSubmitClickListener(this));

		Button cancel = (Button) formButtons.findViewById(R.id.cannel_choise);
		cancel.setOnClickListener(new CancelClickListener(this));
	}

	final void saveChosenRooms() {

		if (this.choiceType == SelectMode.MULT) {
			RoomCursorAdapter adapter = (RoomCursorAdapter) getListAdapter();
			getSettings().setSelectedRooms(adapter.getSelectedRooms());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_refresh_list);

		ensureListView();

		// Extras are read before setupTitleBar, which switches on choiceType, and before the
		// loader starts, because onCreateLoader uses scheduleType.
		choiceType = (SelectMode) this.getIntent().getSerializableExtra("ITEM_CHOICE_TYPE");
		scheduleType = (Schedule.ScheType) this.getIntent().getSerializableExtra("SCHEDULE_MEDIA_TYPE");
		lecturerId = this.getIntent().getLongExtra("CURR_LECTURER_ID", 0);
		showDataSync = this.getIntent().getBooleanExtra("SHOW_LIST_WITH_DATA_SYNC_BTN", false);
		setupTitleBar();
		setBackButton();

		// Looked up before initLoader because onLoadFinished and onLoaderReset set or clear its
		// listener.
		searchButton = (Button) findViewById(R.id.search_bar);
		registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.ROOM");
		// 使用扩展过的Loader进行查询
		cursorLoader = getSupportLoaderManager().initLoader(1015, null, this);

		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);

		pullToRefreshList.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_label_4_sync));
		pullToRefreshList.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_label_4_sync));
		pullToRefreshList.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.refreshing_label_4_sync));

		// Pull-to-sync is enabled only when SHOW_LIST_WITH_DATA_SYNC_BTN is true. Otherwise
		// pulling does nothing.
		pullToRefreshList.setMode(showDataSync ? Mode.PULL_FROM_START : Mode.DISABLED);

		pullToRefreshList.setOnRefreshListener(new RoomListRefreshListener(this));

	}

}
