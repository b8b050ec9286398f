package cn.com.ralreria.conferencemanager;

/**
 * Bridges the logout confirmation dialog to SettingsFragment.logout. Cancel does nothing.
 */
class LogoutConfirmListener implements FormActionListener {
	final SettingsFragment activity;

	LogoutConfirmListener(SettingsFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		/* Do Nothing */
	}

	@Override
	public void submit() {
		activity.logout();
	}
}
