/*
 * Shows a simple alert with a message and an OK button. newInstance stores the title and message
 * as fragment arguments, and onCreateDialog builds the AlertDialog from them, adding the title
 * only when it is not blank.
 */
package cn.com.ralreria.conferencemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDialogFragment
  extends DialogFragment
{
  private AlertDialog dialog;

  /**
   * The title and message are stored in a Bundle under ALERT_TITLE and ALERT_CONTEXT, and the
   * Bundle is handed to setArguments().
   */
  public static AlertDialogFragment newInstance(String title, String message)
  {
    AlertDialogFragment f = new AlertDialogFragment();
    Bundle args = new Bundle();
    args.putString("ALERT_TITLE", title);
    args.putString("ALERT_CONTEXT", message);
    f.setArguments(args);
    return f;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // Arguments come from newInstance. A fragment created any other way has none and fails on the
    // first getString below.
    Bundle b = getArguments();
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    String message = b.getString("ALERT_CONTEXT");

	this.dialog = builder.setMessage(message).setPositiveButton(R.string.ok, new AlertOkListener(this)).create();

    String dialogTitle = b.getString("ALERT_TITLE");

    // A null or blank title is skipped; for example, "  " trims to "" and the dialog is left
    // without a title.
    if ((dialogTitle != null) && (!dialogTitle.trim().equals("")))
      this.dialog.setTitle(dialogTitle);

    return this.dialog;
  }
}
