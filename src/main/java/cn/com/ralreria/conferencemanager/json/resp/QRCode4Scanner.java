/*
 * Holds the fields read from a scanned QR code: a type number, a room ID, a build time kept as
 * text and a schedule ID. It implements IResponse directly instead of extending CommResponse, so
 * it carries no result code.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class QRCode4Scanner implements IResponse {
	@JSonPath(path = "type")
	private int type;
	@JSonPath(path = "roomId")
	private long roomID;
	@JSonPath(path = "time")
	private String qrBuildTime;
	@JSonPath(path = "conferId")
	private long scheID;

	public String getQrBuildTime() {
		return qrBuildTime;
	}

	public long getRoomID() {
		return roomID;
	}

	public long getScheID() {
		return scheID;
	}

	public int getType() {
		return type;
	}

	@Override
	public boolean isSuccess() {
		// With no result code to check, every instance reports success.
		return true;
	}

	public void setQrBuildTime(String qrBuildTime) {
		this.qrBuildTime = qrBuildTime;
	}

	public void setRoomID(long roomID) {
		this.roomID = roomID;
	}

	public void setScheID(long scheID) {
		this.scheID = scheID;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "QRCode4Scanner [type=" + type + ", roomID=" + roomID + ", qrBuildTime=" + qrBuildTime + ", scheID="
				+ scheID + "]";
	}

}
