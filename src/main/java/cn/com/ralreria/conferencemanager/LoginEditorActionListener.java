/*
 * Editor action handler for the login form that hides the soft keyboard and then attempts a login.
 */
package cn.com.ralreria.conferencemanager;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener
		implements
		TextView.OnEditorActionListener {

	final LoginActivity	activity;

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v,
			int actionId,
			KeyEvent event){
		// 隐藏 软键盘
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.passwordField.getWindowToken(), 0);
		activity.attemptLogin();
		// Any action id triggers a login, and returning true marks the action as handled.
		return true;
	}
}
