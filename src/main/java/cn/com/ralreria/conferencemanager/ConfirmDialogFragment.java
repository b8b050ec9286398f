/*
 * Builds a confirmation AlertDialog that cannot be cancelled by the back-key default or by an
 * outside touch. newInstance packs the title, message and button label ids into the arguments
 * bundle, and onCreateDialog unpacks them. So the fragment must be created through newInstance for
 * getArguments to be non-null. The FormActionListener is kept only in a field, and button clicks
 * and key presses go to helper listeners that receive this fragment.
 */
package cn.com.ralreria.conferencemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

// 确认对话框
public class ConfirmDialogFragment
		extends
		android.support.v4.app.DialogFragment {

	private AlertDialog dialog;
	FormActionListener callback;
	DialogInterface.OnKeyListener keyListener = new DialogBackKeyListener(this);

	/**
	 * okBtn and cancelBtn are string resource ids; zero or a negative value falls back to
	 * R.string.ok and R.string.cancel.
	 */
	public static ConfirmDialogFragment newInstance( String title,
			String text,
			int okBtn,
			int cancelBtn,
			FormActionListener callback){
		final ConfirmDialogFragment d = new ConfirmDialogFragment();
		d.setCallback(callback);
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("text", text);
		args.putInt("okBtn", okBtn);
		args.putInt("cancelBtn", cancelBtn);

		d.setArguments(args);
		return d;
	}

	public static ConfirmDialogFragment newInstance( String title,
			String text,
			FormActionListener callback){
		// Passing 0 for both ids selects the default ok and cancel labels.
		return newInstance(title, text, 0, 0, callback);
	}

	public void setCallback(FormActionListener callback){
		this.callback = callback;
	}

	// 创建对话框
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		final Bundle args = this.getArguments();
		final String title = args.getString("title");
		final String text = args.getString("text");
		final int okBtn = args.getInt("okBtn");
		final int cancelBtn = args.getInt("cancelBtn");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		dialog = builder
				.setMessage(text)
				.setOnKeyListener(keyListener)
				.setCancelable(false)
				.setPositiveButton(
						okBtn > 0 ? okBtn : R.string.ok,
						new ConfirmDialogClickListener(this))
				.setNegativeButton(
						cancelBtn > 0 ? cancelBtn : R.string.cancel,
						new ConfirmDialogCancelListener(this)).create();

		dialog.setCanceledOnTouchOutside(false);
		// A null or whitespace-only title leaves the dialog untitled; otherwise the trimmed text
		// is shown, e.g. "  Delete " becomes "Delete".
		if (title != null && !title.trim().equals("")){
			dialog.setTitle(title.trim());
		}
		return dialog;
	}
}
