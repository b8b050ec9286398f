/*
 * A PageSyncRequest fixed to the suffix syncAccount, adding no fields of its own.
 */
package cn.com.ralreria.conferencemanager.json.req;

/**
 * 同步通讯录
 */
public class UserSyncRequest extends PageSyncRequest {
    private static final String URL_SUFFIX = "syncAccount";

    public UserSyncRequest() {
        super(URL_SUFFIX);
    }
}
