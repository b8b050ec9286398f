/*
 * Adds no fields; it only passes "syncTeam" to SyncRequest's constructor.
 */
package cn.com.ralreria.conferencemanager.json.req;

public class GroupSyncRequest extends SyncRequest {
	private final static String URL_SUFFIX = "syncTeam";

	public GroupSyncRequest() {
		super(URL_SUFFIX);
	}

}
