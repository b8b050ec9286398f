/*
 * Opens ContactsSearchActivity in single-select mode, scoped to the department or group that the
 * DeptUserActivity is showing.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.view.View;

import cn.com.ralreria.conferencemanager.other.SelectMode;

class DeptUserSearchListener
		implements
		View.OnClickListener {

	final DeptUserActivity	activity;

	DeptUserSearchListener(DeptUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0){

		Intent intent = new Intent(activity,
				ContactsSearchActivity.class);
		intent.putExtra("USER_CHOICE_TYPE", SelectMode.SINGLE.name());
		intent.putExtra("USER_SEARCH_ORAG_IN", activity.deptOrGroupId);
		// The area is DEPT when isDeptView is true and GROUP otherwise, and deptOrGroupId is the
		// id within that area.
		intent.putExtra("USER_SEARCH_AREA",
				(activity.isDeptView ? ContactGroupType.DEPT
						: ContactGroupType.GROUP));
		activity.startActivity(intent);

	}
}
