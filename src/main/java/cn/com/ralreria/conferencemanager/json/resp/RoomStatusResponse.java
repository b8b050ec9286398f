/*
 * Holds a room count and a list of RoomStatus entries, each filled from the JSON path in its
 * @JSonPath annotation, on top of the common response fields.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;
import cn.com.ralreria.conferencemanager.json.entity.RoomStatus;

import java.util.List;

/**
 * 所有星期的 会议室 预定状态。
 */
public class RoomStatusResponse extends CommResponse {
	
	@JSonPath(path="roomNum")
	private int roomNum;

	/**
	 * The list is read from the "roomProgram" key, not from a key matching the field name.
	 */
	@JSonPath(path="roomProgram")
	private List<RoomStatus> roomStatus;
	
	
	public int getRoomNum() {
		return roomNum;
	}

	public List<RoomStatus> getRoomStatus() {
		return roomStatus;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public void setRoomStatus(List<RoomStatus> roomStatus) {
		this.roomStatus = roomStatus;
	}

}
