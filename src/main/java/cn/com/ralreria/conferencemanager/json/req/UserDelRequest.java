/*
 * Names one account by id, tagged accountId, for the suffix deleteAccount, and the id stays 0
 * until setUserID is called.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class UserDelRequest extends CommRequest {
    public static final String URL_SUFFIX = "deleteAccount";
    @JSonPath(path = "accountId")
    private long userID;

    public UserDelRequest() {
        super(URL_SUFFIX);
    }

    public long getUserID() {
        return this.userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

}
