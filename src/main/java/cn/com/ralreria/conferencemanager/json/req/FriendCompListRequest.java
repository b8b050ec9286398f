/*
 * Declares no fields of its own, so it carries only the inherited token and messageId.
 */
package cn.com.ralreria.conferencemanager.json.req;

public class FriendCompListRequest extends CommRequest {
	public static final String URL_SUFFIX = "friendCompList";

	public FriendCompListRequest() {
		super(URL_SUFFIX);
	}

}
