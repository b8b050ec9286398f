/*
 * Click listener for the guide's start button. A press ends the guide through startSync, which in
 * FirstLoginGuideActivity only finishes the screen.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class FirstLoginGuideButtonListener
		implements
		View.OnClickListener {

	final FirstLoginGuideActivity	activity;

	FirstLoginGuideButtonListener(FirstLoginGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		// A button press hands off to the activity's startSync.
		activity.startSync();
	}
}
