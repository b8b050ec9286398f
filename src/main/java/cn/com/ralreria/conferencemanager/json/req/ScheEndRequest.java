/*
 * Names one conference by id under conferId for the suffix endConfer, and the id stays 0 until
 * setConferId is called.
 */
package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

public class ScheEndRequest extends CommRequest {
    public static final String URL_SUFFIX = "endConfer";

    @JSonPath(path = "conferId")
    private long               conferId;

    public ScheEndRequest() {
        super(URL_SUFFIX);
    }

    public long getConferId() {
        return this.conferId;
    }

    public void setConferId(long conferId) {
        this.conferId = conferId;
    }

}
