/*
 * Declares no fields; it only gives SyncRequest its own URL suffix.
 */
package cn.com.ralreria.conferencemanager.json.req;

public class DeptSyncRequest extends SyncRequest {
	private static final String URL_SUFFIX = "syncDept";

	public DeptSyncRequest() {
		super(URL_SUFFIX);
	}

}
