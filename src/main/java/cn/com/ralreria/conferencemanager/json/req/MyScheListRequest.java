/*
 * Adds no fields; it only passes "myConferList" to CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

public class MyScheListRequest extends CommRequest {
	public final static String URL_SUFFIX = "myConferList";

	public MyScheListRequest() {
		super(URL_SUFFIX);
	}

}
