/*
 * Carries a refresh time and a page index under the keys in its JSonPath tags, and passes
 * "getNews" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class GetNewsRequest extends CommRequest {
	public final static String URL_SUFFIX = "getNews";

	@JSonPath(path = "refreshTime")
	private String lastTime;

	/**
	 * Defaults to 1, so an unset index sends 1 rather than 0.
	 */
	@JSonPath(path = "pageIndex")
	private int pageIndex = 1;

	public GetNewsRequest() {
		super(URL_SUFFIX);
	}

	public String getLastTime() {
		return lastTime;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
