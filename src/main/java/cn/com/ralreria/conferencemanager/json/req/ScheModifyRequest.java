/*
 * Extends NewScheRequest with the conference id, tagged conferId, and passes updateConfer to the
 * parent's URL constructor so the inherited schedule fields go with that suffix.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 修改会议
 * 
 * 
 */
public class ScheModifyRequest extends NewScheRequest {

    public static final String URL_SUFFIX = "updateConfer";

    @JSonPath(path = "conferId")
    private long               scheID;

    public ScheModifyRequest() {
        super(URL_SUFFIX);
    }

    public long getScheID() {
        return this.scheID;
    }

    public void setScheID(long scheID) {
        this.scheID = scheID;
    }

}
