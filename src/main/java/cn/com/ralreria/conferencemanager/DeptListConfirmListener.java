/*
 * Click handler that commits the DeptListActivity selection and then closes the activity, with
 * confirmSelection always running before finish.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class DeptListConfirmListener
		implements
		View.OnClickListener {

	final DeptListActivity	activity;

	DeptListConfirmListener(DeptListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		activity.confirmSelection();
		activity.finish();
	}
}
