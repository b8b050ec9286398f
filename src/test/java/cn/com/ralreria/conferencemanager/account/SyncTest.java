/*
 * Checks the full sync that follows login. Rooms, departments, teams and users on the server must
 * reach the local DAOs, without rows whose status is 0, before MainActivity shows its five tabs.
 * Other tests run a second sync through the service that is still running, check when the guide
 * screens appear, and check what logout clears. Each test builds its data on a fresh StubServer,
 * which is stopped afterwards.
 */
package cn.com.ralreria.conferencemanager.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.LoginActivity;
import cn.com.ralreria.conferencemanager.MainActivity;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.DepartmentDao;
import cn.com.ralreria.conferencemanager.database.GroupDao;
import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.other.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/** The full sync after login, the guides around it, the main tabs, and log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest {
	private final StubServer server = new StubServer();

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theFullSyncFillsTheDatabaseBeforeTheFiveTabs() throws Exception {
		long comp = server.addCompany("测试公司").id;
		long room = server.add("room", comp, "roomName", "一号会议室", "capacity", 10).id;
		long dept = server.add("department", comp, "departmentName", "研发部").id;
		long team = server.add("team", comp, "teamName", "项目组").id;
		long bob = server.addUser(comp, "bob@test.com", "123456", "鲍勃", false).id;
		// Bob gets his department and team ids on the server, so the sync must link them to the
		// local user and its group list.
		server.set(server.account("bob@test.com"), "departmentId", dept, "teamIds", String.valueOf(team));
		// A room with status 0 must not be synced; the count of 1 below depends on it.
		server.set(server.add("room", comp, "roomName", "旧会议室"), "status", 0);
		server.addUser(comp, "admin@test.com", "123456", "管理员", true);
		AppStart app = AppStart.launch(server);
		app.command("type username admin@test.com", "type password 123456", "click 登录", "item pager 3",
				"click start", "item pager 2", "click start");
		assertTrue(app.top() instanceof MainActivity);
		Context ctx = AppStart.context();
		RoomDao rooms = new RoomDao(ctx);
		assertEquals("一号会议室", rooms.getRoom(room).getName());
		assertEquals(1, rooms.getRoomsByCompId(comp, Schedule.ScheType.UNKNOW).getCount());
		rooms.close();
		DepartmentDao depts = new DepartmentDao(ctx);
		assertEquals("研发部", depts.findDepartment(dept).getName());
		depts.close();
		GroupDao groups = new GroupDao(ctx);
		assertEquals("项目组", groups.findGroup(team).getName());
		groups.close();
		UserDao users = new UserDao(ctx);
		User u = users.getUserWithGroups(bob);
		assertEquals("鲍勃", u.getShowName());
		assertEquals(dept, u.getDepID());
		assertEquals("项目组", u.getGroupList().get(0).getName());
		// Two users remain in the company: bob and the admin; nothing else was added.
		assertEquals(2, users.queryUsersInCompany(comp).getCount());
		users.close();
		TabHost tabs = (TabHost) app.find("tabhost");
		String[] names = { "schedule", "news", "room", "message", "other" };
		// Goes from index 4 down to 0 and checks that each index selects the tab tag at the same
		// place in names.
		for (int i = 4; i >= 0; i--) {
			app.command("item tabhost " + i);
			assertEquals(names[i], tabs.getCurrentTabTag());
		}
	}

	@Test
	public void aSecondFullSyncRunsWhileTheServiceStaysFromTheFirst() throws Exception {
		AppStart app = AppStart.signedIn(server);
		// no waiting screen listens now, so nothing stops the service after its sync
		((MyApp) AppStart.context()).setHandler(null);
		// Both starts use the same action, so the second one reaches the service still running
		// from the first and must sync again.
		Intent sync = new Intent("cn.com.ralreria.himeeting.action.SYNC_ALL");
		AppStart.context().startService(sync);
		app.settle();
		// This room is added after the first sync, so only the second sync can put it in the local
		// database.
		long room = server.add("room", 1, "roomName", "二号会议室").id;
		AppStart.context().startService(sync);
		app.settle();
		RoomDao rooms = new RoomDao(AppStart.context());
		assertEquals("二号会议室", rooms.getRoom(room).getName());
		rooms.close();
	}

	@Test
	public void theGuidesShowOnTheFirstRunAndTheFirstLoginOnly() throws Exception {
		server.addUser(server.addCompany("测试公司").id, "joe@test.com", "123456", "小乔", false);
		AppStart app = AppStart.launch(server);
		app.command("type username joe@test.com", "type password 123456", "click 登录");
		assertEquals("GuideActivity", app.top().getClass().getSimpleName());
		app.command("item pager 3");
		app.command("click start");
		// a user who is no admin gets the last page of the login guide alone
		assertEquals("FirstLoginGuideActivity", app.top().getClass().getSimpleName());
		assertTrue(app.screen(), !app.screen().contains("page_index"));
		app.command("click start");
		assertTrue(app.top() instanceof MainActivity);
		// After both guides the saved guide number is 49, and with that value kept, the login
		// below goes straight to MainActivity.
		assertEquals(49, new AppPreferences(AppStart.context()).getGuideNumber());
		app.command("item tabhost 4");
		app.command("click logout");
		app.command("click 确定");
		// Only the password is typed, because the login screen keeps the username after logout.
		app.command("type password 123456");
		app.command("click 登录");
		assertTrue(app.screen(), app.top() instanceof MainActivity);
	}

	@Test
	public void logoutClearsTheSessionAndReturnsToLogin() throws Exception {
		AppStart app = AppStart.signedIn(server);
		app.command("item tabhost 4");
		app.command("click logout");
		app.command("click 确定");
		assertTrue(app.top() instanceof LoginActivity);
		assertTrue(app.screen(), app.screen().contains("username: admin@test.com"));
		AppPreferences prefs = new AppPreferences(AppStart.context());
		// Logout removes both the saved login request and the response, so no automatic login can
		// follow.
		assertNull(prefs.getLoginRequest());
		assertNull(prefs.getLoginResponse());
		UserDao users = new UserDao(AppStart.context());
		// The local user table is emptied too, so getUser returns null for this id.
		assertNull(users.getUser(2));
		users.close();
	}
}
