package cn.com.ralreria.conferencemanager;

import android.view.View;

class ReplyButtonListener implements View.OnClickListener {

	final NewsDetailActivity activity;
	
	public ReplyButtonListener(NewsDetailActivity activity, long userId, String userName) {
		this.activity = activity;
		this.userId = userId;
		this.userName = userName;
	}

	private long userId;
	private String userName;
	
	@Override
	public void onClick(View v) {

		// Uses the id and name captured at construction, not values read at click time.
		activity.toReply(userId, userName);

	}
	
}
