/*
 * Forwards item clicks to the fragment's onListItemClick; the parent is cast to ListView, so
 * attaching this to another AdapterView fails on the first click.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListFragment owner;

	ListItemClickListener(BaseListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.onListItemClick((ListView) parent, view, position, id);
	}
}
