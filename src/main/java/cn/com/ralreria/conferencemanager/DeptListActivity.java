/*
 * Lists the departments or groups of the logged-in company from a cursor loader, with the
 * IS_DEPT_MODEL extra choosing which. In SINGLE mode the screen manages entries: the title button
 * adds one, and tapping a row opens DeptEditActivity. In MULT mode with groups, rows toggle a
 * multi-selection that is seeded from and written back to the settings object. A refresh broadcast
 * for the matching action forces the loader to run again.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.entity.Group;
import cn.com.ralreria.conferencemanager.other.ContactsCursorLoader;
import cn.com.ralreria.conferencemanager.other.ContactsQueryMode;
import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.other.widget.DepartmentCursorAdapter;

/**
 * 部门、群组列表
 * 
 * 当isDeptModel为true时,该页为部门列表
 */
public class DeptListActivity extends BaseListActivity implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
	private boolean isDeptModel;
	/**
	 * Comes from the ITEM_CHOICE_TYPE extra and controls the title, the bottom bar and what a row
	 * tap does.
	 */
	SelectMode choiceType;

	private android.support.v4.content.Loader<Cursor> cursorLoader;

	/**
	 * The extra keys match those DeptEditActivity reads; a deptId of -1 opens it in create mode.
	 */
	void openEditor(long deptId, String deptName) {
		Intent intent = new Intent(this, DeptEditActivity.class);
		intent.putExtra("IS_DEPT_MODEL", isDeptModel);
		intent.putExtra("DEPTMENT_ID", deptId);
		intent.putExtra("DEPTMENT_NAME", deptName);
		startActivity(intent);
	}

	private void initTitle() {
		// The default title is kept for MULT and NULL modes; only SINGLE replaces it with a
		// management title.
		int titleId = R.string.sel_group;
		switch (choiceType) {
		case SINGLE:
			titleId = isDeptModel ? R.string.dept_mng : R.string.group_mng;
			setButton(false, R.drawable.title_btn_add, new DeptListAddListener(this));
			break;
		case MULT:
			// The select bar is shown only when the layout provides formButtons.
			if (formButtons != null){
				showSelectBar();
			}
			break;
		default:
			break;
		}
		setTitleText(getString(titleId));
	}

	private void showSelectBar() {
		formButtons.setVisibility(View.VISIBLE);
		Button confirm = (Button) formButtons.findViewById(R.id.submit_choise);
		confirm.setOnClickListener(new DeptListConfirmListener(this));

		Button close = (Button) formButtons.findViewById(R.id.cannel_choise);
		close.setOnClickListener(new DeptListCloseListener(this));
	}

	/**
	 * Only MULT mode saves anything. The adapter's selected groups go into settings for the screen
	 * that started this list to read.
	 */
	final void confirmSelection() {
		if (choiceType == SelectMode.MULT) {
			DepartmentCursorAdapter adapter = (DepartmentCursorAdapter) getListAdapter();
			getSettings().setSelectedGroups(adapter.getSelectedGroups());
		}

	}


	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Triggered by the refresh action registered in onCreateLoader.
		cursorLoader.forceLoad();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupListLayout();
		isDeptModel = getIntent().getBooleanExtra("IS_DEPT_MODEL", true);
		String choiceStr = getIntent().getStringExtra("ITEM_CHOICE_TYPE");
		// With no extra, the mode is NULL, and tapping a row does nothing.
		if (choiceStr == null) {
			choiceType = SelectMode.NULL;
		} else {
			// valueOf throws IllegalArgumentException for a name that is not a SelectMode
			// constant.
			choiceType = SelectMode.valueOf(choiceStr);
		}
		initTitle();
		setBackButton();
		cursorLoader = getSupportLoaderManager().initLoader(1012, null, this);
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Besides building the loader, this sets the empty-list text and registers for the same
		// refresh action that DeptEditActivity broadcasts for this mode.
		setEmptyText(getString(R.string.now_no) + getString(isDeptModel ? R.string.dept : R.string.group));
		registerActionReceiver(isDeptModel ? "cn.com.ralreria.conferencemanager.REFRESH.DEPT"
				: "cn.com.ralreria.conferencemanager.REFRESH.GROUP");

		return new ContactsCursorLoader(this, getLoginResponse().getCompanyID(), isDeptModel ? ContactsQueryMode.DEPT
				: ContactsQueryMode.GROUP);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		setListAdapter(null);
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
		// A new adapter is built for every finished load, so the selection is restored from
		// settings each time.
		DepartmentCursorAdapter listAdapter = new DepartmentCursorAdapter(this, cursor, true);
		setListAdapter(listAdapter);

		if (choiceType == SelectMode.MULT) {
			// Only groups support multi-selection; departments in MULT mode are shown but cannot
			// be selected.
			if (!isDeptModel) {
				getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				listAdapter.setGroups(getSettings().getSelectedGroups());
			}
		}
	}

	@Override
	public void onListItemClick(final ListView list, final View view, final int index, final long row) {
		super.onListItemClick(list, view, index, row);
		TextView idView = (TextView) view.findViewById(R.id.dept_id);
		TextView nameText = (TextView) view.findViewById(R.id.name);
		// The id is parsed from the row's dept_id text; Long.valueOf throws NumberFormatException
		// if that text is not a number.
		long id = Long.valueOf(idView.getText().toString());
		String name = nameText.getText().toString();

		if (choiceType == SelectMode.MULT) {
			if (!isDeptModel) {
				DepartmentCursorAdapter adapter = (DepartmentCursorAdapter) getListAdapter();
				Group group = new Group();
				group.setId(id);
				group.setName(name);

				// Adds the group to the adapter's selection or removes it, keyed by id;
				// confirmSelection later copies that selection into settings.
				adapter.toggleSelection(id, group);
			}
		} else if (choiceType == SelectMode.SINGLE) {
			openEditor(id, name);
		}
	}
}
