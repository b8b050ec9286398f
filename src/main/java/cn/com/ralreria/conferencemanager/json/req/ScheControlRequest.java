/*
 * Carries a control action on one conference and uses the suffix controlConfer. It holds the
 * conference id under conferId, an update type, a string value and a user password. The int
 * constructor sets the type at creation, while the other constructor leaves it 0 until
 * setUpdateType is called.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 会议控制
 * 
 * 
 */
public class ScheControlRequest extends CommRequest {
    /**
     * These are the two defined values for updateType, but the class does not check that the
     * stored type is one of them.
     */
    public static final int OPT_MODIFY_ROOMS = 1;
    public static final int OPT_EXTENDED_TIME = 2;

    public static final String URL_SUFFIX = "controlConfer";

    @JSonPath(path = "conferId")
    private long scheID;
    @JSonPath(path = "updateType")
    private int updateType;
    /**
     * The value is kept as a String whatever the update type, so the meaning of its text depends
     * on updateType.
     */
    @JSonPath(path = "updateValue")
    private String updateValue;
    @JSonPath(path = "userPassword")
    private String userPassword;

    public ScheControlRequest() {
        super(URL_SUFFIX);
    }

    public ScheControlRequest(int optType) {
        super(URL_SUFFIX);
        this.updateType = optType;
    }

    public long getScheID() {
        return this.scheID;
    }

    public int getUpdateType() {
        return this.updateType;
    }

    public String getUpdateValue() {
        return this.updateValue;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public void setScheID(long scheID) {
        this.scheID = scheID;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * The parameter name lastTime does not restrict the value, and any string is stored as
     * updateValue.
     */
    public void setUpdateValue(String lastTime) {
        this.updateValue = lastTime;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

}
