/*
 * Positive-button handler that turns the seek bar position into a formatted duration and hands it
 * to the DurationCallback.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;

class DurationConfirmListener
		implements
		DialogInterface.OnClickListener {

	final ExtendDurationDialog			fragment;
	private final DurationCallback	callback;

	DurationConfirmListener(ExtendDurationDialog fragment,
			DurationCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface arg0,
			int arg1){
		int process = fragment.seekBar.getProgress();
		// The progress value is an index into durationValues, e.g. progress 1 picks the second
		// configured value in seconds.
		int secnds = fragment.durationValues[process];

		callback.onDurationSelected(fragment.formatDuration(secnds));
	}
}
