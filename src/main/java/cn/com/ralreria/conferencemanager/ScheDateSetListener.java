/*
 * Copies the date chosen in the picker into the schedule activity's calendar, leaving its
 * time-of-day fields as they were, then has the activity redraw its date text.
 */
package cn.com.ralreria.conferencemanager;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ScheDateSetListener implements DatePickerDialog.OnDateSetListener {

	ScheDateSetListener(NewScheActivity activity) {
		this.activity = activity;
	}

	final NewScheActivity activity;

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// The picker's monthOfYear is zero-based like Calendar's month, so it is passed unchanged.
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.refreshDateText();

	}

}
