/*
 * Checks the update offer shown right after login. Each test calls login(), which seeds an admin,
 * writes a temporary APK, sets the four start.update.* system properties and only then launches
 * and logs in. tearDown stops the stub server and clears those properties, because system
 * properties are shared across the whole JVM.
 */
package cn.com.ralreria.conferencemanager.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.other.AppPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/** A login from an older version is offered the newest one the start's settings give (forced or not), which the download service fetches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {
	/**
	 * These bytes are written to the temporary APK, and the download test compares the installed
	 * file against them byte for byte.
	 */
	private static final byte[] APK = "the new version".getBytes(StandardCharsets.UTF_8);
	private final StubServer server = new StubServer();

	@After
	public void tearDown() {
		server.stop();
		// All four keys that login() sets are cleared here. Otherwise a later test class in the
		// same JVM could start with an update offer it never asked for.
		for (String k : new String[] { "version", "forced", "text", "apk" }) {
			System.clearProperty("start.update." + k);
		}
	}

	private AppStart login(boolean forced) throws Exception {
		server.addUser(server.addCompany("测试公司").id, "admin@test.com", "123456", "管理员", true);
		// the start's settings for an update offer
		File apk = File.createTempFile("new", ".apk");
		apk.deleteOnExit();
		Files.write(apk.toPath(), APK);
		// The properties are set before AppStart.launch so the started app already has them. The
		// forced flag is the only thing that differs between the tests.
		System.setProperty("start.update.version", "2");
		System.setProperty("start.update.forced", String.valueOf(forced));
		System.setProperty("start.update.text", "修复了若干问题");
		System.setProperty("start.update.apk", apk.getPath());
		AppStart app = AppStart.launch(server);
		app.command("type username admin@test.com");
		app.command("type password 123456");
		app.command("click 登录");
		return app;
	}

	@Test
	public void anOptionalUpdateCanWait() throws Exception {
		AppStart app = login(false);
		assertTrue(app.screen(), app.screen().contains("修复了若干问题"));
		// With forced false the dialog offers 以后再说. Choosing it must carry on to GuideActivity, as
		// an ordinary login would.
		app.command("click 以后再说");
		assertEquals("GuideActivity", app.top().getClass().getSimpleName());
	}

	@Test
	public void anUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		AppStart app = login(false);
		app.command("click 立即更新");
		// A null top activity means the app closed itself after handing the APK on. The install
		// intent is then the first one recorded in app.outside.
		assertNull(app.top());
		Intent install = app.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The path ends in the kaihuilo folder. Reading that file back proves the download service
		// fetched the served bytes rather than merely naming a file.
		assertTrue(install.getData().getPath().endsWith("/kaihuilo/new.apk"));
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aForcedUpdateCannotWait() throws Exception {
		AppStart app = login(true);
		// A forced offer shows 程序版本过低 and leaves only 退出程序. Quitting closes the app and leaves no
		// saved login request behind, which AppPreferences confirms.
		assertTrue(app.screen(), app.screen().contains("程序版本过低"));
		app.command("click 退出程序");
		assertNull(app.top());
		assertNull(new AppPreferences(AppStart.context()).getLoginRequest());
	}
}
