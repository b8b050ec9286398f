/*
 * Reply carrying a room's QR code image path; JSONParser sets url to null when the key is absent.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 获取或生成 会议室二维码 接口
 */
public class GetRoomQRCodeResponse extends CommResponse {
	/**
	 * 二维码图片地址, 相对于 AppConfig.getRootUrl(); 尚未生成时为空
	 */
	@JSonPath(path = "url")
	private String url;

	public String getUrl() {
		return url;
	}

}
