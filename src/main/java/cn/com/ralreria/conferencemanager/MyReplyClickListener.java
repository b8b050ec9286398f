/*
 * Click listener that opens a ReplyMorePopup for one reply, handing it the reply id and content
 * given at construction. The activity fills both of the popup's first two arguments.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class MyReplyClickListener implements View.OnClickListener {

	final NewsDetailActivity activity;
	
	public MyReplyClickListener(NewsDetailActivity activity, View anchor, long replyId, String replyContent) {
		this.activity = activity;
		
		this.anchor = anchor;
		this.replyId = replyId;
		this.replyContent = replyContent;
	}

	/**
	 * Id and text of the reply this listener acts for, passed unchanged to every popup it opens.
	 */
	private long replyId;
	private String replyContent;
	private View anchor;

	@Override
	public void onClick(View v) {
		// A new popup is built on each click, anchored to the clicked view v.
		new ReplyMorePopup(activity, activity, v, replyId, replyContent).showDropDown();
	}

}
