package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the two servers the app talks to and that can't be had here:
 * the sign-in (AD) server ({@code /adserver/servlet/userAuth}, AES-encrypted both ways as helper/AesCipher does),
 * and the company's conference server ({@code /manager/servlet/<endpoint>}), whose address the AD server hands back.
 * One HTTP server on 127.0.0.1 serves both; data lives in memory. Point AppConfig.adServerUrl at {@link #adUrl()}.
 * Replies: a bare integer for endpoints the app reads with SimpleRespWork, JSON with "result" for the rest,
 * in ASCII (\\uXXXX escapes), which the app's GB2312 reader takes as is.
 */
public class StubServer implements HttpHandler {
	public static final String APP = "manager";
	static final String AD = "/adserver/servlet/", SERVLET = "/" + APP + "/servlet/", APK = "/" + APP + "/download/new.apk";
	// work/ResultCode
	static final int OK = 10200, U_PW_EMPTY = 20301, NO_USER = 20302, USER_OR_PW_ERR = 20303, REGI_HAS_EMPTY_VAL = 20305,
			UNKNOW_COMP = 20307, USER_EXIST = 20308, COMP_EXIST = 20310, U_NO_AUDIT = 20325, UNKNOW_INVITE_CODE = 20349,
			REQ_JSON_ERR = 20400, TOKEN_ERR = 20501;

	/** Handles one request: returns an Integer result code, or a Map of the reply's keys (result 10200 is added). */
	public interface Endpoint {
		Object run(Map<String, Object> req, Account me);
	}

	/**
	 * One record of kind company, account, room, department, team…: the map holds its wire keys
	 * (kind+"Id", "status": 0 once deleted). comp is its company, stamp when it last changed (for sync).
	 */
	public static class Rec extends LinkedHashMap<String, Object> {
		public final String kind;
		public final long id;
		public long comp, stamp;

		Rec(String kind, long id, long comp) {
			this.kind = kind;
			this.id = id;
			this.comp = comp;
			put(kind + "Id", id);
			put("status", 1);
		}
	}

	/** An account: its sign-in data stays off the wire. applied = company it asked to join, awaiting approval. */
	public static class Account extends Rec {
		public String account, password, token, yunUserId, yunChannel;
		public long applied;
		public int admin, version;

		Account(long id, long comp) {
			super("account", id, comp);
		}
	}

	final Map<String, List<Rec>> db = new HashMap<>();
	final Map<String, Account> tokens = new HashMap<>();
	final Map<String, Long> invites = new HashMap<>();
	final Map<String, Endpoint> endpoints = new HashMap<>();
	final Set<String> intReplies = new HashSet<>(), open = new HashSet<>();
	/** Mail the server sent ("to: text") and feedback it got ("contact: text"). */
	public final List<String> mails = new ArrayList<>(), feedbacks = new ArrayList<>();
	/** Files served by GET at their path, such as a room's QR image. */
	public final Map<String, byte[]> files = new HashMap<>();
	/** Push messages sent and not yet delivered, by account: the JSON the push service hands the phone. */
	final Map<Long, List<String>> pushes = new HashMap<>();
	long ids, clock;
	/** Companies added from now on are video (VMCS) companies: companyType 1 in their login. */
	public boolean vmcsCompanies;
	int newestVersion;
	boolean forcedUpdate;
	String versionDesc = "";
	byte[] apk;
	HttpServer http;

	public StubServer() {
		open.add("login");
		open.add("registerNew");
		open.add("lookForPassword");
		on("login", false, (q, me) -> {
			String pw = str(q, "password");
			if (str(q, "account").isEmpty() || pw.isEmpty())
				return U_PW_EMPTY;
			Account a = account(str(q, "account"));
			if (a == null)
				return NO_USER;
			if (!a.password.equals(pw))
				return USER_OR_PW_ERR;
			if (a.applied != 0)
				return U_NO_AUDIT;
			tokens.remove(a.token);
			a.token = UUID.randomUUID().toString();
			tokens.put(a.token, a);
			a.version = (int) num(q, "clientVersion");
			a.yunUserId = str(q, "yunUserId");
			a.yunChannel = str(q, "yunChannel");
			Map<String, Object> r = company(a);
			r.put("token", a.token);
			r.put("accountId", a.id);
			r.put("accountName", a.get("accountName"));
			r.put("accountType", a.admin);
			r.put("systemTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			r.put("firstLogin", num(a, "isActivate") == 0 ? 1 : 0);
			set(a, "isActivate", 1);
			return r;
		});
		on("registerNew", false, (q, me) -> {
			String acc = str(q, "account"), name = str(q, "companyName"), number = str(q, "companyNumber"), code = str(q, "tjCode");
			boolean newComp = num(q, "registerType") == 2;
			if (acc.isEmpty() || str(q, "password").isEmpty() || str(q, "accountName").isEmpty() || newComp && name.isEmpty())
				return REGI_HAS_EMPTY_VAL;
			if (account(acc) != null)
				return USER_EXIST;
			Rec c = null;
			if (newComp) {
				if (find("company", "companyName", name) != null)
					return COMP_EXIST;
				c = addCompany(name);
			} else if (!code.isEmpty()) {
				if ((c = find("company", "companyId", invites.get(code))) == null)
					return UNKNOW_INVITE_CODE;
			} else if (!number.isEmpty() && (c = find("company", "companyNumber", number)) == null)
				return UNKNOW_COMP;
			Account a = addUser(newComp || !code.isEmpty() ? c.id : 0, acc, str(q, "password"), str(q, "accountName"), newComp);
			// a joiner by company number waits for the admin's approval
			if (c != null && !newComp && code.isEmpty())
				a.applied = c.id;
			Map<String, Object> r = new HashMap<>();
			r.put("companyNumber", c == null ? "" : c.get("companyNumber"));
			return r;
		});
		on("joinCompany", false, (q, me) -> {
			Rec c = find("company", "companyNumber", str(q, "companyNumber"));
			if (c == null)
				return UNKNOW_COMP;
			me.comp = c.id;
			set(me);
			return company(me);
		});
		on("lookForPassword", true, (q, me) -> {
			Account a = account(str(q, "account"));
			if (a == null)
				return NO_USER;
			a.password = String.format("%06d", new Random().nextInt(1000000));
			mails.add(a.account + ": " + a.password);
			return OK;
		});
		on("updatePassword", true, (q, me) -> {
			if (!me.password.equals(str(q, "oldPassword")))
				return USER_OR_PW_ERR;
			if (str(q, "newPassword").isEmpty())
				return U_PW_EMPTY;
			me.password = str(q, "newPassword");
			return OK;
		});
		on("feedback", true, (q, me) -> {
			feedbacks.add(str(q, "contactWay") + ": " + str(q, "suggestion"));
			return OK;
		});
		sync("roomList", "room", "roomList", "roomNum");
		sync("syncDept", "department", "deptList", "deptNum");
		sync("syncTeam", "team", "teamList", "teamNum");
		sync("syncAccount", "account", "accountList", "accountNum");
		Schedules.register(this);
		Rooms.register(this);
		News.register(this);
		Messages.register(this);
		Admin.register(this);
	}

	/** Adds an endpoint at /manager/servlet/suffix; intReply: its caller is a SimpleRespWork. */
	public synchronized void on(String suffix, boolean intReply, Endpoint e) {
		endpoints.put(suffix, e);
		if (intReply)
			intReplies.add(suffix);
	}

	/**
	 * Items of the caller's company changed after syncTime ("" or "1": all, deletions left out), paged by
	 * startIndex/pageSize when sent; syncTime in the reply is the server's clock, to be sent back next time.
	 */
	void sync(String suffix, String kind, String listKey, String numKey) {
		on(suffix, false, (q, me) -> {
			long since = num(q, "syncTime");
			List<Rec> items = new ArrayList<>();
			for (Rec r : table(kind))
				if (me.comp != 0 && r.comp == me.comp && r.stamp > since && (since > 1 || num(r, "status") != 0))
					items.add(r);
			int from = (int) Math.min(num(q, "startIndex"), items.size()), size = (int) num(q, "pageSize");
			List<Rec> page = items.subList(from, size > 0 ? Math.min(from + size, items.size()) : items.size());
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("syncTime", String.valueOf(clock));
			r.put(numKey, page.size());
			r.put(listKey, page);
			if (kind.equals("account"))
				r.put("accountTotalNum", items.size());
			return r;
		});
	}

	public synchronized StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
		return this;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The AD server's URL prefix, for AppConfig.adServerUrl. */
	public String adUrl() {
		return "http://127.0.0.1:" + getPort() + AD;
	}

	public void stop() {
		http.stop(0);
	}

	// ---- seed data ----

	/** The newest app version: a login from an older clientVersion gets mustUpdate 1 (forced) or 0, and a link to apk. */
	public synchronized void setNewestVersion(int version, boolean forced, String desc, byte[] apk) {
		newestVersion = version;
		forcedUpdate = forced;
		versionDesc = desc;
		this.apk = apk;
	}

	public synchronized Rec addCompany(String name) {
		Rec c = add("company", 0, "companyName", name, "companyType", vmcsCompanies ? 1 : 0);
		return set(c, "companyNumber", String.valueOf(100000 + c.id));
	}

	public synchronized Account addUser(long comp, String account, String password, String name, boolean admin) {
		Account a = new Account(++ids, comp);
		a.account = account.toLowerCase();
		a.password = password;
		a.admin = admin ? 1 : 0;
		table("account").add(a);
		return (Account) set(a, "accountName", name, "email", a.account, "phone", "", "mobile", "", "departmentId", 0,
				"teamIds", "", "position", "", "isActivate", 0);
	}

	/** A record of any kind (room, department, team…) with its wire keys and values in pairs. */
	public synchronized Rec add(String kind, long comp, Object... keyValues) {
		Rec r = new Rec(kind, ++ids, comp);
		table(kind).add(r);
		return set(r, keyValues);
	}

	/** Changes a record's keys and stamps it as changed; "status", 0 deletes it. */
	public synchronized Rec set(Rec r, Object... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2)
			r.put((String) keyValues[i], keyValues[i + 1]);
		r.stamp = clock = Math.max(clock + 1, System.currentTimeMillis());
		if (num(r, "status") == 0 && r instanceof Account)
			tokens.remove(((Account) r).token);
		return r;
	}

	/** Sends an account a push message: CloudMsg's keys and values in pairs, msgTime the time sent unless given. */
	public synchronized void push(long to, Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2)
			m.put((String) keyValues[i], keyValues[i + 1]);
		m.putIfAbsent("msgTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		pushes.computeIfAbsent(to, k -> new ArrayList<>()).add(json(m));
	}

	/** What the company's console does: stores a company message (getMsg answers it) and pushes it to the company's members. */
	public synchronized Rec companyMessage(long comp, String title, String text) {
		Rec m = add("msg", comp, "msgTitle", title, "msgContent", text, "senderId", 0);
		for (Rec a : table("account"))
			if (a.comp == comp && num(a, "status") != 0)
				push(a.id, "conferId", m.id, "conferName", title, "msgType", 201, "senderId", 0, "companyId", comp);
		return m;
	}

	/** Takes the push messages sent to the account and not yet delivered. */
	public synchronized List<String> pushes(long to) {
		List<String> l = pushes.remove(to);
		return l == null ? new ArrayList<>() : l;
	}

	/** An invite code (tjCode) that registers its user into the company. */
	public synchronized void addInvite(String code, long comp) {
		invites.put(code, comp);
	}

	public synchronized List<Rec> table(String kind) {
		return db.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	/** The live record of kind whose key equals value, or null. */
	public synchronized Rec find(String kind, String key, Object value) {
		for (Rec r : table(kind))
			if (num(r, "status") != 0 && r.get(key) != null && r.get(key).equals(value))
				return r;
		return null;
	}

	public synchronized Account account(String account) {
		for (Rec r : table("account"))
			if (num(r, "status") != 0 && ((Account) r).account.equals(account.toLowerCase()))
				return (Account) r;
		return null;
	}

	/** companyId/Name/Number/Type of the account's company (companyId 0: none) and the update check. */
	Map<String, Object> company(Account a) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("companyId", 0);
		Rec c = find("company", "companyId", a.comp);
		if (c != null)
			r.putAll(c);
		r.remove("status");
		boolean old = a.version < newestVersion;
		r.put("mustUpdate", !old ? 2 : forcedUpdate ? 1 : 0);
		r.put("newVersionLink", old ? "http://127.0.0.1:" + getPort() + APK : "");
		r.put("newVersionDescription", old ? versionDesc : "");
		return r;
	}

	// ---- HTTP ----

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] out;
		if (path.equals(AD + "userAuth"))
			out = userAuth(body).getBytes(StandardCharsets.US_ASCII);
		else if (path.equals(APK) && apk != null)
			out = apk;
		else if (files.containsKey(path))
			out = files.get(path);
		else if (path.startsWith(SERVLET) && endpoints.containsKey(path.substring(SERVLET.length())))
			out = call(path.substring(SERVLET.length()), body).getBytes(StandardCharsets.US_ASCII);
		else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	@SuppressWarnings("unchecked")
	String call(String suffix, String body) {
		boolean intReply = intReplies.contains(suffix);
		Map<String, Object> q;
		try {
			q = (Map<String, Object>) new Json(body).value();
		} catch (RuntimeException e) {
			return reply(REQ_JSON_ERR, intReply);
		}
		Account me = tokens.get(q.get("token"));
		return reply(me == null && !open.contains(suffix) ? TOKEN_ERR : endpoints.get(suffix).run(q, me), intReply);
	}

	@SuppressWarnings("unchecked")
	static String reply(Object r, boolean intReply) {
		if (intReply)
			return String.valueOf(r);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", r instanceof Integer ? r : OK);
		if (r instanceof Map)
			m.putAll((Map<String, Object>) r);
		return json(m);
	}

	/** AD: a known account, or the empty one a registration sends, gets this server's address. */
	String userAuth(String body) {
		Object r;
		try {
			Map<?, ?> q = (Map<?, ?>) new Json(new String(aes(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(body.trim())),
					StandardCharsets.UTF_8)).value();
			String acc = q.get("account") == null ? "" : q.get("account").toString();
			Map<String, Object> m = new HashMap<>();
			m.put("ip", "127.0.0.1");
			m.put("port", getPort());
			m.put("appname", APP);
			m.put("pcmsCompany", 0);
			r = acc.isEmpty() || account(acc) != null ? m : NO_USER;
		} catch (Exception e) {
			r = REQ_JSON_ERR;
		}
		try {
			return Base64.getMimeEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, reply(r, false).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] aes(int mode, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
		return c.doFinal(data);
	}

	// ---- JSON ----

	static String str(Map<String, Object> m, String key) {
		return m.get(key) == null ? "" : m.get(key).toString();
	}

	/** A number, or a number in a string; 0 when missing or not a number. */
	static long num(Map<String, Object> m, String key) {
		try {
			return m.get(key) instanceof Number ? ((Number) m.get(key)).longValue() : Long.parseLong(str(m, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Writes maps, collections, strings (non-ASCII as \\uXXXX), numbers and booleans. */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map || o instanceof Collection) {
			boolean map = o instanceof Map;
			for (Object e : map ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o)
				b.append(b.length() == 0 ? "" : ",").append(map ? json(((Map.Entry<?, ?>) e).getKey()) + ":" + json(((Map.Entry<?, ?>) e).getValue()) : json(e));
			return (map ? "{" : "[") + b + (map ? "}" : "]");
		}
		if (!(o instanceof String))
			return String.valueOf(o);
		for (char c : ((String) o).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return "\"" + b + "\"";
	}

	/** Reads one JSON value: objects as maps, arrays as lists, integers as Long; bad input throws. */
	static final class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		char next() {
			while (Character.isWhitespace(s.charAt(i)))
				i++;
			return s.charAt(i++);
		}

		Object value() {
			char c = next();
			if (c == '{' || c == '[') {
				Map<String, Object> m = new LinkedHashMap<>();
				List<Object> l = new ArrayList<>();
				char end = c == '{' ? '}' : ']', d = next();
				if (d != end) {
					i--;
					do {
						if (c == '[')
							l.add(value());
						else if (!(value() instanceof String k) || next() != ':')
							throw new IllegalArgumentException("bad key at " + i);
						else
							m.put(k, value());
					} while ((d = next()) == ',');
					if (d != end)
						throw new IllegalArgumentException("bad end at " + i);
				}
				return c == '{' ? m : l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (char d; (d = s.charAt(i++)) != '"'; )
					b.append(d != '\\' ? d : (d = s.charAt(i++)) == 'u' ? (char) Integer.parseInt(s.substring(i, i += 4), 16)
							: d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d);
				return b.toString();
			}
			int start = --i;
			while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String t = s.substring(start, i);
			return t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE : t.equals("null") ? null
					: t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
		}
	}
}
