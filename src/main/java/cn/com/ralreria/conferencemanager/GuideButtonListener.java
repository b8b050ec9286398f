/*
 * Click handler on the guide screen whose only action is GuideActivity.startSync.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class GuideButtonListener
		implements
		View.OnClickListener {

	final GuideActivity	activity;

	GuideButtonListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		activity.startSync();
	}
}
