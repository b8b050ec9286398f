/*
 * Cancel button listener that does nothing, so cancelling only closes the dialog and the callback
 * never hears of it.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;

final class TimeRangeCancelListener
  implements DialogInterface.OnClickListener
{
    final TimeRangeDialogFragment fragment;

    TimeRangeCancelListener(TimeRangeDialogFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
