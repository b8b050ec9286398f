/*
 * Inherits the emails field from InviteRequest and only supplies the "recommend" suffix.
 */
package cn.com.ralreria.conferencemanager.json.req;

/**
 * <li>类描述:邀请好友
 */
public class InviteFriendRequest extends InviteRequest {
	private final static String URL_SUFFIX = "recommend";

	public InviteFriendRequest() {
		super(URL_SUFFIX);
	}

}
