/*
 * Shows the company contacts (users, departments and groups) from a ContactsCursorLoader in one of
 * three modes chosen by the USER_CHOICE_TYPE extra: SINGLE opens a detail screen, MULT lets the
 * user tick entries, and anything else gives the management title. onCreate starts loader 1012 and
 * onLoadFinished wraps each cursor in a new ContactsCursorAdapter. A REFRESH.USER broadcast sets
 * refreshRequested and forces a reload, and the next finished load then broadcasts
 * REFRESH.CHOISED_ITEM. In MULT mode the adapter holds the selection, settings keep a copy, and
 * that copy is restored after a result with request code 908. A letter overlay window is added in
 * onCreate and removed in onDestroy.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.entity.Department;
import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.entity.IConstacts;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.other.ContactsCursorLoader;
import cn.com.ralreria.conferencemanager.other.ContactsQueryMode;
import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.other.widget.CommLetterPositionView;
import cn.com.ralreria.conferencemanager.other.widget.ContactType;
import cn.com.ralreria.conferencemanager.other.widget.ContactsCursorAdapter;
import cn.com.ralreria.conferencemanager.other.widget.MoreActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

/**
 * 联系人界面
 */
public class ContactsActivity extends BaseListActivity implements LoaderCallbacks<Cursor>, MoreActionListener {

	/**
	 * Passed to every adapter built in onLoadFinished.
	 */
	CommLetterPositionView letterPositionView = null;
	/**
	 * True from a refresh broadcast until the next finished load consumes it.
	 */
	private boolean refreshRequested = false;
	/**
	 * Set once in onCreate and never null afterwards, because a missing extra maps to NULL; every
	 * MULT check below depends on it.
	 */
	SelectMode choiceType; // 用户选择类型

	private Loader<Cursor> cursorLoader;
	TextView overlayView;
	HideLetterHintTask overlayHelper;

	private PullToRefreshListView refreshList;
	private Button searchButton;

	/**
	 * Does nothing outside MULT mode; the cast assumes the list adapter is the
	 * ContactsCursorAdapter set in onLoadFinished.
	 */
	final void saveCheckedIds() { // 将选中的用户ID保存到app中
		if (choiceType == SelectMode.MULT) {
			ContactsCursorAdapter ca = (ContactsCursorAdapter) getListAdapter();
			this.getSettings().setSelectedContacts(ca.getSelectedItems());
		}
	}

	/**
	 * Stores the adapter's checked map, the same settings map that onActivityResult reads for
	 * request 908 and that ContactsSearchActivity loads in MULT mode.
	 */
	final void saveUncheckedIds() { // 将未选中的用户ID保存到app中
		if (choiceType == SelectMode.MULT) {
			ContactsCursorAdapter ca = (ContactsCursorAdapter) getListAdapter();
			this.getSettings().setChoiceMap(ca.getCheckedMap());
		}
	}

