/*
 * Holds the result of adding a room: the common response fields plus the new room ID read from the
 * "roomId" JSON path.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 添加 会议室 接口
 *
 */
public class RoomAddResponse extends CommResponse {

	@JSonPath(path = "roomId")
	private long roomId;	// 新建的会议室 ID

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

}
