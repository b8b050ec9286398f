/*
 * Click handler whose only action is finish on DeptListActivity; confirmSelection is not called.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class DeptListCloseListener
		implements
		View.OnClickListener {

	final DeptListActivity	activity;

	DeptListCloseListener(DeptListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0){
		activity.finish();
	}
}
