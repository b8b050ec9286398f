/*
 * Passes only the suffix roomProgram to CommRequest and adds no fields of its own.
 */
package cn.com.ralreria.conferencemanager.json.req;

/**
 * 查询当前用户的当前会议室状态
 * 
 * 
 */
public class RoomStatusRequest extends CommRequest {
    private static final String URL_SUFFIX = "roomProgram";

    public RoomStatusRequest() {
        super(URL_SUFFIX);
    }

}
