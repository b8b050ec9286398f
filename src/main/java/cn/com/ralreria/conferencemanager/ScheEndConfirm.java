/*
 * Confirm-dialog listener for ending the schedule early. submit builds a ScheEndRequest for the
 * detail screen's scheduleId and runs it through NetWork, expecting a CommWithErrInfoResponse. The
 * activity and app are given to NetWork; onCancel is empty.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.json.req.ScheEndRequest;
import cn.com.ralreria.conferencemanager.json.resp.CommWithErrInfoResponse;
import cn.com.ralreria.conferencemanager.work.NetWork;

class ScheEndConfirm implements FormActionListener
{
	final ScheDetailActivity scheDetailActivity;

	ScheEndConfirm(ScheDetailActivity scheDetailActivity)
	{
		super();
		this.scheDetailActivity = scheDetailActivity;
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void submit()
	{
		ScheEndRequest req = new ScheEndRequest();
		req.setConferId(scheDetailActivity.scheduleId) ;
		new NetWork(scheDetailActivity.getApp(), CommWithErrInfoResponse.class, scheDetailActivity).execute(req);
	}
}
