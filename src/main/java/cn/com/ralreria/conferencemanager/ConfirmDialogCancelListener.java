/*
 * Turns a DialogInterface click on ConfirmDialogFragment into the cancel side of the fragment's
 * callback, so that callback must be set before any click arrives.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;

class ConfirmDialogCancelListener implements DialogInterface.OnClickListener
{
	final ConfirmDialogFragment host;

	ConfirmDialogCancelListener(ConfirmDialogFragment host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Every dialog button routes to the host callback's cancel.
		host.callback.onCancel();
	}
}
