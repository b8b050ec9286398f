/*
 * Keeps the ExtendDurationDialog label in step with the seek bar; the touch callbacks are empty.
 */
package cn.com.ralreria.conferencemanager;

import android.widget.SeekBar;

class DurationSeekListener
		implements
		SeekBar.OnSeekBarChangeListener {

	final ExtendDurationDialog	fragment;

	DurationSeekListener(ExtendDurationDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar s,
			int process,
			boolean fromUser){
		// durationNames must match durationValues in length, which onCreateDialog checks, so the
		// label and the value share the same index.
		fragment.durationText.setText(fragment.durationNames[process]);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0){

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0){

	}
}
