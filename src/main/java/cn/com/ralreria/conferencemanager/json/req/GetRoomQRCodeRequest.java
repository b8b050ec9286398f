/*
 * Carries one room id under key "roomId"; the no-argument constructor passes "getRoomQRCode" to
 * CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class GetRoomQRCodeRequest extends CommRequest {
	public static final String URL_SUFFIX = "getRoomQRCode";
	@JSonPath(path = "roomId")
	private long roomID;

	public GetRoomQRCodeRequest() {
		super(URL_SUFFIX);
	}

	/**
	 * Lets a caller supply another suffix while keeping the same roomId field.
	 */
	public GetRoomQRCodeRequest(String urlSuffix) {
		super(urlSuffix);
	}

	public long getRoomID() {
		return roomID;
	}

	public void setRoomID(long roomID) {
		this.roomID = roomID;
	}

}
