/*
 * Reuses GetRoomQRCodeRequest's fields and only swaps in its own URL suffix.
 */
package cn.com.ralreria.conferencemanager.json.req;

public class BuildRoomQRCodeRequest extends GetRoomQRCodeRequest {
	public static final String URL_SUFFIX = "generateRoomQRCode";

	public BuildRoomQRCodeRequest() {
		super(URL_SUFFIX);
	}

}
