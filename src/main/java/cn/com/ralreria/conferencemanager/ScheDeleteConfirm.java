/*
 * Confirm-dialog listener for deleting the schedule. submit builds a ScheDelRequest for the detail
 * screen's scheduleId and runs it through NetWork, expecting a NewScheResponse. The activity and
 * app are handed to NetWork; onCancel does nothing.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.json.req.ScheDelRequest;
import cn.com.ralreria.conferencemanager.json.resp.NewScheResponse;
import cn.com.ralreria.conferencemanager.work.NetWork;

class ScheDeleteConfirm implements FormActionListener
{
	final ScheDetailActivity scheDetailActivity;

	ScheDeleteConfirm(ScheDetailActivity scheDetailActivity)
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
		ScheDelRequest req = new ScheDelRequest();
		req.setConferId(scheDetailActivity.scheduleId) ;
		new NetWork(scheDetailActivity.getApp(), NewScheResponse.class, scheDetailActivity).execute(req);
	}
}
