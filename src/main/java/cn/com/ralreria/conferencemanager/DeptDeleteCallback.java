/*
 * Confirmation callback for deleting from DeptEditActivity. Cancel does nothing, and submit builds
 * a delete request that SimpleRespWork executes with the activity's app and the activity.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.json.req.CommRequest;
import cn.com.ralreria.conferencemanager.json.req.DeptDelRequest;
import cn.com.ralreria.conferencemanager.json.req.GroupDelRequest;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

class DeptDeleteCallback
		implements
		FormActionListener {

	final DeptEditActivity	activity;

	DeptDeleteCallback(DeptEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(){
		// do nothing
	}

	@Override
	public void submit(){
		CommRequest r;
		// The same deptId field is sent either as a department id or as a group id, chosen by
		// isDeptModel.
		if (activity.isDeptModel){
			DeptDelRequest req = new DeptDelRequest();
			req.setDeptId(activity.deptId);
			r = req;

		} else {
			GroupDelRequest req = new GroupDelRequest();
			req.setGroupID(activity.deptId);
			r = req;
		}
		new SimpleRespWork(activity.getApp(), activity)
				.execute(r);
	}
}
