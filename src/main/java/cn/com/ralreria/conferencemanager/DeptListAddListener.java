/*
 * Click handler that calls DeptListActivity.openEditor with id -1L and an empty name.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class DeptListAddListener
		implements
		View.OnClickListener {

	final DeptListActivity	activity;

	DeptListAddListener(DeptListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0){
		activity.openEditor(-1L, "");
	}
}
