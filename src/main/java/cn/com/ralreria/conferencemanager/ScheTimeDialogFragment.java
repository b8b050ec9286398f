/*
 * Dialog for picking a meeting's start time and duration. newInstance stores the initial start and
 * end in the arguments. onCreateDialog reads them back, sets the 24-hour picker to the start, and
 * places the duration seek bar on the preset whose minutes match the gap. Progress is an index
 * into two parallel resource arrays: display names and minute values. A ScheDurationSeekListener
 * follows moves, and TimeConfirmListener later turns picker time plus index into a start and end
 * for the host activity. The host must implement TimeRangeCallback.
 */
package cn.com.ralreria.conferencemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.ralreria.conferencemanager.other.TimeOfDay;

public class ScheTimeDialogFragment extends DialogFragment {
    TimePicker startTimePicker;

    TextView durationText;

    SeekBar durationSeekBar;

    /**
     * Preset labels, in the same order and length as durationValues.
     */
    String[] durationNames;

    int[] durationValues;

    public static ScheTimeDialogFragment newInstance(TimeOfDay start, TimeOfDay end) {
        ScheTimeDialogFragment dialog = new ScheTimeDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("START_TIME_HOUR_VAL", start.getHour());
        bundle.putInt("START_TIME_MINUTE_VAL", start.getMinute());
        bundle.putInt("END_TIME_HOUR_VAL", end.getHour());
        bundle.putInt("END_TIME_MINUTE_VAL", end.getMinute());
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Package-private so TimeConfirmListener can read the picker on confirm; the hour is in
     * 24-hour form.
     */
    TimeOfDay readTime(TimePicker widget) {
        int hour;
        int minute;

        hour = widget.getCurrentHour();
        minute = widget.getCurrentMinute();
        return new TimeOfDay(hour, minute);
    }

    /**
     * Gives the preset index whose minutes equal minutesUntil(start, end), or 0 when none match.
     * With values {30,60,90}, a gap of 60 gives 1 and a gap of 45 gives 0.
     */
    private int indexOfDuration(TimeOfDay start, TimeOfDay end) {
        int duration = start.minutesUntil(end);
        if (this.durationValues == null || this.durationValues.length == 0) return -1;
        for (int i = 0; i < this.durationValues.length; i++) {
            if (this.durationValues[i] == duration) return i;
        }
        return 0;
    }

    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        this.durationNames = getResources().getStringArray(R.array.time_show_4_sche_duration);
        this.durationValues = getResources().getIntArray(R.array.time_value_4_sche_duration);
        // The two arrays are read by the same index, so a length mismatch fails here at creation.
        if (this.durationNames.length != this.durationValues.length)
            throw new RuntimeException(" config error durationTimeNames length not same as durationTimeValues length");

        Bundle bundle = getArguments();
        TimeOfDay startTime = new TimeOfDay(bundle.getInt("START_TIME_HOUR_VAL"), bundle.getInt("START_TIME_MINUTE_VAL"));
        TimeOfDay endTime = new TimeOfDay(bundle.getInt("END_TIME_HOUR_VAL"), bundle.getInt("END_TIME_MINUTE_VAL"));
        int durationIndex = this.indexOfDuration(startTime, endTime);

        View timeLayoutView = inflater.inflate(R.layout.dlg_sche_time, null);
        startTimePicker = (TimePicker) (timeLayoutView.findViewById(R.id.start_time));
        startTimePicker.setIs24HourView(true);

        startTimePicker.setCurrentHour(startTime.getHour());
        startTimePicker.setCurrentMinute(startTime.getMinute());

        durationText = (TextView) (timeLayoutView.findViewById(R.id.duration_show));
        durationSeekBar = (SeekBar) (timeLayoutView.findViewById(R.id.duration_time));
        // Progress runs from 0 to length-1, one step per preset.
        durationSeekBar.setMax(this.durationValues.length - 1);
        durationSeekBar.setOnSeekBarChangeListener(new ScheDurationSeekListener(this));
        // A non-zero index changes progress and reaches the listener, but 0 fires nothing, so the
        // text is also set directly next.
        durationSeekBar.setProgress(durationIndex);
        durationText.setText(this.durationNames[durationIndex]);

        TimeRangeCallback listener = null;
        try {
            // A host without TimeRangeCallback fails this cast and is rethrown with a clearer
            // message.
            listener = (TimeRangeCallback) this.getActivity();
        }
        catch(Exception e) {
            throw new RuntimeException(" you activity used " + ScheTimeDialogFragment.class.getName()
                + " must implement " + TimeRangeCallback.class.getName());
        }

        dialog = new AlertDialog.Builder(this.getActivity()).setView(timeLayoutView).setTitle("设定会议时间")
                .setPositiveButton(R.string.ok, new TimeConfirmListener(this, listener))
                .setNegativeButton(R.string.cancel, new DialogCancelListener(this)).create();
        return dialog;
    }
}
