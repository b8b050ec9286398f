/*
 * Opens the notice detail's action popup anchored to the clicked view. The popup is created on the
 * first click, stored on the activity and reused afterwards.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class MoreButtonListener implements View.OnClickListener {

	final NewsDetailActivity activity;
	
	public MoreButtonListener(NewsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		if (activity.morePopup == null) {
			activity.morePopup = new NoticeMorePopup(activity, activity, v);

		}

		activity.morePopup.showDropDown();

	}
	
}
