package cn.com.ralreria.conferencemanager.account;

import static org.junit.Assert.assertTrue;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void adminLogsInSyncsAndReachesTheMainTabs() throws Exception {
		AppStart app = AppStart.signedIn(new StubServer());
		assertTrue(app.top() instanceof MainActivity);
		app.command("item tabhost 4");
		assertTrue(app.screen(), app.screen().contains("测试公司(100001)"));
		app.server.stop();
	}
}
