/*
 * Adds admin-only account fields to the user-editable fields of UserModifByUserRequest: display
 * name, nickname, department id, team ids and position. Its constructor passes OPT_TYPE_ADMIN up
 * through UserModifByUserRequest to UserModifRequest. As a result the value tagged updateType is 1
 * and the suffix is updateAccount.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 管理员修改账户信息
 */
public class UserModifByAdminRequest extends UserModifByUserRequest {
    @JSonPath(path = "accountName")
    private String showName;
    @JSonPath(path = "nickName")
    private String nickname;
    @JSonPath(path = "departmentId")
    private long   deptID;
    /**
     * Team ids are held as one string under teamIds. No list format is imposed here, so callers
     * build the string themselves.
     */
    @JSonPath(path = "teamIds")
    private String groupIDs;
    @JSonPath(path = "position")
    private String position;

    public UserModifByAdminRequest() {
        super(OPT_TYPE_ADMIN);
    }

    public long getDeptID() {
        return this.deptID;
    }

    public String getGroupIDs() {
        return this.groupIDs;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPosition() {
        return this.position;
    }

    public String getShowName() {
        return this.showName;
    }

    public void setDeptID(long deptID) {
        this.deptID = deptID;
    }

    public void setGroupIDs(String groupIDs) {
        this.groupIDs = groupIDs;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

}
