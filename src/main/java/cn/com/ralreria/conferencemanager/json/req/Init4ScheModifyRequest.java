/*
 * Carries one schedule id under key "conferId" and passes "initUpdateConfer" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class Init4ScheModifyRequest extends CommRequest {
	public final static String URL_SUFFIX = "initUpdateConfer";

	/**
	 * Uses the same key as MyScheDetailRequest, and stays 0 if never set.
	 */
	@JSonPath(path = "conferId")
	private long scheID;

	public Init4ScheModifyRequest() {
		super(URL_SUFFIX);
	}

	public long getScheID() {
		return scheID;
	}

	public void setScheID(long scheID) {
		this.scheID = scheID;
	}

}
