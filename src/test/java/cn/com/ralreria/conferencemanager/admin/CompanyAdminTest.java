/*
 * Drives the company-admin screens of the "more" tab against a Seeded stub server, and after each
 * step checks both the server's records and the app's local DAOs. Seeded fills the first company
 * created with a department, a team, two members and a second company. start() gets that same
 * fixture through more(), which MoreTabTest reuses. Lists are ordered by name, and that order
 * fixes the indices passed to "item list".
 */
package cn.com.ralreria.conferencemanager.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.DeptListActivity;
import cn.com.ralreria.conferencemanager.FriendCompListActivity;
import cn.com.ralreria.conferencemanager.MainActivity;
import cn.com.ralreria.conferencemanager.UserAddActivity;
import cn.com.ralreria.conferencemanager.UserListActivity;
import cn.com.ralreria.conferencemanager.database.DepartmentDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import stubs.server.StubServer.Account;
import stubs.server.StubServer.Rec;

/** The "more" tab's company admin jobs: users, departments, groups, the admin role, partner companies. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAdminTest {
	/** The seeded company's records: department 研发部 (张三), team 项目组 (张三, 李四), and another company. */
	static class Seeded extends StubServer {
		Rec dept, team, partner;
		Account zhang, li;

		/**
		 * The method is synchronized so that the null check and the seeding writes happen as one
		 * step for any concurrent caller.
		 */
		@Override
		public synchronized Rec addCompany(String name) {
			Rec c = super.addCompany(name);
			// Only the first addCompany call seeds, because dept is null until then. Companies
			// made later, such as the ten in atMostTenPartnerCompanies, come back bare.
			if (dept == null) {
				dept = add("department", c.id, "departmentName", "研发部");
				team = add("team", c.id, "teamName", "项目组");
				// set returns the record it changed, so it is cast back to Account. teamIds holds
				// the team id as a string, the form the groups test compares against.
				zhang = (Account) set(addUser(c.id, "zhang@test.com", "123456", "张三", false), "departmentId", dept.id, "teamIds", team.id + "");
				li = (Account) set(addUser(c.id, "li@test.com", "123456", "李四", false), "teamIds", team.id + "");
				// super.addCompany bypasses this override, so the partner gets no department, team
				// or users of its own.
				partner = super.addCompany("合作公司");
			}
			return c;
		}
	}

	Seeded server;
	AppStart app;

	/** Seeds the company before its admin logs in, so the sync brings it, and opens the "more" tab. */
	static AppStart more(Seeded server) throws Exception {
		AppStart app = AppStart.signedIn(server);
		app.command("item tabhost 4");
		return app;
	}

	@Before
	public void start() throws Exception {
		app = more(server = new Seeded());
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The screen shows each text, or not the one after "!". */
	void sees(String... texts) {
		String screen = app.screen();
		for (String t : texts) {
			// A leading "!" flips the check. For "!X" the assertion passes only when X is absent,
			// because true != contains(X) needs contains to be false. The whole screen is given as
			// the failure message.
			assertTrue(screen, t.startsWith("!") != screen.contains(t.replaceFirst("^!", "")));
		}
	}

	/**
	 * A record may hold its number as Integer or Long, so the value is widened through Number
	 * before it is compared with long ids.
	 */
	static long num(Rec r, String key) {
		return ((Number) r.get(key)).longValue();
	}

	/**
	 * Reads the app's local copy of the user, and returns null once the local database no longer
	 * has that id. The DAO is closed before returning.
	 */
	static User user(long id) {
		UserDao dao = new UserDao(AppStart.context());
		User u = dao.getUser(id);
		dao.close();
		return u;
	}

	@Test
	public void adminAddsEditsAndDeletesUsers() throws Exception {
		app.command("click user_mng", "click right_btn", "type username Wang@test.com", "type showname 王五", "type password 123456",
				"type pw_affirm 123456", "click 添加");
		// The username was typed with a capital letter but is found by its lower-case form, so the
		// account is stored lower-cased.
		Account wang = server.account("wang@test.com");
		assertTrue(app.top() instanceof UserListActivity);
		assertEquals("王五", wang.get("accountName"));
		assertEquals("王五", user(wang.id).getShowName());
		// rows by name: 管理员, 李四, 王五, 张三; spinner: none, 研发部
		app.command("item list 2", "type position 工程师", "item dept 1", "click 保存");
		assertEquals("工程师", wang.get("position"));
		assertEquals(server.dept.id, num(wang, "departmentId"));
		assertEquals(server.dept.id, user(wang.id).getDepID());
		// Row 1 is li. Deleting him sets his server status to 0, removes the local user, and
		// account() no longer finds him.
		app.command("item list 1", "click 删除用户", "click 确定");
		assertEquals(0, num(server.li, "status"));
		assertNull(user(server.li.id));
		assertNull(server.account("li@test.com"));
	}

	@Test
	public void userFormsRefuseBadMailTakenAccountAndDeletingOneself() throws Exception {
		app.command("click user_mng", "click right_btn", "type username bad-mail", "type showname 王五", "type password 123456",
				"type pw_affirm 123456", "click 添加");
		// A malformed username is caught as an error on the field itself, before any request is
		// sent.
		assertNotNull(((EditText) app.find("username")).getError());
		// An existing account is refused by the server, so the add form stays open and shows the
		// server's message.
		app.command("type username li@test.com", "click 添加");
		assertTrue(app.top() instanceof UserAddActivity);
		sees("该用户名已被注册");
		// Row 0 is the admin. Deleting the admin is refused, and the admin's account survives.
		app.command("back", "item list 0", "click 删除用户");
		sees("无法删除公司管理员");
		assertNotNull(server.account("admin@test.com"));
	}

	@Test
	public void departmentsAddWithMembersEditAndDelete() throws Exception {
		// Saving with no members is refused with a notice before the member picker has been used.
		app.command("click dept_mng", "click right_btn", "type dept_name 市场部", "click 保存");
		sees("尚未加入成员");
		// members by name: 管理员, 李四, 张三
		app.command("click 选择成员", "item list 1", "click submit_choise", "click 保存");
		// The department is looked up by name because its id is assigned by the server.
		Rec market = server.find("department", "departmentName", "市场部");
		assertEquals(market.id, num(server.li, "departmentId"));
		assertEquals(market.id, user(server.li.id).getDepID());
		// Renaming to a name that is already taken is refused. The following save with a fresh
		// name changes the same server record in place.
		app.command("item list 1", "type dept_name 研发部", "click 保存");
		sees("部门已存在");
		app.command("type dept_name 销售部", "click 保存");
		assertEquals("销售部", market.get("departmentName"));
		// Deletion is soft. The department's status becomes 0, its member's departmentId is reset
		// to 0, and the local DepartmentDao drops it.
		app.command("item list 1", "click del_dept", "click 确定");
		assertTrue(app.top() instanceof DeptListActivity);
		assertEquals(0, num(market, "status"));
		assertEquals(0, num(server.li, "departmentId"));
		sees("!" + "销售部");
		DepartmentDao dao = new DepartmentDao(AppStart.context());
		assertFalse(dao.existsDepartment(market.id));
		dao.close();
	}

	@Test
	public void groupsAddWithMembersEditAndDelete() throws Exception {
		// The group form reuses the dept_name field. The existing name 项目组 is refused before
		// anything is saved.
		app.command("click group_mng", "click right_btn", "type dept_name 项目组", "click 选择成员", "item list 0", "click submit_choise",
				"click 保存");
		sees("群组已存在");
		app.command("type dept_name 二组", "click 保存");
		Rec two = server.find("team", "teamName", "二组");
		// Picker row 0 is the admin, so after saving, the admin's teamIds is exactly the new
		// group's id.
		assertEquals(String.valueOf(two.id), server.account("admin@test.com").get("teamIds"));
		// the group 项目组 loses 李四
		app.command("item list 0", "click 选择成员", "item list 1", "click submit_choise", "click 保存");
		// Taking li out of 项目组 leaves his teamIds empty, while zhang keeps that team's id as his
		// only entry.
		assertEquals("", server.li.get("teamIds"));
		assertEquals(String.valueOf(server.team.id), server.zhang.get("teamIds"));
		app.command("item list 1", "click del_dept", "click 确定");
		assertEquals(0, num(two, "status"));
		// Deleting a group soft-deletes it and also strips its id from the admin's teamIds.
		assertEquals("", server.account("admin@test.com").get("teamIds"));
	}

	@Test
	public void adminRoleGoesToAnotherUser() throws Exception {
		// the others by name: 李四, 张三
		app.command("click change_admin", "item userlist 1", "click 移交");
		assertTrue(app.top() instanceof MainActivity);
		// The admin flag moves to zhang (1) and the former admin drops to 0. The main screen then
		// loses the admin-only 部门管理 entry.
		assertEquals(1, server.zhang.admin);
		assertEquals(0, server.account("admin@test.com").admin);
		sees("!" + "部门管理");
	}

	@Test
	public void partnerCompaniesAddViewAndDelete() throws Exception {
		// 100001 is the seeded company's own number, as the company info screen in MoreTabTest
		// shows. The next attempt uses a number that no company has.
		app.command("click friend_comp_mng", "click right_btn", "type comp_account 100001", "click 添加");
		sees("不能添加本企业为友情企业");
		app.command("type comp_account 999999", "click 添加");
		sees("该企业账号不存在");
		app.command("type comp_account " + server.partner.get("companyNumber"), "click 添加");
		assertTrue(app.top() instanceof FriendCompListActivity);
		sees("合作公司");
		app.command("item list 0");
		sees("企业名称: 合作公司");
		app.command("click 删除", "click 确定");
		sees("暂无友情企业");
		// Partner links are soft-deleted: every friendComp record remains, but with status 0.
		assertTrue(server.table("friendComp").stream().allMatch(f -> num(f, "status") == 0));
	}

	@Test
	public void atMostTenPartnerCompanies() throws Exception {
		app.command("click friend_comp_mng");
		for (int i = 1; i <= 10; i++) {
			// Each pass creates a fresh, unseeded company and links it, which makes ten partners
			// in all.
			app.command("click right_btn", "type comp_account " + server.addCompany("公司" + i).get("companyNumber"), "click 添加");
		}
		// the list comes from the server again after logging out and in
		app.command("back", "click logout", "click 确定", "type username admin@test.com", "type password 123456", "click 登录",
				"item tabhost 4", "click friend_comp_mng");
		// After the new login the list is rebuilt from the server. With ten partners already, the
		// add button stays on the list and shows the limit message.
		sees("公司1");
		app.command("click right_btn");
		assertTrue(app.top() instanceof FriendCompListActivity);
		sees("您的友情企业已经到达上限");
	}
}
