/*
 * Routes the optional-update dialog's actions to the host: onCancel calls onUpdateLater, submit
 * calls the host's submit to download.
 */
package cn.com.ralreria.conferencemanager;

public class UpdateDialogCallback implements FormActionListener {
	final BaseLoginActivity host;

	protected UpdateDialogCallback(BaseLoginActivity host) {
		this.host = host;
	}

	@Override
	public void onCancel() {
		host.onUpdateLater();
	}

	@Override
	public void submit() {
		host.submit();
	}
}
