package cn.com.ralreria.conferencemanager;

import android.view.View;

class ReplyButtonListener implements View.OnClickListener {

	final NewsDetailActivity activity;
	
	public ReplyButtonListener(NewsDetailActivity activity, long replyId, String replyContent) {
		this.activity = activity;
		this.replyId = replyId;
		this.replyContent = replyContent;
	}

	private long replyId;
	private String replyContent;
	
	@Override
	public void onClick(View v) {

		// Uses the id and content captured at construction, not values read at click time.
		activity.toReply(replyId, replyContent);

	}
	
}
