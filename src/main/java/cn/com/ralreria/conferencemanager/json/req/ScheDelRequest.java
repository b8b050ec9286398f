/*
 * Names one conference by id under conferId, together with a password tagged userPassword, for the
 * suffix delConfer. Both values are stored as given. The id stays 0 and the password stays null
 * until set.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 删除会议
 * 
 * 
 */
public class ScheDelRequest extends CommRequest {
    public static final String URL_SUFFIX = "delConfer";

    @JSonPath(path = "conferId")
    private long               conferId;
    @JSonPath(path = "userPassword")
    private String             userPw;

    public ScheDelRequest() {
        super(URL_SUFFIX);
    }

    public long getConferId() {
        return this.conferId;
    }

    public String getUserPw() {
        return this.userPw;
    }

    public void setConferId(long conferId) {
        this.conferId = conferId;
    }

    public void setUserPw(String userPw) {
        this.userPw = userPw;
    }

}
