/*
 * Loads one page of news over HTTP and mirrors it into the local news table. Before each forced
 * load, the current pageIndex and lastTime are written into the GetNewsRequest. After the request
 * runs, a GetNewsResponse is synced through NewsDao. Loading page 1 first wipes the stored news,
 * so a fresh first page replaces the old list. applyRequest copies paging state from a new
 * request, so the next forced load does not overwrite it with stale values.
 */
package cn.com.ralreria.conferencemanager.other;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.NewsDao;
import cn.com.ralreria.conferencemanager.json.req.BaseRequest;
import cn.com.ralreria.conferencemanager.json.req.GetNewsRequest;
import cn.com.ralreria.conferencemanager.json.resp.GetNewsResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;

/**
 *  联网加载  动态
 *
 */
public class NewsLoader extends HttpTaskLoader {

	private int pageIndex = 1;

	private long startTime;

	private String lastTime;

	public NewsLoader(MyApp app, BaseRequest request, long time) {
		super(app, request ,GetNewsResponse.class);
		this.startTime = time;
		this.lastTime = "";
	}

	@Override
	protected void onForceLoad() {
		
		// The request held by the base loader must be a GetNewsRequest, or this cast throws
		// ClassCastException.
		GetNewsRequest req = (GetNewsRequest) this.getRequest();
		
		req.setPageIndex(pageIndex);
		req.setLastTime(lastTime);
		
		System.out.println(" set time  on force load value = " + lastTime);

		super.onForceLoad();
	}

	public void setPageIndex(int pageIndex) {

		this.pageIndex = pageIndex;

	}

	public void applyRequest(GetNewsRequest request) {
		super.setRequest(request);
		// The fields are refreshed from the request because onForceLoad writes them back into it.
		this.pageIndex = request.getPageIndex();
		this.lastTime = request.getLastTime();

	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	@Override
	public IResponse executeRequest() {
		IResponse rst = super.executeRequest();


		if (rst instanceof GetNewsResponse) {
			GetNewsResponse newsResp = (GetNewsResponse) rst;

			NewsDao newsDao = new NewsDao(this.getContext());
			// Page 1 is treated as a full refresh, so all stored news is deleted before syncing.
			// Later pages are added on top.
			if (pageIndex == 1) {
				newsDao.deleteAllNews();
			}
			// startTime is passed through unchanged from the constructor to every sync.
			newsDao.syncNews(newsResp.getNewsList(), startTime);
			newsDao.close();

		} else {

			System.out.println(" 加载 动态列表 失败啦 啊啊 啊啊啊啊啊啊啊啊啊 啊");

		}
		return rst;

	}

}
