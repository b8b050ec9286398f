package stubs.server;

import static stubs.server.StubServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's message endpoints: a pushed message's text (msg records; a company notice is its announce
 * record), and the joiners waiting for the admin's approval, who are pushed to the company as join requests.
 */
final class Messages {
	static final int FAILED = 10300, APPROVAL_ALREADY = 20401, UNKNOW_NOTICE = 20503, NOTICE = 202, JOINER = 104;

	static void register(StubServer s) {
		s.on("getMsg", false, (q, me) -> {
			boolean notice = num(q, "msgType") == NOTICE;
			Rec r = s.find(notice ? "announce" : "msg", notice ? "announceId" : "msgId", num(q, "msgId"));
			if (r == null)
				return notice ? UNKNOW_NOTICE : FAILED;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("senderId", r.get(notice ? "accountId" : "senderId"));
			m.put("msgTitle", r.get(notice ? "announceName" : "msgTitle"));
			m.put("msgContent", r.get(notice ? "announceContent" : "msgContent"));
			return m;
		});
		s.on("needApprovalAccounts", false, (q, me) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Rec r : s.table("account"))
				if (((Account) r).applied == me.comp && me.comp != 0 && num(r, "status") != 0) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("accountId", r.id);
					m.put("account", ((Account) r).account);
					m.put("accountName", r.get("accountName"));
					m.put("createTime", time(r.stamp));
					list.add(m);
				}
			return Map.of("accountList", list);
		});
		// operateType 1 lets the joiner in; 0 turns the application down and drops the account
		s.on("approvalAccounts", false, (q, me) -> {
			Account a = (Account) s.find("account", "accountId", num(q, "accountIds"));
			if (a == null || a.applied != 0 && a.applied != me.comp)
				return NO_USER;
			if (a.applied == 0)
				return APPROVAL_ALREADY;
			boolean pass = num(q, "operateType") == 1;
			if (pass)
				a.comp = a.applied;
			a.applied = 0;
			s.set(a, "status", pass ? 1 : 0);
			return OK;
		});
		// a joiner by company number: the company's admins get a join request with the applicant (A4AMsgBody) as its title
		Endpoint regi = s.endpoints.get("registerNew");
		s.on("registerNew", false, (q, me) -> {
			Object r = regi.run(q, me);
			Account a = r instanceof Map ? s.account(str(q, "account")) : null;
			for (Rec admin : s.table("account"))
				if (a != null && admin.comp == a.applied && ((Account) admin).admin == 1 && num(admin, "status") != 0)
					s.push(admin.id, "conferId", a.id, "conferName", json(Map.of("id", a.id, "m", a.account, "n", a.get("accountName"))),
							"msgType", JOINER, "senderId", a.id, "companyId", a.applied);
			return r;
		});
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
