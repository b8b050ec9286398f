/*
 * When the user confirms, sends a delete request for the notice shown in the detail activity.
 * NetWork gets the app, CommWithErrInfoResponse as the response type and the activity. Cancelling
 * does nothing.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.json.req.DelNoticeRequest;
import cn.com.ralreria.conferencemanager.json.resp.CommWithErrInfoResponse;
import cn.com.ralreria.conferencemanager.work.NetWork;

/**
 * 删除当前公告
 */
class DelNoticeSubmitter implements FormActionListener {

	DelNoticeSubmitter(NewsDetailActivity activity){
		this.activity = activity;
	}
	
	final NewsDetailActivity activity;
	
	@Override
	public void submit() {

		DelNoticeRequest request = new DelNoticeRequest();
		// The id is read when submit runs, so it is the activity's newsId at the moment of
		// confirmation, not when this submitter was built.
		request.setNoticeId(activity.newsId);

		new NetWork(activity.getApp(),
				CommWithErrInfoResponse.class,
				activity).execute(request);

	}

	@Override
	public void onCancel() {

	}
	
}
