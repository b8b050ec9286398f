/*
 * Add button for FriendCompListActivity. It counts the logged-in user's stored friend companies
 * and opens FriendCompAddActivity only while that count is below ten.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.FriendCompDao;

class FriendCompAddListener
		implements
		View.OnClickListener {

	final FriendCompListActivity	activity;

	FriendCompAddListener(FriendCompListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0){
		FriendCompDao dao = new FriendCompDao(activity);
		// 判断友情企业个数是否达到上限
		Cursor c = dao.queryFriendComps(activity.getLoginResponse()
				.getUserID());
		int num = c.getCount();
		// The cursor and the DAO are both closed as soon as the count is read, before any
		// navigation.
		c.close();
		dao.close();

		// Nine stored entries still open the add screen; ten or more show a toast instead.
		if (num < 10){
			Intent intent = new Intent(activity,
					FriendCompAddActivity.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "您的友情企业已经到达上限", Toast.LENGTH_SHORT)
					.show();
		}

	}
}
