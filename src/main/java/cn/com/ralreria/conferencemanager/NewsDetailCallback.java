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

		// A null tag sets both flags. Per the log, isFirstLoad means the detail is loaded and
		// isDataLoading means the replies are.
		if (tag == null) {
			activity.isDataLoading = true;
			activity.isFirstLoad = true;

		} else if (tag.equals("getAnnounceDetail")) {
			activity.isFirstLoad = true;

		} else if (tag.equals("getNewsComments")) {
			activity.isDataLoading = true;
		}
		
		System.out.println(" TAG = " + tag
				+ "  loadedDetail=" + activity.isFirstLoad
				+ "  loadedReply=" + activity.isDataLoading);
		
		// This method never clears the flags, so after both are set every later result calls
		// dismissProgressDialog again.
		if (activity.isFirstLoad && activity.isDataLoading) {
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
