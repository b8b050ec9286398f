/*
 * Negative-button handler for ExtendDurationDialog that does nothing, so the dialog closes without
 * reaching the DurationCallback.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;

class DurationCancelListener
		implements
		DialogInterface.OnClickListener {

	final ExtendDurationDialog	fragment;

	DurationCancelListener(ExtendDurationDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which){

	}
}
