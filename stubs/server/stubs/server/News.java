package stubs.server;

import static stubs.server.StubServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The server stand-in's news endpoints. The feed is the company's notices (records "announce", news type 1) and
 * schedules (records "confer", type 2), latest change first; replies are records "comment" on one of them.
 */
final class News {
	static final int FAILED = 10300, SCHE_NO_FOUND = 20328, UNKNOW_NOTICE = 20503, PAGE = 25;

	static void register(StubServer s) {
		s.on("getNews", false, (q, me) -> {
			// page 1 ("" refreshTime) is taken now; later pages leave out what changed after it
			long until = str(q, "refreshTime").isEmpty() ? s.clock : num(q, "refreshTime");
			List<Rec> all = new ArrayList<>();
			for (String kind : new String[] { "announce", "confer" })
				for (Rec r : s.table(kind))
					// a cancelled or private (publish 0) schedule stays out of the feed
					if (r.comp == me.comp && num(r, "status") != 0 && r.stamp <= until
							&& (kind.equals("announce") || num(r, "status") != Schedules.DELETED && num(r, "publish") != 0))
						all.add(r);
			all.sort((a, b) -> Long.compare(b.stamp, a.stamp));
			int from = (int) Math.min(Math.max(num(q, "pageIndex") - 1, 0) * PAGE, all.size());
			List<Map<String, Object>> news = new ArrayList<>();
			for (Rec r : all.subList(from, Math.min(from + PAGE, all.size()))) {
				int type = r.kind.equals("announce") ? 1 : 2;
				String room = str(r, "roomIds").split(",")[0];
				Map<String, Object> n = new LinkedHashMap<>();
				n.put("newsId", r.id);
				n.put("title", str(r, type == 1 ? "announceName" : "conferName"));
				n.put("roomId", room.matches("\\d+") ? Long.parseLong(room) : 0);
				n.put("accountId", num(r, "accountId"));
				// a schedule's invitees as addConfer/updateConfer resolved them
				n.put("accountIds", type == 1 ? "" : Schedules.answers(r).keySet().stream().map(String::valueOf).collect(Collectors.joining(",")));
				n.put("createTime", str(r, "createTime"));
				n.put("updateTime", time(r.stamp));
				n.put("commentNum", comments(s, type, r.id).size());
				n.put("type", type);
				n.put("newsFkId", r.id);
				n.put("mediaType", num(r, "mediaType"));
				n.put("status", 1);
				news.add(n);
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("news", news);
			m.put("refreshTime", String.valueOf(until));
			return m;
		});
		s.on("getAnnounceDetail", false, (q, me) -> {
			Rec n = item(s, 1, num(q, "announceId"), me);
			return n == null ? UNKNOW_NOTICE : n;
		});
		s.on("addAnnounce", false, (q, me) -> {
			if (me.admin != 1)
				return FAILED;
			String now = time(System.currentTimeMillis());
			Rec n = s.add("announce", me.comp, "announceName", str(q, "announceName"), "announceContent", str(q, "announceContent"),
					"accountId", me.id, "createTime", now, "updateTime", now);
			// the company's members are pushed the new notice
			for (Rec a : s.table("account"))
				if (a.comp == me.comp && num(a, "status") != 0)
					s.push(a.id, "conferId", n.id, "conferName", n.get("announceName"), "msgType", Messages.NOTICE, "senderId", me.id, "companyId", me.comp);
			return OK;
		});
		s.on("updateAnnounce", false, (q, me) -> {
			Rec n = item(s, 1, num(q, "announceId"), me);
			if (n == null || me.admin != 1)
				return n == null ? UNKNOW_NOTICE : FAILED;
			s.set(n, "announceName", str(q, "announceName"), "announceContent", str(q, "announceContent"),
					"updateTime", time(System.currentTimeMillis()));
			return OK;
		});
		s.on("delAnnounce", false, (q, me) -> {
			Rec n = item(s, 1, num(q, "announceId"), me);
			if (n == null || me.admin != 1)
				return n == null ? UNKNOW_NOTICE : FAILED;
			s.set(n, "status", 0);
			return OK;
		});
		s.on("getNewsComments", false, (q, me) -> {
			long type = num(q, "type"), id = num(q, "newsFkId");
			if (item(s, type, id, me) == null)
				return type == 2 ? SCHE_NO_FOUND : UNKNOW_NOTICE;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("commentList", comments(s, type, id));
			return m;
		});
		s.on("newsComment", false, (q, me) -> {
			long type = num(q, "type"), id = num(q, "newsFkId");
			if (item(s, type, id, me) == null)
				return type == 2 ? SCHE_NO_FOUND : UNKNOW_NOTICE;
			if (str(q, "comment").trim().isEmpty())
				return FAILED;
			// beReplayId: the account answered, "" for the news itself
			s.add("comment", me.comp, "accountId", me.id, "beReplayId", num(q, "beReplayId"), "comment", str(q, "comment"),
					"newsFkId", id, "type", type);
			return OK;
		});
		s.on("delNewsComment", false, (q, me) -> {
			Rec c = s.find("comment", "commentId", num(q, "commentId"));
			if (c == null || c.comp != me.comp || num(c, "accountId") != me.id)
				return FAILED;
			s.set(c, "status", 0);
			return OK;
		});
	}

	/** The live notice (type 1) or schedule (type 2) of the caller's company with that id, or null. */
	static Rec item(StubServer s, long type, long id, Account me) {
		for (Rec r : s.table(type == 2 ? "confer" : "announce"))
			if (r.id == id && r.comp == me.comp && num(r, "status") != 0)
				return r;
		return null;
	}

	/** The live replies to a notice or schedule, oldest first. */
	static List<Rec> comments(StubServer s, long type, long id) {
		List<Rec> l = new ArrayList<>();
		for (Rec c : s.table("comment"))
			if (num(c, "status") != 0 && num(c, "type") == type && num(c, "newsFkId") == id)
				l.add(c);
		return l;
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
