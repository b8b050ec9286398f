/*
 * Room sync result built on SyncResponse, so it also carries the server sync time; "roomList"
 * supplies the Room entities and "roomNum" the count for this batch.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

/**
 * 同步 会议室 信息 的 返回值
 *
 */
public class RoomSyncResponse extends SyncResponse {

	@JSonPath(path = "roomList")
	private List<Room> roomList;
	
	@JSonPath(path = "roomNum")
	private int roomNum;	// 本次获得的 会议室个数

	public List<Room> getRoomList() {
		return roomList;
	}

	public int getRoomNum() {
		return roomNum;
	}

	public void setRoomList(List<Room> roomList) {
		this.roomList = roomList;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

}
