/*
 * On every global layout pass, this listener sizes the calendar panel to the body's width and to
 * the body's height minus the calendar button's height.
 */
package cn.com.ralreria.conferencemanager;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class CalendarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final MyScheduleFragment host;

	CalendarLayoutListener(MyScheduleFragment host)
	{
		this.host = host;
	}

	@Override
	public void onGlobalLayout()
	{
		int w = host.body.getWidth();
		int h = host.body.getHeight() - host.calButton.getHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		// setLayoutParams requests a new layout, which would fire this listener again, so the
		// params are only replaced when the height has changed; the width is not compared.
		if (host.calendarModel.getLayoutParams().height != h) {
			host.calendarModel.setLayoutParams(params);
		}
	}
}
