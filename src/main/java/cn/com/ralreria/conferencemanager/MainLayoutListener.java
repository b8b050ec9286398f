package cn.com.ralreria.conferencemanager;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class MainLayoutListener
		implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final MainActivity	activity;

	MainLayoutListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout(){
		int width = activity.tabHost.getTabWidget().getWidth();
		// The tab bar's height is one fifth of the width minus 2 pixels, e.g. 500 wide gives 98 high. It is
		// applied when it changes, so a layout pass does not ask for another.
		int height = width / 5 - 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, height);
		if (activity.tabHost.getTabWidget().getLayoutParams().height != height) {
			activity.tabHost.getTabWidget().setLayoutParams(params);
		}
	}
}
