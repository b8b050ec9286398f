/*
 * Reply listing a news item's comments; JSONParser fills rlist with Reply objects from
 * commentList, or null if the key is absent.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.entity.Reply;
import cn.com.ralreria.conferencemanager.json.JSonPath;

import java.util.List;

/**
 * 获取动态评论 接口
 */
public class GetNewsReplysResponse extends CommResponse {
	@JSonPath(path = "commentList")
	private List<Reply> rlist;

	public List<Reply> getRlist() {
		return rlist;
	}

}
