package stubs.server;

import static stubs.server.StubServer.num;
import static stubs.server.StubServer.str;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's schedule endpoints. A schedule is a "confer" record holding the Schedule keys of the wire,
 * its invitee list as sent ("accountList": users, groups, departments), "confirms" (each resolved invitee's
 * answer: 0 pending, 1 join, 3 declined) and "attends" (who signed in); the last two stay off the wire.
 */
final class Schedules {
	static final int OK = 10200, ALREADY_SIGN = 20324, EARLY_4_SIGNIN = 20343, LATE_4SIGNIN = 20344, UNKNOW_ROOM = 20316,
			UNKNOW_ROOM_IN_CONFER = 20350, SCHE_NO_FOUND = 20328, ROOM_BUSY = 20319, REGI_HAS_EMPTY_VAL = 20305;
	static final int UNKNOW_QR_CODE = 20342;
	static final int DELETED = 4, FINISH = 5;
	/** Sign-in opens this long before the start. */
	static final long SIGN_EARLY = 30 * 60 * 1000L;
	static final String[] KEYS = { "conferId", "conferName", "conferMemo", "status", "startTime", "endTime", "maxTermNum",
			"mediaType", "roomIds", "needIdentify", "accountId", "accountName", "dialNum", "confPassword", "cloudAxis", "sip",
			"needConfPassword", "needSendMail", "warnTime" };
	static final String[] SENT = { "conferName", "conferMemo", "startTime", "endTime", "mediaType", "needIdentify",
			"needSendMail", "maxTermNum", "roomIds", "warnTime", "needConfPassword", "sendEmailToConvener", "outerEmails",
			"accountList", "publish" };

