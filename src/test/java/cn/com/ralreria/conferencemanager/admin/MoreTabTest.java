/*
 * Exercises the non-admin entries of the "more" tab. It uses the same Seeded server and more()
 * start as CompanyAdminTest, so the department, the team and the second user are already present.
 * Each test drives the screens by command, then checks what the screen shows, the server's
 * records, or the intents recorded in app.outside.
 */
package cn.com.ralreria.conferencemanager.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.ContactsSearchActivity;
import cn.com.ralreria.conferencemanager.DeptUserActivity;
import cn.com.ralreria.conferencemanager.InviteActivity;
import cn.com.ralreria.conferencemanager.MainActivity;
import cn.com.ralreria.conferencemanager.SelfInfoEditActivity;
import cn.com.ralreria.conferencemanager.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.StubServer.Account;

/** The "more" tab's other jobs: contacts, the company info, one's own details, system messages, feedback, invites, sharing. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	CompanyAdminTest.Seeded server;
	AppStart app;

	@Before
	public void start() throws Exception {
		app = CompanyAdminTest.more(server = new CompanyAdminTest.Seeded());
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The screen shows each text, or not the one after "!". */
	void sees(String... texts) {
		String screen = app.screen();
		for (String t : texts) {
			assertTrue(screen, t.startsWith("!") != screen.contains(t.replaceFirst("^!", "")));
		}
	}

	@Test
	public void contactsShowDepartmentsPeopleDetailsAndSearch() throws Exception {
		// rows: departments, groups, then people
		app.command("click contacts", "item pull_to_refresh_list 0");
		assertTrue(app.top() instanceof DeptUserActivity);
		// Row 0 is the department 研发部, whose only member is zhang, so li must not appear.
		sees("张三", "!李四");
		app.command("item list 0");
		assertTrue(app.top() instanceof UserDetailActivity);
		sees("部门：研发部", "项目组", "zhang@test.com");
		// Two backs return to the contacts list, and a search for 李 then finds li alone.
		app.command("back", "back", "click search_bar", "type search_text 李", "click 搜索");
		sees("李四", "!张三");
		app.command("item list 0");
		sees("显示名称：李四");
	}

	@Test
	public void thePickersSearchTakesAWorkmateSyncedMeanwhileAndTheListLeavesNoWindow() throws Exception {
		app.command("item tabhost 0", "click right_btn");
		// The views attached to the window manager are counted before the picker list opens. The
		// final check expects the same count, so the list and its search must leave no window
		// behind.
		ShadowWindowManagerImpl wm = Shadow.extract(AppStart.context().getSystemService(Context.WINDOW_SERVICE));
		int windows = wm.getViews().size();
		app.command("click user_list", "click search_bar");
		// a sync pulled on the list ends while its search is in front, with a new workmate
		server.addUser(server.account("admin@test.com").comp, "wang@test.com", "123456", "王五", false);
		// The sync is started by its action string while the search screen is in front, and settle
		// lets it finish before the search runs.
		AppStart.context().startService(new Intent("cn.com.ralreria.himeeting.action.SYNC_ALL").putExtra("key_4_syncing_opt_in_main_act", true));
		app.settle();
		app.command("type search_text 王", "click 搜索", "item list 0");
		assertTrue(app.top() instanceof ContactsSearchActivity);
		sees("王五");
		app.command("back", "click submit_choise");
		// Leaving the search and then submitting the picker must bring the window count back to
		// its starting value.
		assertEquals(windows, wm.getViews().size());
	}

	@Test
	public void companyInfoOwnDetailsAndSystemMessages() throws Exception {
		app.command("click comp_name");
		// The seeded company is shown with the company number 100001.
		sees("企业名称:测试公司 企业账号:100001");
		// A malformed email blocks the submit with an error on that field. The other fields keep
		// their typed values for the second attempt.
		app.command("back", "click self_info", "click female", "type office_phone 010-1234", "type email bad", "click 提交");
		assertNotNull(((EditText) app.find("email")).getError());
		app.command("type email me@test.com", "click 提交");
		Account me = server.account("admin@test.com");
		assertEquals("me@test.com", me.get("email"));
		assertEquals("010-1234", me.get("phone"));
		// Choosing female is stored on the server as sex 0L. Phone and email are saved by the same
		// submit.
		assertEquals(0L, me.get("sex"));
		app.command("click user_info");
		assertTrue(app.top() instanceof SelfInfoEditActivity);
		sees("office_phone: 010-1234", "email: me@test.com");
		app.command("back", "click sys_msg");
		// System messages are not available, so the only result is a toast.
		sees("toast: 该功能尚未开放");
	}

	@Test
	public void feedbackInvitesAndSharing() throws Exception {
		app.command("click suggestion", "type feedback_content 很好用", "type contact_way 13800000000", "click 提交");
		// The stub server records each piece of feedback as the contact, a colon, then the
		// content.
		assertEquals("13800000000: 很好用", server.feedbacks.get(0));
		app.command("click invite_workmate", "type mails a@x.com,bad", "click 发送邀请");
		sees("有错误的邮箱地址(bad)");
		// A full-width comma also separates addresses. A single already registered address fails
		// the whole batch, so no mail goes out.
		app.command("type mails a@x.com，li@test.com", "click 发送邀请");
		assertTrue(app.top() instanceof InviteActivity);
		sees("该用户名已被注册");
		assertTrue(server.mails.isEmpty());
		app.command("type mails a@x.com，b@x.com", "click 发送邀请");
		assertTrue(app.top() instanceof MainActivity);
		// Two valid addresses send two mails in order, each prefixed with its recipient.
		assertEquals(2, server.mails.size());
		assertTrue(server.mails.get(1), server.mails.get(1).startsWith("b@x.com: "));
		app.command("click invite_friend");
		// The share goes out wrapped as the EXTRA_INTENT of the last recorded outside intent, so
		// the ACTION_SEND is read from inside it.
		Intent send = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).isEmpty());
	}
}
