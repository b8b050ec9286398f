/*
 * Carries one schedule id under key "conferId" and passes "conferDetail" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class MyScheDetailRequest extends CommRequest {
	public final static String URL_SUFFIX = "conferDetail";
	/**
	 * Uses the same key as Init4ScheModifyRequest, and is 0 if never set.
	 */
	@JSonPath(path = "conferId")
	private long scheID;

	public MyScheDetailRequest() {
		super(URL_SUFFIX);
	}

	public long getScheID() {
		return scheID;
	}

	public void setScheID(long scheID) {
		this.scheID = scheID;
	}

}
