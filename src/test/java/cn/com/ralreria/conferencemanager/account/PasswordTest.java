/*
 * Drives the app under Robolectric against a StubServer through both password paths. A forgotten
 * password is reset by mail: the stub records the mail, and the mailed password must then log in.
 * A known password is changed in the system settings: the new value must reach both the server
 * account and the login request the app saves. Each test builds its own data on a fresh server.
 */
package cn.com.ralreria.conferencemanager.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.ChangePasswordActivity;
import cn.com.ralreria.conferencemanager.LoginActivity;
import cn.com.ralreria.conferencemanager.ResetPasswordActivity;
import cn.com.ralreria.conferencemanager.SysSettingActivity;
import cn.com.ralreria.conferencemanager.other.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** A forgotten password is reset by mail from the login screen; a known one is changed from the system settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordTest {
	private final StubServer server = new StubServer();

	@After
	public void tearDown() {
		// Runs after every test, even a failed one, so no stub outlives its test; JUnit makes a
		// new PasswordTest, and so a new server, for each test.
		server.stop();
	}

	@Test
	public void aForgottenPasswordIsMailedAndLogsIn() throws Exception {
		server.addUser(server.addCompany("测试公司").id, "admin@test.com", "123456", "管理员", true);
		AppStart app = AppStart.launch(server);
		app.command("click get_pw_back");
		app.command("type username nobody@test.com");
		app.command("click 确定");
		// An unknown account keeps the app on the reset screen, and the toast shows the server's
		// reason.
		assertTrue(app.top() instanceof ResetPasswordActivity);
		assertEquals("操作失败 [该用户不存在]", ShadowToast.getTextOfLatestToast());
		app.command("type username admin@test.com");
		app.command("click 确定");
		assertTrue(app.top() instanceof LoginActivity);
		assertEquals(1, server.mails.size());
		// The stub records each mail as the recipient, a colon and a space, then the body, so
		// cutting that prefix leaves the new password.
		String mailed = server.mails.get(0).substring("admin@test.com: ".length());
		app.command("type username admin@test.com");
		app.command("type password " + mailed);
		app.command("click 登录");
		assertEquals("GuideActivity", app.top().getClass().getSimpleName());
	}

	@Test
	public void thePasswordIsChangedFromTheSystemSettings() throws Exception {
		AppStart app = AppStart.signedIn(server);
		app.command("item tabhost 4", "click setting", "click 修改密码", "type old_pw 000000", "type new_pw 654321",
				"type new_pw2 654321", "click 提交");
		assertTrue(app.top() instanceof ChangePasswordActivity);
		assertEquals("操作失败-用户名或密码错误", ShadowToast.getTextOfLatestToast());
		app.command("type old_pw 123456");
		app.command("click 提交");
		assertTrue(app.top() instanceof SysSettingActivity);
		assertEquals("654321", server.account("admin@test.com").password);
		// The app's saved login request must carry the new password as well, so later automatic
		// logins use it.
		assertEquals("654321", new AppPreferences(AppStart.context()).getLoginRequest().getPassword());
	}
}
