/*
 * Common contract for reply objects: a success test plus two tag constants for sync.
 */
package cn.com.ralreria.conferencemanager.json.resp;

public interface IResponse {
	public boolean isSuccess();

	public final static int DEL_TAG_4_SYNC = 0;
	public final static int UPDATE_TAG_4_SYNC = 1;

}
