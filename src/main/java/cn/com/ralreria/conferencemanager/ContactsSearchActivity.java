/*
 * Searches contacts by keyword within an area and organisation passed in the intent, with results
 * from a ContactsSearchCursorLoader on loader 1017. doSearch sets the keyword on the existing
 * loader and forces a load, and onLoadFinished wraps the cursor in a ContactsCursorAdapter. In
 * MULT mode it shares the choice map with the contacts list: the map is read from settings in
 * onCreate, toggled on each tap, reapplied to each result adapter, and written back in onDestroy.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.other.ContactsSearchCursorLoader;
import cn.com.ralreria.conferencemanager.other.SelectMode;
import cn.com.ralreria.conferencemanager.other.widget.CommLetterPositionView;
import cn.com.ralreria.conferencemanager.other.widget.ContactsCursorAdapter;

import java.io.Serializable;
import java.util.Map;

public class ContactsSearchActivity extends BaseListActivity implements LoaderCallbacks<Cursor> {
	private ContactGroupType searchArea;
	private long orgId;
	private Loader<Cursor> cursorLoader;

	private EditText searchText;
	private Map<String, Boolean> checkedMap = null;
	private InputMethodManager inputMethod;
	SelectMode choiceType;

	/**
	 * Blank or whitespace-only keywords are ignored and the previous results stay shown. Otherwise
	 * the keyboard is hidden and the list shows loading until onLoadFinished.
	 */
	void doSearch(String keyword) {
		if (!keyword.trim().equals("")) {
			inputMethod.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			setListShown(false);
			((ContactsSearchCursorLoader) cursorLoader).setKeyword(keyword);
			cursorLoader.forceLoad();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		return new ContactsSearchCursorLoader(this, this.getLoginResponse().getCompanyID(), searchArea, orgId);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		this.setListAdapter(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor data) {
		// A null cursor keeps the current adapter, but the list is still shown again.
		if (data != null) {
			// A new CommLetterPositionView that is never added to the screen satisfies the
			// adapter's constructor.
			ContactsCursorAdapter adapter = new ContactsCursorAdapter(this, data, true, new CommLetterPositionView(this), shouldCheckCompany());
			this.setListAdapter(adapter);
			if (choiceType == SelectMode.MULT) {
				getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				adapter.restoreChecked(checkedMap);
			}

		}

		setListShown(true);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String tId = ((TextView) v.findViewById(R.id.item_id)).getText().toString();
		long clickedId = Long.valueOf(tId);
		String showName = ((TextView) v.findViewById(R.id.show_name)).getText().toString();
		if (choiceType == SelectMode.MULT) {
			ContactsCursorAdapter mAdapter = (ContactsCursorAdapter) l.getAdapter();
			User u = new User();
			u.setId(clickedId);
			u.setShowName(showName);
			// Only users are picked here, so the key always has the "U" prefix that
			// ContactsActivity uses. A missing entry counts as unselected, so the first tap stores
			// true.
			String key = "U" + tId;
			boolean selected = Boolean.TRUE.equals(checkedMap.get(key));
			checkedMap.put(key, !selected);
			mAdapter.toggleItem(key, u);
		} else if (choiceType == SelectMode.SINGLE) {
			Intent intent = new Intent(this, UserDetailActivity.class);
			intent.putExtra("USER_ID_4_LOAD_DETAIL_INFO", clickedId);
			startActivity(intent);
		}
	}

	/**
	 * Click handler: trims the field and delegates to doSearch(String).
	 */
	public void doSearch(View view) {
		String keyword = searchText.getText().toString().trim();
		doSearch(keyword);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		String typeName = this.getIntent().getStringExtra("USER_CHOICE_TYPE");
		if (typeName == null) {
			choiceType = SelectMode.NULL;
		} else {
			choiceType = SelectMode.valueOf(typeName);
		}
		if (choiceType == SelectMode.MULT) {
			checkedMap = this.getSettings().getChoiceMap();
		}
		Intent intent = getIntent();
		// When the extras are absent, the org id defaults to 0 and the area to COMP.
		orgId = intent.getLongExtra("USER_SEARCH_ORAG_IN", 0L);
		Serializable area = intent.getSerializableExtra("USER_SEARCH_AREA");
		searchArea = area == null ? ContactGroupType.COMP : (ContactGroupType) area;
		inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		searchText = (EditText) findViewById(R.id.search_text);
		searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
		setBackButton();

		setTitleText(getString(R.string.title_user_search));
		this.ensureListView();
		cursorLoader = this.getSupportLoaderManager().initLoader(1017, null, this);
		// A blank empty text and a shown list keep the new screen from showing a loading or
		// no-data state before the first search.
		setEmptyText("");
		setListShown(true);
	}

	/**
	 * Writes the toggled map back so ContactsActivity can restore it for request code 908.
	 */
	@Override
	public void onDestroy() {

		if (choiceType == SelectMode.MULT) {
			getSettings().setChoiceMap(checkedMap);
		}
		super.onDestroy();
	}

}
