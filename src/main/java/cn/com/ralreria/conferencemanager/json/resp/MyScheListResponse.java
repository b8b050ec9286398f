/*
 * Carries a schedule count and a list of Schedule entries, tagged conferNum and conferList, with
 * the inherited result code.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

public class MyScheListResponse extends CommResponse {
	/**
	 * Held apart from slist; nothing here checks that the two agree.
	 */
	@JSonPath(path = "conferNum")
	private int scheNum;
	@JSonPath(path = "conferList")
	private List<Schedule> slist;

	public int getScheNum() {
		return scheNum;
	}

	public List<Schedule> getSlist() {
		return slist;
	}

	public void setScheNum(int scheNum) {
		this.scheNum = scheNum;
	}

	public void setSlist(List<Schedule> slist) {
		this.slist = slist;
	}

}
