/*
 * Works like InviteFriendRequest except for the suffix, here "inviteWorkmate", given to
 * InviteRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

/**
 * <li>类描述:邀请同事
 */
public class InviteWorkmateRequest extends InviteRequest {
	private final static String URL_SUFFIX = "inviteWorkmate";

	public InviteWorkmateRequest() {
		super(URL_SUFFIX);
	}

}
