/*
 * Key listener for the confirmation dialog that consumes Back key events, so Back does not reach
 * the dialog's own handling.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

	DialogBackKeyListener(ConfirmDialogFragment dialog){
		this.dialog = dialog;
	}
	
	final ConfirmDialogFragment dialog;
	
	/* 
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Only Back events with a repeat count of zero are consumed. Held-key repeats and every
		// other key return false and are handled as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
}
