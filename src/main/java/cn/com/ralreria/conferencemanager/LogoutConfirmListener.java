/*
 * Form callback for the logout confirmation: submit() calls logout() on the SettingsFragment, and
 * onCancel() does nothing.
 */
package cn.com.ralreria.conferencemanager;

class LogoutConfirmListener implements FormActionListener {
	final SettingsFragment fragment;

	LogoutConfirmListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		/* Do Nothing */
	}

	@Override
	public void submit() {
		fragment.logout();
	}
}
