/*
 * Lets the user pick a meeting extension on a seek bar backed by two parallel resource arrays:
 * display names and seconds. onCreateDialog loads the arrays and inflates the view. It attaches
 * DurationSeekListener to update the label and DurationConfirmListener to report the choice to the
 * host activity through DurationCallback. Those listeners read the package-visible fields, which
 * are set only inside onCreateDialog.
 */
package cn.com.ralreria.conferencemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

// 延长会议时长对话框
public class ExtendDurationDialog
		extends
		android.support.v4.app.DialogFragment {

	String[]	durationNames;
	int[]		durationValues;
	TextView	durationText;
	SeekBar		seekBar;

	private AlertDialog	dialog;

	public static ExtendDurationDialog newInstance(){
		return new ExtendDurationDialog();
	}

	/**
	 * Splits the seconds into minutes and remaining seconds joined by a hyphen, with no padding,
	 * e.g. 150 gives "2-30" and 60 gives "1-0".
	 */
	String formatDuration(int seconds){
		int mm = seconds / 60;
		int ss = seconds % 60;
		return mm + "-" + ss;
	}

	// 创建对话框
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		LayoutInflater factory = LayoutInflater.from(getActivity());
		durationNames = getResources()
				.getStringArray(R.array.time_show_4_sche_duration);
		durationValues = getResources()
				.getIntArray(R.array.time_value_4_sche_duration);
		if (durationNames.length != durationValues.length){
			throw new RuntimeException(
					" config error durationTimeNames length not same as durationTimeValues length");
		}

		View dialogView = factory.inflate(R.layout.dlg_extend, null);
		durationText = (TextView) dialogView
				.findViewById(R.id.duration_show);
		seekBar = (SeekBar) dialogView
				.findViewById(R.id.duration_time);
		// The bar runs from 0 to length - 1, so every position is a valid index into both arrays.
		seekBar.setMax(durationValues.length - 1);
		seekBar.setOnSeekBarChangeListener(new DurationSeekListener(this));
		// This is set after the listener is attached, so the change to 1 reaches onProgressChanged
		// and fills in the label.
		seekBar.setProgress(1);

		// 在外层判断是否实现 Callback, 否则无法进行 submit
		DurationCallback c = null;
		try{
			// A host activity that does not implement DurationCallback fails this cast, and the
			// failure is rethrown as a RuntimeException naming both classes.
			c = (DurationCallback) getActivity();
		} catch (Exception e){
			throw new RuntimeException(" you activity used "
					+ ExtendDurationDialog.class.getName()
					+ " must implement "
					+ DurationCallback.class.getName());
		}

		dialog = new AlertDialog.Builder(getActivity())
				.setView(dialogView)
				.setTitle(getString(R.string.extended_conf))
				.setPositiveButton(R.string.ok,
						new DurationConfirmListener(this, c))
				.setNegativeButton(R.string.cancel,
						new DurationCancelListener(this)).create();

		return dialog;
	}

}
