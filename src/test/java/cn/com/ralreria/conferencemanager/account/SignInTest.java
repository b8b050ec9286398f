/*
 * Runs sign-up and sign-in end to end through the app's screens against a StubServer. It covers
 * registering a new company, joining an existing one, manual and automatic login, login again
 * after the server drops the token, joining from an account without a company, and a recreated
 * main screen. Tests drive the app with AppStart text commands. They check the top activity, the
 * screen dump, toasts and the stub's account records. Several tests mimic a new process by
 * clearing the login response held in MyApp while the preferences and database stay.
 */
package cn.com.ralreria.conferencemanager.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.ContactsActivity;
import cn.com.ralreria.conferencemanager.LoginActivity;
import cn.com.ralreria.conferencemanager.MainActivity;
import cn.com.ralreria.conferencemanager.RegiSuccessActivity;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.UserDao;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Register, log in (by hand, automatically, again after TOKEN_ERR) and join a company, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
	private final StubServer server = new StubServer();
	/**
	 * Set in each test by AppStart.launch or signedIn; mainRecreated uses it to settle the app.
	 */
	private AppStart app;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Another device signs in with the account, so the server drops the token the app holds. */
	static void loginElsewhere(StubServer server, String account, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/manager/servlet/login").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("{\"account\":\"" + account + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
		// With HttpURLConnection, the request is only sent once the response is read, so reading
		// it all makes the login finish before the test goes on.
		c.getInputStream().readAllBytes();
	}

	@Test
	public void registersACompanyWhoseAdminIsLoggedInSyncedAndNamed() throws Exception {
		app = AppStart.launch(server);
		app.command("click 注册", "click 创建新企业", "type comp_name 新公司", "type username Boss@Test.com", "type showname 老板",
				"type password 123456", "type pw_affirm 123456", "click 注册");
		assertTrue(app.top() instanceof RegiSuccessActivity);
		assertTrue(app.screen(), app.screen().contains("admin_account: boss@test.com"));
		assertEquals(1, server.account("boss@test.com").comp);
		// Saves the login, then leaves both guide screens by their start buttons before opening
		// tab 4, where the user's name and company are shown.
		app.command("click 保存登录信息", "item pager 3", "click start", "item pager 2", "click start", "item tabhost 4");
		assertTrue(app.top() instanceof MainActivity);
		assertTrue(app.screen(), app.screen().contains("user_name: 老板"));
		// Company 1 is shown with the number 100001, the same number a joiner types in the next
		// test.
		assertTrue(app.screen(), app.screen().contains("comp_name: 新公司(100001)"));
	}

	@Test
	public void aJoinerByCompanyNumberWaitsForApproval() throws Exception {
		long comp = server.addCompany("测试公司").id;
		app = AppStart.launch(server);
		// The company added above is the stub's first one, so its number is 100001.
		app.command("click 注册", "click 加入已有企业", "type comp_id 100001", "type username joe@test.com", "type showname 小乔",
				"type password 123456", "type pw_affirm 123456", "click 注册");
		assertTrue(app.top() instanceof LoginActivity);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Joining by number only files an application: the applied field holds the company, and
		// login stays refused until approval.
		assertEquals(comp, server.account("joe@test.com").applied);
		app.command("type username joe@test.com", "type password 123456", "click 登录");
		assertEquals("登录失败,您的账号尚未通过审核", ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof LoginActivity);
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheLoginSendsThePushIds() throws Exception {
		server.addUser(server.addCompany("测试公司").id, "admin@test.com", "123456", "管理员", true);
		app = AppStart.launch(server);
		app.command("type username admin@test.com", "type password 654321", "click 登录");
		assertTrue(app.top() instanceof LoginActivity);
		assertEquals("登录失败,用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login must leave no token on the server account.
		assertNull(server.account("admin@test.com").token);
		// the push service bound this install on the login screen, and the login tells the server its ids
		app.command("type password 123456", "click 登录");
		SharedPreferences bound = AppStart.context().getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
		// The ids that the app's push binding saved in its preferences must equal the ones the
		// server stored at login.
		assertEquals(bound.getString("user_id", null), server.account("admin@test.com").yunUserId);
		assertEquals(bound.getString("channel_id", null), server.account("admin@test.com").yunChannel);
	}

	@Test
	public void theNextStartLogsInByItselfWithoutTheGuides() throws Exception {
		app = AppStart.signedIn(server);
		String token = server.account("admin@test.com").token;
		server.stop();
		// the process is gone: nothing of the session is left in memory, the preferences and database stay
		((MyApp) AppStart.context()).setLoginResponse(null);
		app = AppStart.launch(server);
		assertTrue(app.screen(), app.top() instanceof MainActivity);
		// A token different from the one before the restart shows the app logged in again from its
		// saved request.
		assertTrue(!token.equals(server.account("admin@test.com").token));
		app.command("item tabhost 4");
		assertTrue(app.screen(), app.screen().contains("user_name: 管理员"));
		// a volume key leaves the main screen in front
		app.top().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		app.settle();
		assertTrue(String.valueOf(app.outside), app.outside.isEmpty() && app.top() instanceof MainActivity);
	}

	@Test
	public void aSavedLoginWithoutPushIdsWaitsOnTheLoginScreen() throws Exception {
		app = AppStart.signedIn(server);
		server.stop();
		((MyApp) AppStart.context()).setLoginResponse(null);
		// the push service has not bound this install (again) yet
		PreferenceManager.getDefaultSharedPreferences(AppStart.context()).edit().remove("CLOUD_USERID").commit();
		app = AppStart.launch(server);
		assertTrue(app.screen(), app.top() instanceof LoginActivity);
		app.command("type password 123456", "click 登录");
		assertTrue(app.screen(), app.top() instanceof MainActivity);
	}

	@Test
	public void thePulledContactListSyncsAndARefusedTokenIsRenewedOnTheWay() throws Exception {
		app = AppStart.signedIn(server);
		// Bob exists only on the server, in the admin's company 1, so seeing him on screen and in
		// UserDao shows the pull synced.
		long bob = server.addUser(1, "bob@test.com", "123456", "鲍勃", false).id;
		// After this, the token the app holds no longer matches the server's, so the pull must
		// first get past a refused token.
		loginElsewhere(server, "admin@test.com", "123456");
		String other = server.account("admin@test.com").token;
		app.command("item tabhost 4", "click contacts", "pull pull_to_refresh_list");
		assertTrue(app.top() instanceof ContactsActivity);
		assertTrue(app.screen(), app.screen().contains("鲍勃"));
		// The app's token must be the server's latest, different from the one taken by the other
		// login, so the app renewed it by logging in again.
		assertEquals(server.account("admin@test.com").token, ((MyApp) AppStart.context()).getLoginResponse().getToken());
		assertTrue(!other.equals(server.account("admin@test.com").token));
		UserDao dao = new UserDao(AppStart.context());
		assertEquals("鲍勃", dao.getUser(bob).getShowName());
		dao.close();
	}

	@Test
	public void aUserDeletedMeanwhileIsToldSoWhenTheTokenIsRenewed() throws Exception {
		app = AppStart.signedIn(server);
		// With status 0 on the account, the password change that follows ends in the
		// not-in-company message.
		server.set(server.account("admin@test.com"), "status", 0);
		app.command("item tabhost 4", "click setting", "click 修改密码", "type old_pw 123456", "type new_pw 654321", "type new_pw2 654321", "click 提交");
		assertEquals("操作失败-您已不在当前企业中，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aRenewalThatFailsOnceIsTriedAgainWhenThePushedMessageIsFetchedAgain() throws Exception {
		app = AppStart.signedIn(server);
		loginElsewhere(server, "admin@test.com", "123456");
		// the server refuses the app's first login again, and takes the next ones
		Field endpoints = StubServer.class.getDeclaredField("endpoints");
		endpoints.setAccessible(true);
		StubServer.Endpoint login = ((Map<String, StubServer.Endpoint>) endpoints.get(server)).get("login");
		// A one-element array lets the lambda count calls, since a lambda cannot assign a captured
		// local.
		int[] logins = { 0 };
		// The first login the app sends gets 20303 back; every later one goes to the real handler
		// kept above.
		server.on("login", false, (q, me) -> ++logins[0] == 1 ? 20303 : login.run(q, me));
		// The pushed message starts a fetch whose first renewal fails; fetching again must renew
		// the token and show the message summary.
		app.command("item tabhost 3", "message 周五团建 下午三点出发", "push");
		assertTrue(app.screen(), app.screen().contains("msg_summary: 下午三点出发"));
	}

	@Test
	public void aUserWithoutACompanyJoinsOneAndLogsInAgainToIt() throws Exception {
		long comp = server.addCompany("测试公司").id;
		// Company 0 leaves joe without a company, so after login the app asks for a company
		// account.
		server.addUser(0, "joe@test.com", "123456", "小乔", false);
		app = AppStart.launch(server);
		// No company has the number 100009 here, so the join is refused with a plain failure
		// toast.
		app.command("type username joe@test.com", "type password 123456", "click 登录", "type comp_account 100009", "click 确定");
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		app.command("type comp_account 100001", "click 确定");
		assertEquals(comp, server.account("joe@test.com").comp);
		// After joining, the app returns to the login screen so the user logs in again under the
		// new company.
		assertTrue(app.screen(), app.top() instanceof LoginActivity);
		app.command("type password 123456", "click 登录", "item pager 3", "click start", "item tabhost 4");
		assertTrue(app.screen(), app.top() instanceof MainActivity);
		assertTrue(app.screen(), app.screen().contains("comp_name: 测试公司(100001)"));
		assertNotNull(server.account("joe@test.com").token);
	}

	/** Android brings the main screen back in a new process: nothing of the session is left in memory. */
	void mainRecreated() throws Exception {
		((MyApp) AppStart.context()).setLoginResponse(null);
		// NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
		// removes the current activities, so only the new MainActivity remains.
		AppStart.context().startActivity(new Intent(AppStart.context(), MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		app.settle();
	}

	@Test
	public void theMainScreenRecreatedRestoresTheSavedSessionOrElseGoesToTheLogin() throws Exception {
		app = AppStart.signedIn(server);
		mainRecreated();
		app.command("item tabhost 4");
		assertTrue(app.screen(), app.screen().contains("user_name: 管理员"));
		// Logging out clears the saved session, so the second recreation has nothing to restore
		// and ends on the login screen.
		app.command("click logout", "click 确定");
		mainRecreated();
		assertTrue(app.screen(), app.top() instanceof LoginActivity);
	}
}
