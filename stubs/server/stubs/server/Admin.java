package stubs.server;

import static stubs.server.StubServer.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server stand-in's company admin endpoints: accounts, departments, teams, the admin role, partner
 * ("friend") companies of each account, and invitation mails.
 */
final class Admin {
	static final int DEPT_EXIST = 20311, UNKNOW_DEPT = 20312, GROUP_EXIST = 20313, UNKNOW_GROUP = 20314,
			UNKNOW_FRI_COMP = 20321, FC_EXIST = 20322, SELF_COMP = 20326;

	static void register(StubServer s) {
		s.on("addAccount", false, (q, me) -> {
			if (str(q, "account").isEmpty() || str(q, "password").isEmpty() || str(q, "accountName").isEmpty())
				return REGI_HAS_EMPTY_VAL;
			if (s.account(str(q, "account")) != null)
				return USER_EXIST;
			return Map.of("accountId", s.addUser(me.comp, str(q, "account"), str(q, "password"), str(q, "accountName"), false).id);
		});
		// updateType 1: the admin edits an account; 2: the user edits his own contact data
		s.on("updateAccount", true, (q, me) -> {
			boolean admin = num(q, "updateType") == 1;
			Rec a = admin ? own(s, me, "account", num(q, "accountId")) : me;
			if (a == null)
				return NO_USER;
			if (admin && num(q, "departmentId") != 0 && own(s, me, "department", num(q, "departmentId")) == null)
				return UNKNOW_DEPT;
			for (String k : ((admin ? "accountName,departmentId,teamIds,position," : "") + "email,mobile,phone,sex").split(","))
				if (q.containsKey(k))
					s.set(a, k, q.get(k));
			return OK;
		});
		s.on("deleteAccount", true, (q, me) -> {
			Rec a = own(s, me, "account", num(q, "accountId"));
			if (a == null)
				return NO_USER;
			s.set(a, "status", 0);
			return OK;
		});
		s.on("transferOfPower", true, (q, me) -> {
			Account a = (Account) own(s, me, "account", num(q, "accountId"));
			if (a == null || a == me)
				return NO_USER;
			me.admin = 0;
			a.admin = 1;
			s.set(me);
			s.set(a);
			return OK;
		});
		org(s, "Dept", "department", "departmentName", DEPT_EXIST, UNKNOW_DEPT);
		org(s, "Team", "team", "teamName", GROUP_EXIST, UNKNOW_GROUP);
		// a caller's partner companies, by company number
		s.on("addFriendComp", false, (q, me) -> {
			Rec c = s.find("company", "companyNumber", str(q, "companyNumber"));
			if (c == null)
				return UNKNOW_FRI_COMP;
			if (c.id == me.comp)
				return SELF_COMP;
			if (friend(s, me, c) != null)
				return FC_EXIST;
			s.add("friendComp", me.comp, "accountId", me.id, "companyId", c.id);
			return Map.of("companyId", c.id, "companyName", c.get("companyName"));
		});
		s.on("delFriendComp", true, (q, me) -> {
			Rec f = friend(s, me, s.find("company", "companyNumber", str(q, "companyNumber")));
			if (f == null)
				return UNKNOW_FRI_COMP;
			s.set(f, "status", 0);
			return OK;
		});
		s.on("friendCompList", false, (q, me) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Rec f : s.table("friendComp"))
				if (num(f, "status") != 0 && num(f, "accountId") == me.id) {
					Rec c = s.find("company", "companyId", f.get("companyId"));
					list.add(Map.of("companyId", c.id, "companyName", c.get("companyName"), "companyNumber", c.get("companyNumber")));
				}
			return Map.of("fcNum", list.size(), "fcList", list);
		});
		// each workmate gets an invite code that registers him into the caller's company
		s.on("inviteWorkmate", false, (q, me) -> {
			List<String> to = Arrays.asList(str(q, "emails").split(","));
			for (String e : to)
				if (s.account(e.trim()) != null)
					return USER_EXIST;
			for (String e : to) {
				String code = UUID.randomUUID().toString().substring(0, 8);
				s.addInvite(code, me.comp);
				s.mails.add(e.trim() + ": " + code);
			}
			return OK;
		});
		s.on("recommend", true, (q, me) -> {
			for (String e : str(q, "emails").split(","))
				s.mails.add(e.trim() + ": " + me.get("accountName"));
			return OK;
		});
	}

	/** add/update/delete of departments or teams; their members are the accounts whose departmentId or teamIds name them. */
	static void org(StubServer s, String suffix, String kind, String nameKey, int exist, int unknown) {
		String idKey = kind + "Id";
		s.on("add" + suffix, false, (q, me) -> {
			if (named(s, me, kind, nameKey, str(q, nameKey), 0))
				return exist;
			Rec r = s.add(kind, me.comp, nameKey, str(q, nameKey));
			members(s, me, r, str(q, "accountIds"));
			return Map.of(idKey, r.id);
		});
		s.on("update" + suffix, true, (q, me) -> {
			Rec r = own(s, me, kind, num(q, idKey));
			if (r == null)
				return unknown;
			if (named(s, me, kind, nameKey, str(q, nameKey), r.id))
				return exist;
			members(s, me, s.set(r, nameKey, str(q, nameKey)), str(q, "accountIds"));
			return OK;
		});
		s.on("delete" + suffix, true, (q, me) -> {
			Rec r = own(s, me, kind, num(q, idKey));
			if (r == null)
				return unknown;
			members(s, me, s.set(r, "status", 0), "");
			return OK;
		});
	}

	/** Makes the accounts of ids (comma separated) the members of department or team r, and no one else. */
	static void members(StubServer s, Account me, Rec r, String ids) {
		List<String> in = Arrays.asList(ids.replace(" ", "").split(","));
		String id = String.valueOf(r.id);
		for (Rec a : s.table("account")) {
			if (a.comp != me.comp || num(a, "status") == 0)
				continue;
			boolean member = in.contains(String.valueOf(a.id));
			if (r.kind.equals("department")) {
				if (member != (num(a, "departmentId") == r.id))
					s.set(a, "departmentId", member ? r.id : 0);
				continue;
			}
			Set<String> teams = new LinkedHashSet<>(Arrays.asList(str(a, "teamIds").split(",")));
			teams.remove("");
			if (member ? teams.add(id) : teams.remove(id))
				s.set(a, "teamIds", String.join(",", teams));
		}
	}

	/** The live record of kind with that id in the caller's company, or null. */
	static Rec own(StubServer s, Account me, String kind, long id) {
		Rec r = s.find(kind, kind + "Id", id);
		return r != null && r.comp == me.comp ? r : null;
	}

	/** Whether another live record of kind in the caller's company has that name. */
	static boolean named(StubServer s, Account me, String kind, String key, String name, long except) {
		for (Rec r : s.table(kind))
			if (r.comp == me.comp && r.id != except && num(r, "status") != 0 && name.equals(str(r, key)))
				return true;
		return false;
	}

	/** The caller's live link to company c, or null. */
	static Rec friend(StubServer s, Account me, Rec c) {
		for (Rec f : s.table("friendComp"))
			if (c != null && num(f, "status") != 0 && num(f, "accountId") == me.id && num(f, "companyId") == c.id)
				return f;
		return null;
	}
}
