/*
 * Negative-button handler for the time dialog; onClick does nothing, so cancel just lets the
 * dialog close with no callback.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final ScheTimeDialogFragment scheTimeDialogFragment;

	DialogCancelListener(ScheTimeDialogFragment scheTimeDialogFragment)
	{
		super();
		this.scheTimeDialogFragment = scheTimeDialogFragment;
	}

	@Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
    	
    }
}
