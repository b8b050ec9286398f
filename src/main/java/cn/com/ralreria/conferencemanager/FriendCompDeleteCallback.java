/*
 * Confirmation callback for deleting a friend company. Cancel does nothing, and submit sends a
 * delete request for the activity's compAccount.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.json.req.FriendCompDelRequest;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

class FriendCompDeleteCallback
		implements
		FormActionListener {

	final FriendCompViewActivity	activity;

	FriendCompDeleteCallback(FriendCompViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(){
		// do nothing
	}

	@Override
	public void submit(){

		FriendCompDelRequest req = new FriendCompDelRequest();
		req.setCompAccount(activity.compAccount);
		// The request is executed by SimpleRespWork, which is built from the activity's app and
		// the activity itself.
		new SimpleRespWork(activity.getApp(), activity)
				.execute(req);
	}
}
