package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

class NewsDetailCallback implements ResultCallback{
	
	final NewsDetailActivity activity;
	
	public NewsDetailCallback(NewsDetailActivity activity) {
		this.activity = activity;
	}
	/**
	 * 只有加载完公告详情和回复两项数据后才继续处理
	 */
	@Override
	public void onResult(boolean code, IResponse response, String tag) {

		// A null tag sets both flags.
		if (tag == null) {
			activity.repliesLoaded = true;
			activity.detailLoaded = true;

		} else if (tag.equals("getAnnounceDetail")) {
			activity.detailLoaded = true;

		} else if (tag.equals("getNewsComments")) {
			activity.repliesLoaded = true;
		}
		
		System.out.println(" TAG = " + tag
				+ "  loadedDetail=" + activity.detailLoaded
				+ "  loadedReply=" + activity.repliesLoaded);
		
		// This method never clears the flags, so after both are set every later result calls
		// dismissProgressDialog again.
		if (activity.detailLoaded && activity.repliesLoaded) {
			activity.dismissProgressDialog();
		}
	}
	
	@Override
	public void onFinished() {

		if (activity.dialog == null || activity.dialog.isAdded() == false) {
			activity.showProgressDialog(activity.getString(R.string.loading));
		}
	}
	
}