	static void register(StubServer s) {
		s.on("myConferList", false, (q, me) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (StubServer.Rec c : s.table("confer"))
				if (num(c, "status") != DELETED && time(str(c, "endTime")) > System.currentTimeMillis() && (mine(c, me) || answers(c).containsKey(me.id)))
					list.add(wire(c, me));
			return reply("conferNum", list.size(), "conferList", list);
		});
		s.on("addConfer", false, (q, me) -> pushed(s, save(s, q, me, null), me, 101));
		s.on("updateConfer", false, (q, me) -> {
			StubServer.Rec c = confer(s, q, me);
			return c == null ? (Object) SCHE_NO_FOUND : pushed(s, save(s, q, me, c), me, 103);
		});
		s.on("initUpdateConfer", false, (q, me) -> {
			StubServer.Rec c = confer(s, q, me);
			if (c == null)
				return SCHE_NO_FOUND;
			Map<String, Object> r = wire(c, me);
			for (String k : SENT)
				r.put(k, c.get(k));
			r.put("lecturer", 0);
			return r;
		});
		s.on("controlConfer", false, (q, me) -> {
			StubServer.Rec c = confer(s, q, me);
			if (c == null || !mine(c, me))
				return SCHE_NO_FOUND;
			// only its creator controls it, and the rooms must exist
			if (num(q, "updateType") == 1)
				for (String room : rooms(str(q, "updateValue")))
					if (s.find("room", "roomId", Long.valueOf(room)) == null)
						return UNKNOW_ROOM;
			Map<String, Object> t = new LinkedHashMap<>(c);
			// 1: the rooms change, 2: the end moves by the duration ("h-m", as ExtendDurationDialog formats its minutes)
			String[] d = (str(q, "updateValue") + "-0").split("-");
			if (num(q, "updateType") == 1)
				t.put("roomIds", str(q, "updateValue"));
			else
				t.put("endTime", text(time(str(c, "endTime")) + (Long.parseLong(d[0]) * 60 + Long.parseLong(d[1])) * 60000));
			Object busy = busy(s, t, me);
			if (busy != null)
				return busy;
			s.set(c, "roomIds", t.get("roomIds"), "endTime", t.get("endTime"));
			return reply("conferId", c.id, "errInfo", "");
		});
		s.on("conferDetail", false, (q, me) -> {
			StubServer.Rec c = confer(s, q, me);
			if (c == null)
				return SCHE_NO_FOUND;
			Map<String, Object> r = wire(c, me);
			List<Map<String, Object>> joiners = new ArrayList<>();
			int confirmed = 0;
			for (Map.Entry<Long, Long> e : answers(c).entrySet()) {
				StubServer.Rec a = s.find("account", "accountId", e.getKey());
				joiners.add(reply("accountId", e.getKey(), "accountName", a == null ? "" : a.get("accountName"), "type", 1,
						"attend", attends(c).contains(e.getKey()) ? 1 : 0, "confirm", e.getValue()));
				confirmed += e.getValue() == 1 ? 1 : 0;
			}
			r.putAll(reply("accountCompanyId", c.comp, "createTime", c.get("createTime"), "updateTime", text(c.stamp),
					"accountNum", joiners.size(), "equalAccount", mine(c, me) ? 1 : 0, "confirm", r.get("myConfirm"),
					"confirmNum", confirmed, "pcmsConfer", 0, "lecturer", 0, "errorCode", 0, "accountIds", joiners));
			return r;
		});
		s.on("msgConfirm", true, (q, me) -> {
			StubServer.Rec c = confer(s, q, me);
			if (c == null || !answers(c).containsKey(me.id))
				return SCHE_NO_FOUND;
			answers(c).put(me.id, num(q, "confirm"));
			s.set(c);
			return OK;
		});
		s.on("delConfer", false, (q, me) -> {
			StubServer.Rec c = confer(s, q, me);
			if (c == null || !mine(c, me))
				return SCHE_NO_FOUND;
			s.set(c, "status", DELETED);
			return pushed(s, reply("conferId", c.id, "errInfo", ""), me, 102);
		});
		s.on("endConfer", false, (q, me) -> {
			StubServer.Rec c = confer(s, q, me);
			if (c == null || !mine(c, me))
				return SCHE_NO_FOUND;
			s.set(c, "status", FINISH, "endTime", text(Math.min(System.currentTimeMillis(), time(str(c, "endTime")))));
			return reply("errInfo", "");
		});
		s.on("conferAttend", true, (q, me) -> signIn(s, q, me, 0));
		// a room's code signs in while it is the room's current one (generateRoomQRCode replaces it)
		s.on("roomAttend", true, (q, me) -> !s.files.containsKey(Rooms.QR + num(q, "roomId") + "/" + str(q, "time").replaceAll("\\D", "") + ".png")
				? UNKNOW_QR_CODE : signIn(s, q, me, num(q, "roomId")));
		// no video (VMCS) service here: its error code list is empty
		s.on("getvmcserrorcodes", false, (q, me) -> reply("codes", new ArrayList<>()));
	}

	/** A new schedule (c null) or the changed one: rooms must exist and be free, invitees are resolved to people. */
	static Object save(StubServer s, Map<String, Object> q, StubServer.Account me, StubServer.Rec c) {
		if (str(q, "conferName").trim().isEmpty() || time(str(q, "startTime")) >= time(str(q, "endTime")))
			return REGI_HAS_EMPTY_VAL;
		for (String room : rooms(str(q, "roomIds")))
			if (s.find("room", "roomId", Long.valueOf(room)) == null)
				return UNKNOW_ROOM;
		Map<String, Object> t = new LinkedHashMap<>(q);
		t.put("conferId", c == null ? 0 : c.id);
		Object busy = busy(s, t, me);
		if (busy != null)
			return busy;
		if (c == null) {
			c = s.add("confer", me.comp, "accountId", me.id, "accountName", me.get("accountName"), "dialNum", "",
					"confPassword", "", "cloudAxis", "", "sip", "", "createTime", text(System.currentTimeMillis()));
			c.put("confirms", new LinkedHashMap<Long, Long>());
			c.put("attends", new ArrayList<Long>());
		}
		for (String k : SENT)
			c.put(k, q.get(k));
		// the video service takes a video schedule: it stays applying (10); the others are booked
		c.put("status", num(q, "mediaType") == 1 ? 10 : 1);
		Map<Long, Long> old = new LinkedHashMap<>(answers(c));
		answers(c).clear();
		for (Object o : (List<?>) q.getOrDefault("accountList", List.of())) {
			@SuppressWarnings("unchecked")
			Map<String, Object> obj = (Map<String, Object>) o;
			long type = num(obj, "objType"), id = num(obj, "objId");
			for (StubServer.Rec a : s.table("account"))
				if (num(a, "status") != 0 && a.comp == me.comp && (type == 4 && a.id == id || type == 2 && num(a, "departmentId") == id
						|| type == 1 && rooms(str(a, "teamIds")).contains(String.valueOf(id))))
					answers(c).put(a.id, old.getOrDefault(a.id, a.id == me.id ? 1L : 0L));
		}
		s.set(c);
		return reply("conferId", c.id, "errInfo", "");
	}

	/** A saved schedule (the reply holds its conferId) is pushed to its invitees: 101 new, 102 cancelled, 103 changed. */
	static Object pushed(StubServer s, Object reply, StubServer.Account me, int msgType) {
		StubServer.Rec c = reply instanceof Map ? s.find("confer", "conferId", ((Map<?, ?>) reply).get("conferId")) : null;
		for (long to : c == null ? List.<Long>of() : answers(c).keySet())
			s.push(to, "conferId", c.id, "conferName", c.get("conferName"), "msgType", msgType, "senderId", me.id, "companyId", me.comp);
		return reply;
	}

	/** ROOM_BUSY when another live schedule books one of t's rooms for an overlapping time. */
	static Object busy(StubServer s, Map<String, Object> t, StubServer.Account me) {
		long from = time(str(t, "startTime")), to = time(str(t, "endTime"));
		List<String> rooms = rooms(str(t, "roomIds"));
		for (StubServer.Rec o : s.table("confer"))
			if (o.id != num(t, "conferId") && o.comp == me.comp && num(o, "status") != DELETED && num(o, "status") != FINISH
					&& time(str(o, "startTime")) < to && from < time(str(o, "endTime")))
				for (String r : rooms(str(o, "roomIds")))
					if (rooms.contains(r))
						return ROOM_BUSY;
		return null;
	}

	/** Sign-in of an invitee, by the schedule's code (roomId 0) or a room's code that must be one of its rooms. */
	static Object signIn(StubServer s, Map<String, Object> q, StubServer.Account me, long roomId) {
		StubServer.Rec c = confer(s, q, me);
		if (c == null || num(c, "status") == FINISH || !answers(c).containsKey(me.id))
			return SCHE_NO_FOUND;
		if (roomId != 0 && !rooms(str(c, "roomIds")).contains(String.valueOf(roomId)))
			return UNKNOW_ROOM_IN_CONFER;
		long now = System.currentTimeMillis();
		if (now < time(str(c, "startTime")) - SIGN_EARLY)
			return EARLY_4_SIGNIN;
		if (now > time(str(c, "endTime")))
			return LATE_4SIGNIN;
		if (attends(c).contains(me.id))
			return ALREADY_SIGN;
		attends(c).add(me.id);
		s.set(c);
		return OK;
	}

	/** The live schedule of the caller's company named by conferId, or null. */
	static StubServer.Rec confer(StubServer s, Map<String, Object> q, StubServer.Account me) {
		StubServer.Rec c = s.find("confer", "conferId", num(q, "conferId"));
		return c == null || c.comp != me.comp || num(c, "status") == DELETED ? null : c;
	}

	static boolean mine(StubServer.Rec c, StubServer.Account me) {
		return num(c, "accountId") == me.id;
	}

	@SuppressWarnings("unchecked")
	static Map<Long, Long> answers(StubServer.Rec c) {
		return (Map<Long, Long>) c.get("confirms");
	}

	@SuppressWarnings("unchecked")
	static List<Long> attends(StubServer.Rec c) {
		return (List<Long>) c.get("attends");
	}

	/** The Schedule keys as the caller sees them (myConfirm: the caller's answer, -1 when not invited). */
	static Map<String, Object> wire(StubServer.Rec c, StubServer.Account me) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : KEYS)
			r.put(k, c.get(k));
		r.put("myConfirm", answers(c).getOrDefault(me.id, -1L));
		// a booked schedule whose time has come is in progress (15)
		long now = System.currentTimeMillis();
		if (num(c, "status") == 1 && time(str(c, "startTime")) <= now && now < time(str(c, "endTime")))
			r.put("status", 15);
		return r;
	}

	static Map<String, Object> reply(Object... keyValues) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2)
			r.put((String) keyValues[i], keyValues[i + 1]);
		return r;
	}

	static List<String> rooms(String ids) {
		List<String> l = new ArrayList<>(Arrays.asList(ids.replace(" ", "").split(",")));
		l.remove("");
		return l;
	}

	static long time(String t) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	static String text(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}
}
