/*
 * Runs the activity's search with the trimmed field text on every editor action, whatever the
 * action id, and returns true to mark it handled.
 */
package cn.com.ralreria.conferencemanager;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final ContactsSearchActivity activity;

	SearchEditorActionListener(ContactsSearchActivity activity) {
		this.activity = activity;
	}

	// 键盘完成事件
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 执行查询
		activity.doSearch(v.getText().toString().trim());
		return true;
	}
}
