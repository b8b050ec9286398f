/*
 * On any editor action from the search field, trims the text, which may become empty, and passes
 * it to searchRooms. It returns true to consume the action.
 */
package cn.com.ralreria.conferencemanager;

import android.view.KeyEvent;
import android.widget.TextView;

class RoomSearchEditorListener implements TextView.OnEditorActionListener{
	  final RoomSearchActivity roomSearchActivity;

	RoomSearchEditorListener(RoomSearchActivity roomSearchActivity) {
		super();
		this.roomSearchActivity = roomSearchActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		String keyword = v.getText().toString().trim() ;
		// 先获取到输入的关键字,检索符合条件的名字 
		roomSearchActivity.searchRooms(keyword);
		return true;
	}
}
