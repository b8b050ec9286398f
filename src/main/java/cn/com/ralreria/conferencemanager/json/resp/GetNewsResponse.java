/*
 * Carries a list of News items under the key news and a refresh time under refreshTime, plus the
 * inherited result code.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.News;
import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

public class GetNewsResponse extends CommResponse {
	@JSonPath(path = "news")
	private List<News> newsList;
	/**
	 * Kept as received text; nothing in this class parses it into a time value.
	 */
	@JSonPath(path = "refreshTime")
	private String refreshTime;

	public List<News> getNewsList() {
		return newsList;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

}