	/**
	 * The overlay is its own window that neither takes focus nor receives touches, so it floats
	 * over the list without blocking input and starts hidden. Because it is added directly through
	 * WindowManager, onDestroy must remove it.
	 */
	private void initOverlay() {
		overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.part_overlay, null);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayView, lp);
		overlayView.setVisibility(View.GONE);

		overlayHelper = new HideLetterHintTask(this);
	}

	/**
	 * ContactType.valueOf throws IllegalArgumentException for type text that is not a constant
	 * name. For USER the text goes to showName; for DEPT and GROUP it goes to name.
	 */
	private IConstacts createContact(long id, String name, String typeName) {
		ContactType type = ContactType.valueOf(typeName);
		IConstacts contact = null;
		switch (type) {
		case USER:
			User user = new User();
			contact = user;
			user.setId(id);
			user.setShowName(name);
			break;
		case DEPT:
			Department department = new Department();
			contact = department;
			department.setId(id);
			department.setName(name);
			break;
		case GROUP:
			Group group = new Group();
			contact = group;
			group.setId(id);
			group.setName(name);
			break;
		}
		return contact;
	}

	/**
	 * A null listener leaves the search button inert while no cursor is loaded.
	 */
	private void setSearchEnabled(boolean enabled) {
		searchButton.setOnClickListener(enabled ? new ContactsSearchClickListener(this) : null);

	}

	/**
	 * Saves the current selection before starting the sync, so the next onLoadFinished can reapply
	 * it through getSelectedContacts.
	 */
	final void refreshSelection() {
		saveCheckedIds();
		startSync();
	}

	/**
	 * In MULT mode this also wires the done and cancel buttons, skipped when formButtons is null.
	 */
	private void updateTitle() {
		int titleRes;
		switch (choiceType) {
		case SINGLE:
			titleRes = R.string.contacts;
			break;
		case MULT:
			titleRes = R.string.user_sel;
			if (formButtons != null) {
				bindChoiceButtons();
			}
			break;
		case NULL:
		default:
			titleRes = R.string.user_mng;
			break;
		}
		setTitleText(getString(titleRes));
	}

	private void bindChoiceButtons() {
		formButtons.findViewById(R.id.submit_choise).setOnClickListener(new ContactsDoneClickListener(this));
		formButtons.findViewById(R.id.cannel_choise).setOnClickListener(new ContactsCancelClickListener(this));

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		System.out.println(" ####  onCreateLoader ");
		// Registers for REFRESH.USER even when showDataSync was false in onCreate.
		registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.USER");
		return new ContactsCursorLoader(this, getLoginResponse().getCompanyID(), ContactsQueryMode.ALL);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		refreshRequested = true; // 同步结束，标识显示时给出提示
		// Reruns the query; onLoadFinished sees the flag and sends the follow-up broadcast.
		cursorLoader.forceLoad();
		System.out.println(" ####  refresh ");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// While no cursor is available it drops the adapter, disables search and hides the MULT
		// form buttons.
		setSearchEnabled(false);
		setListAdapter(null);
		System.out.println(" #### onLoaderReset ");
		if (choiceType == SelectMode.MULT) {
			setFormButtonsVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		refreshList.onRefreshComplete();
		System.out.println(" ####  加载完毕" + data.getCount());

		ContactsCursorAdapter c = null;
		if (choiceType == SelectMode.MULT) {
			// Only the MULT adapter gets this activity as its MoreActionListener, so onMoreClick
			// is called only in that mode.
			c = new ContactsCursorAdapter(this, data, true, letterPositionView, this, shouldCheckCompany());
		} else {
			c = new ContactsCursorAdapter(this, data, true, letterPositionView, shouldCheckCompany());
		}
		setListAdapter(c);
		if (choiceType == SelectMode.MULT) {
			getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// The adapter is replaced on every load, so the saved selection must be reapplied each
			// time.
			c.setSelection(this.getSettings().getSelectedContacts());
		}
		if (refreshRequested) {
			// Cleared before broadcasting so one refresh produces exactly one notification.
			refreshRequested = false;
			sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.CHOISED_ITEM");
		}
		this.setSearchEnabled(true);
		setListShown(true);// 恢复
		if (choiceType == SelectMode.MULT) {
			setFormButtonsVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The id, name and type are read back from the row's item_id, show_name and item_type text
		// views; Long.valueOf throws if the id text is not numeric.
		String tId = ((TextView) v.findViewById(R.id.item_id)).getText().toString();
		long clickedId = Long.valueOf(tId);
		String showName = ((TextView) v.findViewById(R.id.show_name)).getText().toString();
		String typeName = ((TextView) v.findViewById(R.id.item_type)).getText().toString();

		System.out.println(" clicked  id = " + tId + " , name = " + showName + " , type = " + typeName);

		System.out.println(" adapter class = " + getListAdapter().getClass().getName());
		System.out.println(" l adapter class = " + l.getAdapter().getClass().getName());

		if (choiceType == SelectMode.MULT) {
			IConstacts item = createContact(clickedId, showName, typeName);

			System.out.println(l.getAdapter().getClass().getName());
			ContactsCursorAdapter mAdapter = (ContactsCursorAdapter) getListAdapter();
			// The key joins a type letter to the id so equal ids of different kinds stay apart,
			// e.g. user 42 gives "U42" and department 42 gives "D42".
			String prefix = "";
			if (item instanceof User) {
				prefix = "U";
			} else if (item instanceof Department) {
				prefix = "D";
			} else if (item instanceof Group) {
				prefix = "G";
			}
			mAdapter.toggleItem(prefix + tId, item);

		} else if (choiceType == SelectMode.SINGLE) {

			// Department and group rows open DeptUserActivity, with IS_DEPT_VIEW telling which;
			// every other type is treated as a user.
			boolean isDept = ContactType.DEPT.name().equals(typeName);
			boolean isGroup = ContactType.GROUP.name().equals(typeName);

			if (isDept || isGroup) {
				Intent intent = new Intent(this, DeptUserActivity.class);
				System.out.println(" put is dept ? " + isDept);
				intent.putExtra("IS_DEPT_VIEW", isDept);
				intent.putExtra("DEPT_OR_GROUP_ID", Long.valueOf(tId));
				intent.putExtra("DEPT_OR_GROUP_NAME", showName);
				startActivity(intent);

			} else {
				Intent intent = new Intent(this, UserDetailActivity.class);
				intent.putExtra("USER_ID_4_LOAD_DETAIL_INFO", Long.valueOf(tId));
				startActivity(intent);
			}
		}
	}

	/**
	 * IS_DEPT_VIEW is the inverse of isUser, and SHOW_ITME_DETAIL is always false on this path.
	 */
	@Override
	public void onMoreClick(boolean isUser, long dataId, String name) {
		Intent intent = new Intent(this, DeptUserActivity.class);
		intent.putExtra("IS_DEPT_VIEW", !isUser);
		intent.putExtra("DEPT_OR_GROUP_ID", dataId);
		intent.putExtra("DEPT_OR_GROUP_NAME", name);
		intent.putExtra("SHOW_ITME_DETAIL", false);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (choiceType == SelectMode.MULT) {
				// For request code 908 the choice map in settings, which the search screen writes
				// in onDestroy, is reapplied to the adapter. Any exception, such as a null adapter
				// before the first load, is printed and ignored.
				if (requestCode == 908) {
					Map<String, Boolean> checkedMap = this.getSettings().getChoiceMap();
					ContactsCursorAdapter mAdapter = (ContactsCursorAdapter) getListAdapter();
					mAdapter.restoreChecked(checkedMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_refresh_contacts);

		// Text that is not a SelectMode name makes valueOf throw and stops onCreate.
		String typeName = this.getIntent().getStringExtra("USER_CHOICE_TYPE");
		if (typeName == null) {
			choiceType = SelectMode.NULL;
		} else {
			choiceType = SelectMode.valueOf(typeName);
		}

		showDataSync = this.getIntent().getBooleanExtra("SHOW_LIST_WITH_DATA_SYNC_BTN", false);
		if (showDataSync) {
			registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.USER");
		}
		System.out.println("ctype:" + choiceType.name());
		this.ensureListView();
		updateTitle();
		setBackButton();

		letterPositionView = (CommLetterPositionView) findViewById(R.id.letter_position);
		letterPositionView.setOnTouchingLetterChangedListener(new ContactsAlphaIndexListener(this));
		setEmptyText(getString(R.string.no_data));
		// create the loader
		cursorLoader = this.getSupportLoaderManager().initLoader(1012, null, this);

		// The pull labels describe a data sync; pulling is handled by ContactsRefreshListener.
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
		refreshList.getLoadingLayoutProxy().setReleaseLabel(this.getString(R.string.release_label_4_sync));
		refreshList.getLoadingLayoutProxy().setPullLabel(this.getString(R.string.pull_label_4_sync));
		refreshList.getLoadingLayoutProxy().setRefreshingLabel(this.getString(R.string.refreshing_label_4_sync));
		refreshList.setOnRefreshListener(new ContactsRefreshListener(this));

		initOverlay();
		searchButton = (Button) this.findViewById(R.id.search_bar);

	}

	/**
	 * Removes the overlay window added in initOverlay before the base teardown.
	 */
	@Override
	public void onDestroy() {
		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
		super.onDestroy();
	}

}
