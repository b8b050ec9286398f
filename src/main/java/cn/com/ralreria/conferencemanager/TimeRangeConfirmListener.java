/*
 * OK button listener for the time-range dialog. On click it reads both pickers and hands the
 * callback the start and end times.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;

import cn.com.ralreria.conferencemanager.other.TimeOfDay;

final class TimeRangeConfirmListener
  implements DialogInterface.OnClickListener
{
    final TimeRangeDialogFragment fragment;
    private final TimeRangeCallback callback;

    TimeRangeConfirmListener(TimeRangeDialogFragment fragment, TimeRangeCallback callback)
    {
      this.fragment = fragment;
      this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      // The pickers are read at click time, so the values are the user's last choices; index 0 is
      // the start and index 1 is the end.
      this.callback.onTimesSelected(new TimeOfDay[] { this.fragment.readTime(this.fragment.startPicker), this.fragment.readTime(this.fragment.endPicker) });
    }
}
