/*
 * Lists the users of one department or group, with the DEPT_OR_GROUP_ID extra as the key and
 * IS_DEPT_VIEW choosing the query mode. Rows come from a cursor loader into an adapter that also
 * drives the side letter index. The search button works only while a loaded cursor is in place. A
 * USER refresh broadcast forces a reload. Tapping a row opens UserDetailActivity unless
 * SHOW_ITME_DETAIL was false.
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

import cn.com.ralreria.conferencemanager.other.ContactsCursorLoader;
import cn.com.ralreria.conferencemanager.other.ContactsQueryMode;
import cn.com.ralreria.conferencemanager.other.widget.CommLetterPositionView;
import cn.com.ralreria.conferencemanager.other.widget.ContactsCursorAdapter;

/**
 * 显示部门、群组中的用户信息列表
 */
public class DeptUserActivity extends BaseListActivity implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
	boolean isDeptView;
	/**
	 * Defaults to 0 when the extra is absent, and is passed to the loader as the key for the
	 * query.
	 */
	long deptOrGroupId;
	private String deptOrGroupName;
	private boolean showDetail;
	private Button searchButton;
	private android.support.v4.content.Loader<Cursor> cursorLoader;
	CommLetterPositionView letterPosition = null;

	/**
	 * Passing null as the listener turns search off; onLoadFinished and onLoaderReset toggle it.
	 */
	private void setSearchEnabled(boolean enable) {
		searchButton.setOnClickListener(enable ? new DeptUserSearchListener(this) : null);
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The receiver is registered when the loader is created, so onReceive can reload this
		// list.
		registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.USER");

		System.out.println(" ######## is dept:" + isDeptView);
		return new ContactsCursorLoader(this, deptOrGroupId,
				isDeptView ? ContactsQueryMode.USER_IN_DEPT : ContactsQueryMode.USER_ID_GROUP);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		cursorLoader.forceLoad();
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		// The adapter is gone, so search is disabled until the next load finishes.
		setSearchEnabled(false);
		setListAdapter(null);
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
		System.out.println(" ######## cursor is closed :" + cursor.isClosed());
		// letterPosition must already be looked up, which onCreate does before initLoader.
		setListAdapter(new ContactsCursorAdapter(this, cursor, true, letterPosition, shouldCheckCompany()));
		setSearchEnabled(true);
	}

	@Override
	public void onListItemClick(final ListView list, final View view, final int index, final long row) {
		super.onListItemClick(list, view, index, row);
		if (showDetail) {
			// The user id is read from the row's hidden item_id text and parsed as a long for the
			// detail screen.
			TextView idView = (TextView) view.findViewById(R.id.item_id);
			String strId = idView.getText().toString();
			Intent intent = new Intent(this, UserDetailActivity.class);
			intent.putExtra("USER_ID_4_LOAD_DETAIL_INFO", Long.valueOf(strId));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(shouldCheckCompany() ? R.layout.fragment_contacts_pcms : R.layout.fragment_contacts);

		isDeptView = getIntent().getBooleanExtra("IS_DEPT_VIEW", true);
		System.out.println(" get is dept ? " + isDeptView);
		deptOrGroupId = getIntent().getLongExtra("DEPT_OR_GROUP_ID", 0l);
		deptOrGroupName = getIntent().getStringExtra("DEPT_OR_GROUP_NAME");
		// The same flag also hides the search view, so a list without details has no search.
		showDetail = getIntent().getBooleanExtra("SHOW_ITME_DETAIL", true);
		searchButton = (Button) findViewById(R.id.search_bar);
		findViewById(R.id.search_view).setVisibility(showDetail ? View.VISIBLE : View.GONE);
		setTitleText(deptOrGroupName);
		setBackButton();
		ensureListView();
		letterPosition = (CommLetterPositionView) findViewById(R.id.letter_position);
		letterPosition.setOnTouchingLetterChangedListener(new DeptUserLetterListener(this));
		setEmptyText(getString(R.string.no_data));

		// Loader creation and the first load start here, after all views the callbacks touch are
		// set up.
		cursorLoader = getSupportLoaderManager().initLoader(1018, null, this);
	}
}
