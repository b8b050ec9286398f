/*
 * Checks how pushed messages reach the message tab. The stub server or another account creates
 * something, "push" makes the push service deliver it, and the test reads the notifications on
 * screen, the open activity, and the local MessageDao and ScheduleDao. signIn clears the service's
 * static pending record, signs the admin in, adds zhang to the same company and opens tab 3. push,
 * register and post stand for outside actors, while count and latest read the admin's stored
 * messages, newest first.
 */
package cn.com.ralreria.conferencemanager.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.MainActivity;
import cn.com.ralreria.conferencemanager.MsgDetailActivity;
import cn.com.ralreria.conferencemanager.NewsDetailActivity;
import cn.com.ralreria.conferencemanager.ScheAlarmActivity;
import cn.com.ralreria.conferencemanager.ScheDetailActivity;
import cn.com.ralreria.conferencemanager.User4ApprovalActivity;
import cn.com.ralreria.conferencemanager.database.MessageDao;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.entity.Message;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.service.CloudMsgHandlerService;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import stubs.server.StubServer.Account;
import stubs.server.StubServer.Rec;

/** Push messages and a tap on their notifications, the full-screen reminder, the message list and detail, and the join applicants (jobs 5, 33, 47–51). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private final StubServer server = new StubServer();
	private AppStart app;
	private Account admin, zhang;
	private Rec comp;

	@Before
	public void signIn() throws Exception {
		// the service's record of messages in hand outlives a test in this JVM
		CloudMsgHandlerService.pendingMsgs.clear();
		app = AppStart.signedIn(server);
		// The admin and the company are looked up after signedIn, because that call is what put
		// them on the server.
		admin = server.account("admin@test.com");
		comp = server.find("company", "companyName", "测试公司");
		// zhang is the other party: post sends requests from his session, and those invite the
		// admin.
		zhang = server.addUser(comp.id, "zhang@test.com", "123456", "张三", false);
		app.command("item tabhost 3");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void companyMessageIsFetchedListedAndReadInItsDetail() throws Exception {
		// the company's console writes it
		app.command("message 周五团建 下午三点出发", "push");
		String s = app.screen();
		assertTrue(s, s.contains("notification: 企业消息 | 周五团建") && s.contains("msg_summary: 下午三点出发"));
		// A new message is stored with status 0 until its detail is opened, which sets it to 1.
		assertEquals(0, latest().getMsgStatus());

		app.command("item list 0");
		s = app.screen();
		assertTrue(s, app.top() instanceof MsgDetailActivity && s.contains("msg_title: 周五团建") && s.contains("msg_detail: 下午三点出发"));
		assertEquals(1, latest().getMsgStatus());
	}

	@Test
	public void repeatedPushesAndOtherCompaniesNoticesAreDropped() throws Exception {
		// a message the server no longer holds is still listed by its pushed title
		String json = "{\"conferId\":99,\"conferName\":\"系统维护\",\"msgType\":301,\"msgTime\":\"2026-12-01 09:00:00\"}";
		app.command("push " + json);
		// The same raw push is delivered twice on purpose. It must be stored only once.
		app.command("push " + json);
		// comp.id + 1 names a company other than the admin's, so this notice must not be stored.
		Rec notice = server.add("announce", comp.id + 1, "announceName", "别家公告", "announceContent", "x", "accountId", 1);
		push("conferId", notice.id, "conferName", "别家公告", "msgType", 202, "companyId", comp.id + 1);
		assertEquals(1, count());
		assertEquals("系统维护", latest().getTitle());
		// The server holds no message with id 99 and the push carried no content, so the stored
		// row has its pushed title and null content.
		assertNull(latest().getContent());
	}

	@Test
	public void noticeIsListedAndOpensTheNoticeMarkedRead() throws Exception {
		// The notice is published through the app on tab 1. Tab 3 is reopened before the push is
		// delivered.
		app.command("item tabhost 1", "click right_btn", "type notic_title 放假通知", "type notic_content 元旦放假三天", "click submit",
				"item tabhost 3", "push");
		String s = app.screen();
		assertTrue(s, s.contains("notification: 企业公告 | 放假通知"));

		app.command("item list 0");
		assertTrue(app.top() instanceof NewsDetailActivity);
		assertEquals(1, latest().getMsgStatus());
	}

	@Test
	public void invitationIsPushedStoredArmedChangedAndCancelled() throws Exception {
		// The reminder falls 3600000 ms (one hour) from now, before the start two hours out, so it
		// stays armed throughout the test.
		post("addConfer", schedule("周会", 3600000));
		app.command("push");
		String s = app.screen();
		assertTrue(s, s.contains("notification: 会议邀请 | 周会"));
		ScheduleDao dao = new ScheduleDao(AppStart.context());
		assertEquals("周会", dao.queryScheduleList(admin.id).get(0).getTitle());
		AlarmManager am = (AlarmManager) AppStart.context().getSystemService(Context.ALARM_SERVICE);
		// Storing the invitation also arms exactly one alarm, for its reminder.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());

		long id = server.find("confer", "conferName", "周会").id;
		// updateConfer needs the schedule's id, so it is spliced in as the first JSON key, in
		// front of conferName.
		post("updateConfer", schedule("周例会", 3600000).replace("{\"conferName", "{\"conferId\":" + id + ",\"conferName"));
		app.command("push");
		assertEquals("周例会", dao.queryScheduleList(admin.id).get(0).getTitle());
		// The change adds a second message rather than replacing the first, while the schedule
		// keeps a single row under its new title.
		assertEquals(2, count());
		app.command("item list 0");
		assertTrue(app.top() instanceof ScheDetailActivity);
		assertEquals(1, latest().getMsgStatus());

		post("delConfer", "{\"conferId\":" + id + "}");
		app.command("push");
		s = app.screen();
		assertTrue(s, s.contains("notification: 会议取消 | 周例会"));
		// Cancelling removes the stored schedule. The cancellation's notification can still be
		// tapped and shows its fixed detail text.
		assertEquals(0, dao.queryScheduleList(admin.id).size());
		dao.close();
		app.command("tap 会议取消");
		s = app.screen();
		assertTrue(s, s.contains("msg_detail: 该会议已被召集人取消"));
	}

	@Test
	public void dueReminderOpensTheFullScreenPage() throws Exception {
		// The reminder is due 8000 ms from now. The sleep is max(0, due + 1000 - now): for
		// example, if posting took 500 ms, it sleeps about 8500 ms, so the alarms command finds
		// the alarm past due.
		long due = System.currentTimeMillis() + 8000;
		post("addConfer", schedule("周会", 8000));
		app.command("push");
		Thread.sleep(Math.max(0, due + 1000 - System.currentTimeMillis()));
		app.command("alarms");
		String s = app.screen();
		assertTrue(s, app.top() instanceof ScheAlarmActivity && s.contains("sche_name: 周会"));
		app.command("click 查看会议");
		assertTrue(app.top() instanceof ScheDetailActivity);
	}

	@Test
	public void onlyANewerVersionIsOfferedAndItsTapDownloadsIt() throws Exception {
		// Before setNewestVersion the server offers no newer version, so this first version push
		// raises no notification.
		push("conferId", 1, "conferName", "http://127.0.0.1/old.apk", "msgType", 38, "msgTime", "net_release");
		String s = app.screen();
		assertFalse(s, s.contains("notification"));
		server.setNewestVersion(2, false, "", "the new version".getBytes(StandardCharsets.UTF_8));
		// This push points at the stub server's own download path on its live port, so the tap
		// fetches the bytes set just before.
		push("conferId", 2, "conferName", "http://127.0.0.1:" + server.getPort() + "/manager/download/new.apk", "msgType", 38, "msgTime", "net_release");
		s = app.screen();
		assertTrue(s, s.contains("notification: 新版本升级 | 会议管理有新的版本咯！"));
		// A version offer only raises a notification and adds no row to the message list.
		assertEquals(0, count());
		app.command("tap 新版本升级");
		assertTrue(String.valueOf(app.outside), app.outside.get(0).getData().getPath().endsWith("/kaihuilo/new.apk"));
	}

	@Test
	public void joinerIsListedAndApprovedFromTheJoinRequest() throws Exception {
		register("bob@test.com", "Bob", comp.get("companyNumber"));
		// Zed applies to another company, so only Bob's request reaches this admin, both as a
		// notification and on the pending-users screen.
		register("zed@test.com", "Zed", server.addCompany("别家公司").get("companyNumber"));
		app.command("push");
		String s = app.screen();
		assertTrue(s, s.contains("notification: 新用户申请 | 申请人：Bob, 账号：bob@test.com") && !s.contains("Zed"));
		app.command("item tabhost 4");
		app.command("click 待审核用户");
		s = app.screen();
		assertTrue(s, s.contains("Bob [bob@test.com]") && !s.contains("Zed"));
		app.command("back");
		app.command("item tabhost 3");

		app.command("item list 0");
		s = app.screen();
		// The pattern accepts any application time by matching only the shape of the date and
		// minute. (?s) lets .* run across the screen's line breaks.
		assertTrue(s, app.top() instanceof User4ApprovalActivity && s.matches("(?s).*用户：Bob 账号：bob@test.com 于 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d 申请加入公司。.*"));
		app.command("click 通过");
		s = app.screen();
		assertTrue(s, s.contains("toast: 操作成功") && app.top() instanceof MainActivity);
		Account bob = server.account("bob@test.com");
		// Approval moves bob into the admin's company and clears his applied flag.
		assertTrue(bob.comp == comp.id && bob.applied == 0);
		assertEquals(1, latest().getMsgStatus());
	}

	@Test
	public void handledApplicationIsRefusedAndARejectedJoinerIsDropped() throws Exception {
		register("eve@test.com", "Eve", comp.get("companyNumber"));
		app.command("push");
		// another admin let her in meanwhile
		server.account("eve@test.com").applied = 0;
		app.command("item list 0");
		app.command("click 拒绝");
		String s = app.screen();
		// The flag was cleared on the server behind the app's back, so the refusal fails as
		// already handled. The message is still marked read.
		assertTrue(s, s.contains("toast: 操作失败,已经处理过了") && app.top() instanceof MainActivity);
		assertEquals(1, latest().getMsgStatus());

		// a second later, so that his request heads the list
		Thread.sleep(1000);
		// A request registered a second later heads the list, so row 0 is carl's.
		register("carl@test.com", "Carl", comp.get("companyNumber"));
		app.command("push");
		app.command("item list 0");
		app.command("click 拒绝");
		s = app.screen();
		assertTrue(s, s.contains("toast: 操作成功"));
		// Refusing an applicant removes his account from the server.
		assertNull(server.account("carl@test.com"));

		// a join request whose text names no applicant offers nothing to approve
		Thread.sleep(1000);
		push("conferId", 9, "conferName", "新用户申请", "msgType", 104, "senderId", 9, "companyId", comp.id);
		app.command("item list 0");
		s = app.screen();
		// With no applicant named, the approval page opens without the 通过 button.
		assertTrue(s, app.top() instanceof User4ApprovalActivity && !s.contains("通过"));
	}

	/** The server sends a push message and the push service delivers it. */
	private void push(Object... keyValues) throws Exception {
		// keyValues alternate key and value. The push command then delivers the message straight
		// away.
		server.push(admin.id, keyValues);
		app.command("push");
	}

	/** Registers a joiner by company number, from another phone. */
	private void register(String account, String name, Object compNumber) throws Exception {
		// A reply containing 10200 is treated as success here, both for registering and for post.
		assertTrue(app.send("registerNew", "{\"account\":\"" + account + "\",\"password\":\"123456\",\"accountName\":\"" + name
				+ "\",\"registerType\":1,\"companyNumber\":\"" + compNumber + "\"}").contains("10200"));
	}

	/** A request from 张三's phone, signed in there. */
	private void post(String suffix, String json) throws Exception {
		assertTrue(app.post("zhang@test.com", suffix, json).contains("10200"));
	}

	/** 张三's schedule in two hours, inviting the admin, with its reminder warnIn milliseconds from now. */
	private String schedule(String name, long warnIn) {
		// Times are offsets from now: the start is 7200000 ms (two hours) away, the end 10800000
		// ms (three hours), and the reminder warnIn. The single accountList entry carries the
		// admin's id.
		long now = System.currentTimeMillis();
		return "{\"conferName\":\"" + name + "\",\"conferMemo\":\"\",\"startTime\":\"" + DateUtil.formatMillis(now + 7200000) + "\",\"endTime\":\""
				+ DateUtil.formatMillis(now + 10800000) + "\",\"warnTime\":\"" + DateUtil.formatMillis(now + warnIn)
				+ "\",\"roomIds\":\"\",\"mediaType\":0,\"needIdentify\":1,\"maxTermNum\":0,\"accountList\":[{\"objType\":4,\"objId\":" + admin.id + "}]}";
	}

	/**
	 * Counts the admin's stored messages from the cursor's rows. The cursor and the DAO are closed
	 * before returning.
	 */
	private int count() {
		MessageDao dao = new MessageDao(AppStart.context());
		Cursor c = dao.queryMessagesByUser(admin.id);
		int n = c.getCount();
		c.close();
		dao.close();
		return n;
	}

	/** The newest message in the list. */
	private Message latest() {
		MessageDao dao = new MessageDao(AppStart.context());
		Cursor c = dao.queryMessagesByUser(admin.id);
		// The cursor's first row is the newest message, and its _id is looked up in full. An empty
		// cursor gives null.
		Message m = c.moveToFirst() ? dao.findMessage(c.getLong(c.getColumnIndex("_id"))) : null;
		c.close();
		dao.close();
		return m;
	}
}
