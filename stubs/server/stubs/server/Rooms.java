package stubs.server;

import static stubs.server.StubServer.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The server stand-in's room endpoints. Rooms are records of kind "room" with the keys entity/Room reads. A room's
 * schedules are records of kind "confer": conferId, conferName, startTime and endTime ("yyyy-MM-dd HH:mm:ss"),
 * roomIds (comma list), status (0 or 4: deleted, 5: finished). A room's check-in QR image is served at
 * /manager/qr/roomId/time.png until it is built anew.
 */
final class Rooms {
	static final int ROOM_EXIST = 20315, UNKNOW_ROOM = 20316;
	static final String QR = "/" + APP + "/qr/";

	static void register(StubServer s) {
		s.on("addRoom", false, (q, me) -> {
			if (named(s, me, q) != null)
				return ROOM_EXIST;
			// a room with video equipment takes video schedules too (1), the others local ones only (2)
			Rec r = s.set(s.add("room", me.comp, "roomType", num(q, "videoEquipment") == 1 ? 1 : 2), fields(q));
			return Map.of("roomId", r.id);
		});
		s.on("updateRoom", true, (q, me) -> {
			Rec r = room(s, me, q), other = named(s, me, q);
			if (r == null)
				return UNKNOW_ROOM;
			if (other != null && other != r)
				return ROOM_EXIST;
			s.set(r, fields(q));
			return OK;
		});
		s.on("deleteRoom", true, (q, me) -> {
			Rec r = room(s, me, q);
			if (r == null)
				return UNKNOW_ROOM;
			s.set(r, "status", 0);
			return OK;
		});
		// each room free (0) or busy (1) now, with the meeting on now or else the next one
		s.on("roomProgram", false, (q, me) -> {
			String now = now();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Rec r : s.table("room"))
				if (r.comp == me.comp && num(r, "status") != 0) {
					Rec next = schedules(s, r.id, now, null).stream().filter(c -> num(c, "status") != 5).findFirst().orElse(null);
					Map<String, Object> m = info(r);
					m.put("roomstatus", next != null && str(next, "startTime").compareTo(now) <= 0 ? 1 : 0);
					m.put("conferName", next == null ? "" : next.get("conferName"));
					m.put("startTime", next == null ? "" : next.get("startTime"));
					list.add(m);
				}
			return Map.of("roomNum", list.size(), "roomProgram", list);
		});
		// the room's schedules, all (searchAll 1) or those within beginTime–endTime
		s.on("roomSearch", false, (q, me) -> {
			Rec r = room(s, me, q);
			if (r == null)
				return UNKNOW_ROOM;
			boolean all = num(q, "searchAll") == 1;
			List<Rec> l = schedules(s, r.id, all ? null : str(q, "beginTime"), all ? null : str(q, "endTime"));
			Map<String, Object> m = info(r);
			m.put("conferNum", l.size());
			m.put("roomProgram", l.stream().map(c -> Schedules.wire(c, me)).toList());
			return m;
		});
		s.on("getRoomQRCode", false, (q, me) -> {
			Rec r = room(s, me, q);
			if (r == null)
				return UNKNOW_ROOM;
			String url = "";
			for (String path : s.files.keySet())
				if (path.startsWith(QR + r.id + "/"))
					url = path.substring(APP.length() + 2);
			return Map.of("url", url);
		});
		// a new code makes the old one invalid
		s.on("generateRoomQRCode", false, (q, me) -> {
			Rec r = room(s, me, q);
			if (r == null)
				return UNKNOW_ROOM;
			s.files.keySet().removeIf(path -> path.startsWith(QR + r.id + "/"));
			String time = now(), path = QR + r.id + "/" + time.replaceAll("\\D", "") + ".png";
			s.files.put(path, png("{\"type\":2,\"roomId\":" + r.id + ",\"time\":\"" + time + "\"}"));
			return Map.of("url", path.substring(APP.length() + 2));
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The room's keys as the app sends them, in pairs for set. */
	static Object[] fields(Map<String, Object> q) {
		List<Object> l = new ArrayList<>();
		for (String k : new String[] { "roomName", "capacity", "city", "address", "remark", "phone", "projectors", "whiteBoard",
				"videoEquipment", "audioEquipment", "wifi" })
			if (q.containsKey(k)) {
				l.add(k);
				l.add(q.get(k));
			}
		return l.toArray();
	}

	static Rec room(StubServer s, Account me, Map<String, Object> q) {
		Rec r = s.find("room", "roomId", num(q, "roomId"));
		return r != null && r.comp == me.comp ? r : null;
	}

	/** The caller's live room with the name sent, or null. */
	static Rec named(StubServer s, Account me, Map<String, Object> q) {
		for (Rec r : s.table("room"))
			if (r.comp == me.comp && num(r, "status") != 0 && str(r, "roomName").equals(str(q, "roomName")))
				return r;
		return null;
	}

	/** The room's keys as RoomStatus and SchesByRoomResponse read them. */
	static Map<String, Object> info(Rec r) {
		Map<String, Object> m = new LinkedHashMap<>(r);
		m.remove("status");
		m.put("description", r.get("remark"));
		return m;
	}

	/** The room's live schedules that end after from and start by to (null: no bound), by start time. */
	static List<Rec> schedules(StubServer s, long room, String from, String to) {
		List<Rec> l = new ArrayList<>();
		for (Rec c : s.table("confer"))
			if (num(c, "status") != 0 && num(c, "status") != 4 && ("," + str(c, "roomIds").replace(" ", "") + ",").contains("," + room + ",")
					&& (from == null || str(c, "endTime").compareTo(from) > 0) && (to == null || str(c, "startTime").compareTo(to) <= 0))
				l.add(c);
		l.sort(Comparator.comparing(c -> str(c, "startTime")));
		return l;
	}

	/** A PNG picture of the text's QR code. */
	static byte[] png(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					img.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
