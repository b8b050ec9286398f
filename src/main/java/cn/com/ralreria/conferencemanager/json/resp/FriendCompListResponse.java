/*
 * Pairs a count with a list of FriendComp entries, tagged fcNum and fcList, on top of the
 * inherited result code.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.FriendComp;
import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

public class FriendCompListResponse extends CommResponse {
	/**
	 * Kept apart from the list; no code here ties it to the size of fcList.
	 */
	@JSonPath(path = "fcNum")
	private int fcNum;
	@JSonPath(path = "fcList")
	private List<FriendComp> fcList;

	public List<FriendComp> getFcList() {
		return fcList;
	}

	public int getFcNum() {
		return fcNum;
	}

	public void setFcList(List<FriendComp> fcList) {
		this.fcList = fcList;
	}

	public void setFcNum(int fcNum) {
		this.fcNum = fcNum;
	}

}
