/*
 * Base for account updates that holds the account id under accountId and an operation type under
 * updateType, with the suffix updateAccount. The type is fixed at construction. No setter exists
 * for optType, so only subclass code can change it afterwards, because the field is protected.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class UserModifRequest extends CommRequest {
    public static final String URL_SUFFIX  = "updateAccount";

    /**
     * These are the values passed as optType: 1 by the admin request and 2 by the user request's
     * default constructor.
     */
    public static final int    OPT_TYPE_ADMIN = 1;
    public static final int    OPT_TYPE_USER  = 2;
    @JSonPath(path = "updateType")
    protected int              optType;
    @JSonPath(path = "accountId")
    protected long             userID;

    public UserModifRequest(int optType) {
        super(URL_SUFFIX);
        this.optType = optType;
    }

    public long getUserID() {
        return this.userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

}
