package cn.com.ralreria.conferencemanager;

import android.view.View;

class Guide2ButtonListener
		implements
		View.OnClickListener {

	final Guide2Activity	activity;

	Guide2ButtonListener(Guide2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		// A button press hands off to the activity's startSync.
		activity.startSync();
	}
}
