package cn.com.ralreria.conferencemanager.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.json.req.LoginRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Login in two steps (AD server, then the company's server), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ADLoginWorkTest {
	private StubServer server;
	private IResponse result;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(0);
		AppConfig.adServerUrl = server.adUrl();
		server.addUser(server.addCompany("测试公司").id, "boss@example.com", "123456", "老板", true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private IResponse login(String account, String password) throws InterruptedException {
		LoginRequest req = new LoginRequest();
		req.setUsername(account);
		req.setPassword(password);
		new ADLoginWork((MyApp) RuntimeEnvironment.getApplication(), new ResultCallback() {
			public void onResult(boolean cancelled, IResponse resp, String urlSuffix) {
				result = resp;
			}

			public void onFinished() {
			}
		}).execute(req);
		for (int i = 0; i < 1000 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return result;
	}

	@Test
	public void logsInThroughAdThenTheCompanyServer() throws Exception {
		LoginResponse resp = (LoginResponse) login("Boss@Example.com", "123456");
		assertTrue(resp.isSuccess());
		assertNotNull(resp.getToken());
		assertTrue(resp.isCompAdmin());
		assertEquals("测试公司", resp.getCompanyName());
		assertEquals("http://127.0.0.1:" + server.getPort() + "/manager/servlet/", AppConfig.serverUrl);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		assertEquals(ResultCode.USER_OR_PW_ERR, ((CodeResponse) login("boss@example.com", "wrong")).getCode());
	}
}
