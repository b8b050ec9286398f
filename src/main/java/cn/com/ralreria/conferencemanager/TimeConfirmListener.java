/*
 * Positive-button handler for the time dialog. It reads the picker's start, adds the minutes of
 * the preset under the seek bar to get the end, and passes the two-element array {start, end} to
 * TimeRangeCallback.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;

import cn.com.ralreria.conferencemanager.other.TimeOfDay;

class TimeConfirmListener implements DialogInterface.OnClickListener {
    private final TimeRangeCallback listener;

    final ScheTimeDialogFragment scheTimeDialogFragment;

    TimeConfirmListener(ScheTimeDialogFragment scheTimeDialogFragment, TimeRangeCallback listener) {
        super();
        this.scheTimeDialogFragment = scheTimeDialogFragment;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // 获取时间输入
        TimeOfDay start = scheTimeDialogFragment.readTime(scheTimeDialogFragment.startTimePicker);

        // 获取持续时间输入
        int durationIndex = scheTimeDialogFragment.durationSeekBar.getProgress();
        // Progress indexes durationValues, and setMax keeps it within the array.
        TimeOfDay end = start.plusMinutes(scheTimeDialogFragment.durationValues[durationIndex]);
        listener.onTimesSelected(new TimeOfDay[] { start, end });
    }
}
