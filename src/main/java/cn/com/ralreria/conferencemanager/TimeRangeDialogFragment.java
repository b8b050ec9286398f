/*
 * Dialog with two 24-hour time pickers that are preset from the fragment arguments. Its OK button
 * reports the chosen start and end times to the host activity through TimeRangeCallback. The
 * pickers are kept in fields so the confirm listener can read them through readTime when clicked,
 * and cancel reports nothing.
 */
package cn.com.ralreria.conferencemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import cn.com.ralreria.conferencemanager.other.TimeOfDay;

public class TimeRangeDialogFragment
  extends DialogFragment
{
  private AlertDialog dialog;
  TimePicker startPicker;
  TimePicker endPicker;
  
  /**
   * Unboxes the picker's hour and minute; for example, 14:05 becomes TimeOfDay(14, 5).
   */
  TimeOfDay readTime(TimePicker picker)
  {
    int hour = picker.getCurrentHour().intValue();
    int minute = picker.getCurrentMinute().intValue();
    return new TimeOfDay(hour, minute);
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    LayoutInflater factory = LayoutInflater.from(getActivity());
    // Arguments must be set before the dialog is created. A missing key reads as 0, so a picker
    // without its values starts at 00:00.
    Bundle b = getArguments();
    View view = factory.inflate(R.layout.dlg_time2, null);
    
    this.startPicker = ((TimePicker)view.findViewById(R.id.start_time));
    this.startPicker.setIs24HourView(Boolean.valueOf(true));
    this.startPicker.setCurrentHour(Integer.valueOf(b.getInt("START_TIME_HOUR_VAL")));
    this.startPicker.setCurrentMinute(Integer.valueOf(b.getInt("START_TIME_MINUTE_VAL")));
    
    this.endPicker = ((TimePicker)view.findViewById(R.id.end_time));
    this.endPicker.setIs24HourView(Boolean.valueOf(true));
    this.endPicker.setCurrentHour(Integer.valueOf(b.getInt("END_TIME_HOUR_VAL")));
    this.endPicker.setCurrentMinute(Integer.valueOf(b.getInt("END_TIME_MINUTE_VAL")));

    TimeRangeCallback callback;
    try {
        // The host activity must implement TimeRangeCallback. A failed cast is rethrown with a
        // message naming both types.
        callback = (TimeRangeCallback)getActivity();
    } catch (Exception e) {
        throw new RuntimeException(" you activity used " + TimeRangeDialogFragment.class.getName() + " must implement " + TimeRangeCallback.class.getName());
    }

	this.dialog = new AlertDialog.Builder(getActivity()).setView(view)
			.setPositiveButton(R.string.ok,new TimeRangeConfirmListener(this, callback))
			.setNegativeButton(R.string.cancel, new TimeRangeCancelListener(this))
			.create();

    return this.dialog;
  }
}
