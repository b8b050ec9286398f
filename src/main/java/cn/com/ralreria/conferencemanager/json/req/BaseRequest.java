/*
 * Base of the request types: it holds a URL suffix, an optional URL prefix and a JSONBuilder.
 * getReqAsJson passes the request object itself to that builder.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSONBuilder;

import org.json.JSONObject;

public abstract class BaseRequest {
	private JSONBuilder jsonBuilder = new JSONBuilder();
	private final String urlSuffix;
	private final String specifiedUrlPreFix;

	public BaseRequest(String urlSuffix) {
		// A null prefix marks requests made through this constructor; getSpecifiedUrlPreFix then
		// returns null.
		this(null, urlSuffix);
	}

	public BaseRequest(String specifiedUrlPreFix, String urlSuffix) {
		this.specifiedUrlPreFix = specifiedUrlPreFix;
		this.urlSuffix = urlSuffix;
	}

	/**
	 * Builds a new JSONObject on each call rather than caching one.
	 */
	public JSONObject getReqAsJson() {
		return jsonBuilder.build(this);
	}

	public String getSpecifiedUrlPreFix() {
		return specifiedUrlPreFix;
	}

	public String getUrlSuffix() {
		return urlSuffix;
	}

}
