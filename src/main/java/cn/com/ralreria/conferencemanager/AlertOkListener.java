/*
 * OK button listener for AlertDialogFragment. Because onClick does nothing, a click only closes
 * the dialog.
 */
package cn.com.ralreria.conferencemanager;

import android.content.DialogInterface;

final class AlertOkListener
  implements DialogInterface.OnClickListener
{
    final AlertDialogFragment fragment;

    AlertOkListener(AlertDialogFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
