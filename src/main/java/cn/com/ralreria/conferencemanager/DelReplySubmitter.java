/*
 * When the user confirms, sends a delete request for one reply through NetWork, with
 * CommWithErrInfoResponse as the response type and the detail activity passed along. The reply id
 * is fixed when the submitter is built, and cancelling does nothing.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.json.req.DelNewsReplyRequest;
import cn.com.ralreria.conferencemanager.json.resp.CommWithErrInfoResponse;
import cn.com.ralreria.conferencemanager.work.NetWork;

/**
 * 删除我的评论
 */
class DelReplySubmitter implements FormActionListener {

	public DelReplySubmitter(NewsDetailActivity activity, long replyId) {
		this.activity = activity;
		this.replyId = replyId;
	}

	private long replyId;
	final NewsDetailActivity activity;
	
	@Override
	public void submit() {

		DelNewsReplyRequest request = new DelNewsReplyRequest();
		request.setReplyId(replyId);

		new NetWork(activity.getApp(),
				CommWithErrInfoResponse.class,
				activity).execute(request);
	}

	@Override
	public void onCancel() {

	}
	
}
