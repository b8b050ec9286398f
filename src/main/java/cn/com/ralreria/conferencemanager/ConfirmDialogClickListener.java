/*
 * Dialog button handler that ignores which button was pressed and always calls submit() on the
 * owning ConfirmDialogFragment's callback.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFragment owner;
	
	ConfirmDialogClickListener(ConfirmDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		owner.callback.submit();
	}
}
