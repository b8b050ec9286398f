package cn.com.ralreria.conferencemanager.json.resp;

/**
 * 删除 会议日程 返回值
 * @see NewScheResponse
 *
 */
public class ScheDelResponse extends NewScheResponse {

}
