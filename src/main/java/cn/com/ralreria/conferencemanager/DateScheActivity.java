/*
 * Lists one day's schedule entries for the logged-in user, with the day taken from the
 * THE_DAY_FOR_SCHE_SHOW extra. onCreate rejects a missing or blank day with a toast and finishes
 * before any loader starts. Otherwise loader 1014 builds a DayScheduleCursorLoader for that day,
 * and its cursor fills a ScheduleCursorAdapter.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.other.DayScheduleCursorLoader;
import cn.com.ralreria.conferencemanager.other.widget.ScheduleCursorAdapter;

/**
 * 用于显示一天的日程
 */
public class DateScheActivity extends BaseListActivity implements LoaderCallbacks<Cursor> {
	private Loader<Cursor> cursorLoader;
	private String day;

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Set when the loader is created, so an empty result shows the query-failed text.
		setEmptyText(getString(R.string.query_failed));
		return new DayScheduleCursorLoader(this, getLoginResponse().getUserID(), day, shouldCheckCompany());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast this activity receives reloads the day's list.
		cursorLoader.forceLoad();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		this.setListAdapter(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor data) {
		this.setListAdapter(new ScheduleCursorAdapter(this, data, null, true, getLoginResponse(), null));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The schedule id comes from the row's sche_id text view and is passed on as SCHEDULE_ID.
		String tId = ((TextView) v.findViewById(R.id.sche_id)).getText().toString();
		long clickedId = Long.valueOf(tId);
		Intent intent = new Intent(this, ScheDetailActivity.class);
		intent.putExtra("SCHEDULE_ID", clickedId);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		day = this.getIntent().getStringExtra("THE_DAY_FOR_SCHE_SHOW");
		if (day == null || day.trim().equals("")) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			finish();
			// Without this return, the layout and loader would still be set up after finish().
			return;
		}

		setupListLayout();
		setTitleText(day + "日程");
		setBackButton();
		cursorLoader = this.getSupportLoaderManager().initLoader(1014, null, this);

	}

}
