/*
 * Robolectric tests of the schedule screens. Each test runs on a fresh StubServer, from an
 * anonymous subclass whose addCompany also adds two rooms and 张三. Every test must call start
 * first; start reads vmcs at that moment and leaves the app on tab 0. Schedules are made either
 * through the UI with fillForm or directly on the server with book. The asserts check the screen
 * against the server's confer records, the scheduled alarms, new threads and the intents the app
 * sent out.
 */
package cn.com.ralreria.conferencemanager.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.MainActivity;
import cn.com.ralreria.conferencemanager.QRScannerActivity;
import cn.com.ralreria.conferencemanager.json.JSONParser;
import cn.com.ralreria.conferencemanager.json.resp.QRCode4Scanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/** The schedule jobs from the start: the admin of 测试公司, with rooms 一号厅 and 二号厅 and a colleague 张三. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.LegacyContextImpl.class)
public class ScheduleJobsTest {
	AppStart app;
	/**
	 * Set by the overridden addCompany, so it stays null until start has run.
	 */
	StubServer.Account zhang;
	/**
	 * Read only when start builds the server, so a test must set it before calling start.
	 */
	boolean vmcs;

	void start() throws Exception {
		app = AppStart.signedIn(new StubServer() {
			{
				// The instance initializer runs inside start and copies vmcs into the server
				// before signedIn uses it.
				vmcsCompanies = vmcs;
			}

			@Override
			public synchronized Rec addCompany(String name) {
				Rec c = super.addCompany(name);
				for (String room : new String[] { "一号厅", "二号厅" })
					add("room", c.id, "roomName", room, "address", "A座", "capacity", 10, "remark", "", "roomType", 1, "city", "北京",
							"projectors", 1, "wifi", 1, "whiteBoard", 1, "audioEquipment", 1, "videoEquipment", 0, "phone", "");
				zhang = addUser(c.id, "zhang@test.com", "123456", "张三", false);
				return c;
			}
		});
		app.command("item tabhost 0");
	}

	@After
	public void stop() {
		// app is still null if start failed before signing in.
		if (app != null)
			app.server.stop();
	}

	/** Fills the new schedule form: a name, the first room of the list and 张三 besides the creator. */
	void fillForm(String name) throws Exception {
		app.command("click right_btn");
		app.command("type sche_name " + name);
		app.command("click room_list");
		// Row 0 of the room chooser is 二号厅 and row 1 of the user chooser is 张三, as the asserts in
		// createdScheduleIsListedAndFiltered show.
		app.command("item pull_to_refresh_list 0");
		app.command("click submit_choise");
		app.command("click user_list");
		app.command("item pull_to_refresh_list 1");
		app.command("click submit_choise");
	}

	StubServer.Rec confer(String name) {
		return app.server.find("confer", "conferName", name);
	}

	static String at(long minutesFromNow) {
		// Local time to the second. Negative minutes give the past, so at(-5) is five minutes ago.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutesFromNow * 60000));
	}

	/** addConfer by account for name from start to end minutes from now, in the first room, inviting the admin. */
	void book(String account, String name, long start, long end, int mediaType, String warnTime) throws Exception {
		// Always books 二号厅, the same room fillForm picks, so bookings and the form can clash. The
		// reply is not checked.
		app.post(account, "addConfer", "{\"conferName\":\"" + name + "\",\"conferMemo\":\"\",\"maxTermNum\":0,\"startTime\":\"" + at(start) + "\",\"endTime\":\"" + at(end)
				+ "\",\"mediaType\":" + mediaType + ",\"needIdentify\":1,\"roomIds\":\"" + app.server.find("room", "roomName", "二号厅").id
				+ "\",\"warnTime\":\"" + warnTime + "\",\"accountList\":[{\"objType\":4,\"objId\":" + app.server.account("admin@test.com").id + "}]}");
	}

	void shows(String text) {
		String screen = app.screen();
		assertTrue(screen, screen.contains(text));
	}

	@Test
	public void createdScheduleIsListedAndFiltered() throws Exception {
		start();
		fillForm("周会");
		app.command("click 提交");
		StubServer.Rec c = confer("周会");
		assertEquals(String.valueOf(app.server.find("room", "roomName", "二号厅").id), c.get("roomIds"));
		// The creator counts as confirmed (1), while the invited 张三 has not answered (0).
		assertEquals(Map.of(zhang.id, 0L, app.server.account("admin@test.com").id, 1L), c.get("confirms"));
		// 2880 to 2940 minutes is 48 to 49 hours ahead. The booking is 张三's, so the 我创建的 filter
		// must hide it.
		book("zhang@test.com", "评审", 2880, 2940, 0, "");
		app.command("pull pull_to_refresh_list");
		shows("周会");
		shows("评审");
		app.command("click left_btn");
		app.command("click 我创建的");
		shows("周会");
		assertFalse(app.screen().contains("评审"));
		app.command("click cal_btn");
		// The yyyy-MM-dd part of startTime is both the prefix of the calendar cell and the heading
		// of the day list.
		String day = ((String) c.get("startTime")).substring(0, 10);
		assertTrue(clickDay(app.top().getWindow().getDecorView(), day));
		app.settle();
		shows(day + "日程");
		shows("周会");
	}

	@Test
	public void dayListShowsASchedulesCreatorWhoIsNotInvited() throws Exception {
		start();
		app.post("admin@test.com", "addConfer", "{\"conferName\":\"巡检\",\"conferMemo\":\"\",\"maxTermNum\":0,\"startTime\":\"" + at(60) + "\",\"endTime\":\"" + at(90)
				+ "\",\"mediaType\":0,\"needIdentify\":1,\"roomIds\":\"\",\"warnTime\":\"\",\"accountList\":[{\"objType\":4,\"objId\":" + zhang.id + "}]}");
		app.command("pull pull_to_refresh_list");
		app.command("click left_btn");
		app.command("click cal_btn");
		// The day comes from the same offset as the start, so a start just past midnight still
		// finds its own day.
		assertTrue(clickDay(app.top().getWindow().getDecorView(), at(60).substring(0, 10)));
		app.settle();
		shows("巡检");
	}

	/** Clicks the calendar's cell of day (yyyy-MM-dd) in the month shown. */
	static boolean clickDay(View v, String day) {
		// A depth-first search for the first shown GridView with a cell whose item text starts
		// with day. It returns what performItemClick returns, which is true when a click listener
		// ran.
		if (v instanceof GridView && v.isShown()) {
			GridView g = (GridView) v;
			for (int i = 0; i < g.getCount(); i++)
				if (String.valueOf(g.getItemAtPosition(i)).startsWith(day))
					return g.performItemClick(g.getChildAt(i), i, i);
		}
		// A GridView without the day is searched further like any ViewGroup. Views that are not
		// ViewGroups end the loop at once, and false means no cell matched.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (clickDay(((ViewGroup) v).getChildAt(i), day))
				return true;
		return false;
	}

	@Test
	public void formRefusesEmptyNameBadMailAndBusyRoom() throws Exception {
		start();
		fillForm(" ");
		app.command("click 提交");
		// the form's own check, before any request
		assertEquals("不能为空", String.valueOf(((EditText) app.find("sche_name")).getError()));
		// No confer record with status 1 exists, so nothing was booked.
		assertNull(app.server.find("confer", "status", 1));
		app.command("type sche_name 例会");
		app.command("type other_users a@b.com,not-a-mail");
		app.command("click 提交");
		shows("not-a-mail");
		assertNull(confer("例会"));
		// 张三 holds 二号厅 from a day ago to a day ahead. Once the bad address is cleared, the form's
		// choice of the same room clashes with it.
		book("zhang@test.com", "占用", -1440, 1440, 0, "");
		app.command("type other_users ");
		app.command("click 提交");
		shows("会议室在该时段已被占用");
		assertNull(confer("例会"));
	}

	@Test
	public void inviteeAcceptsAndSignsInByScan() throws Exception {
		start();
		// 评审 runs from five minutes ago to 55 minutes ahead, so it is under way when scanned.
		book("zhang@test.com", "评审", -5, 55, 0, "");
		app.command("pull pull_to_refresh_list");
		app.command("item pull_to_refresh_list 0");
		app.command("click 参加");
		long me = app.server.account("admin@test.com").id;
		assertEquals(1L, ((Map<?, ?>) confer("评审").get("confirms")).get(me));
		app.command("item pull_to_refresh_list 0");
		app.command("click right_btn");
		String code = "{\"type\":1,\"conferId\":" + confer("评审").id + "}";
		app.command("scan " + code);
		assertTrue(((java.util.List<?>) confer("评审").get("attends")).contains(me));
		app.command("click right_btn");
		// A second scan of the same code is refused.
		app.command("scan " + code);
		shows("您已经签到过了");
	}

	@Test
	public void creatorChangesSharesAndCancels() throws Exception {
		start();
		fillForm("周会");
		app.command("click 提交");
		app.command("item pull_to_refresh_list 0");
		app.command("click right_btn");
		app.command("click modify");
		app.command("type sche_name 周例会");
		app.command("click 提交");
		assertEquals("周例会", confer("周例会").get("conferName"));
		app.command("click right_btn");
		app.command("click share");
		shows("周例会");
		app.command("back");
		app.command("click right_btn");
		app.command("click cancel");
		app.command("click 确定");
		// Cancelling leaves status 4 on the record.
		assertEquals(4, ((Number) confer("周例会").get("status")).intValue());
	}

	@Test
	public void runningScheduleShowsItsSignInCodeAndEndsEarly() throws Exception {
		start();
		book("admin@test.com", "站会", -5, 55, 0, "");
		app.command("pull pull_to_refresh_list");
		app.command("item pull_to_refresh_list 0");
		app.command("click right_btn");
		app.command("click qr_show");
		assertEquals(confer("站会").id, ((QRCode4Scanner) new JSONParser().parse(shownCode(), QRCode4Scanner.class)).getScheID());
		app.command("back");
		app.command("click right_btn");
		app.command("click end_sche");
		app.command("click 确定");
		// Ending early leaves status 5, where cancelling leaves 4.
		assertEquals(5, ((Number) confer("站会").get("status")).intValue());
	}

	@Test
	public void videoScheduleIsExtendedAndMoved() throws Exception {
		vmcs = true;
		start();
		fillForm("视频会");
		app.command("click pcms_conf", "type term_num 3", "click 提交");
		StubServer.Rec c = confer("视频会");
		// The old end is kept for comparison. c is read again later, so the check relies on the
		// server updating this same record.
		String end = (String) c.get("endTime");
		// the video service has taken it (applying), so its creator gets the control view
		app.command("pull pull_to_refresh_list");
		app.command("item pull_to_refresh_list 0");
		app.command("click right_btn");
		app.command("click modify");
		app.command("click 延长会议");
		app.command("click 确定");
		// Extending adds 30 minutes, so an end of 10:00:00 becomes 10:30:00.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime() + 30 * 60000,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) c.get("endTime")).getTime());
		app.command("click modify_rooms");
		app.command("item pull_to_refresh_list 1");
		app.command("click submit_choise");
		// Row 1 of the chooser adds the second room, so roomIds holds two ids separated by a
		// comma.
		assertEquals(2, ((String) c.get("roomIds")).split(",").length);
		// the room change is saved on the phone and closes the form: the list shows both rooms
		app.command("back");
		shows("一号厅");
	}

	@Test
	public void videoScheduleTakesATerminalCountTypedWithSpaces() throws Exception {
		vmcs = true;
		start();
		fillForm("视频会");
		app.command("click pcms_conf", "type term_num  3 ", "click 提交");
		assertEquals(3, ((Number) confer("视频会").get("maxTermNum")).intValue());
	}

	@Test
	public void reminderFiresAfterBootUnlessSwitchedOff() throws Exception {
		start();
		// reminders eight seconds from now, in whole seconds: time to arm them first
		long warn = System.currentTimeMillis() / 1000 * 1000 + 8000;
		book("admin@test.com", "提醒", 30, 60, 0, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(warn)));
		app.command("pull pull_to_refresh_list");
		AlarmManager am = (AlarmManager) AppStart.context().getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		// a reboot clears the alarms
		am.cancelAll();
		// The alarms were just wiped, so the reminder can only fire below if boot arms it again.
		app.command("boot");
		Thread.sleep(Math.max(0, warn - System.currentTimeMillis()));
		// Threads alive before the alarms run, so the reminder's new AlertTimeoutThread can be
		// told apart. get throws if no such thread started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		app.command("alarms");
		shows("notification: 会议即将开始 | 提醒");
		Thread timeout = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getClass().getSimpleName().equals("AlertTimeoutThread")).findFirst().get();
		// the full-screen reminder in front is closed, and its timeout ends with it
		app.command("click 知道了");
		timeout.join(2000);
		assertFalse(timeout.isAlive());
		app.command("item tabhost 4");
		app.command("click setting");
		app.command("click alarm_switch");
		app.command("back");
		warn = System.currentTimeMillis() / 1000 * 1000 + 8000;
		book("admin@test.com", "提醒二", 90, 120, 0, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(warn)));
		app.command("item tabhost 0");
		app.command("pull pull_to_refresh_list");
		Thread.sleep(Math.max(0, warn - System.currentTimeMillis()));
		app.command("alarms");
		// The check uses the full text with 提醒二, because the first reminder's text may still be on
		// screen and does not contain it.
		assertFalse(app.screen().contains("会议即将开始 | 提醒二"));
	}

	/** The text of the QR code shown. */
	String shownCode() throws Exception {
		// This throws ClassCastException without a BitmapDrawable. ZXing's decode throws if it
		// finds no QR code.
		Bitmap bm = ((BitmapDrawable) ((ImageView) app.find("qr_shower")).getDrawable()).getBitmap();
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
	}

	@Test
	public void creatorSignsInByScanningTheRoomsCodeButNotOneRebuiltSince() throws Exception {
		start();
		book("admin@test.com", "站会", -5, 55, 0, "");
		app.command("item tabhost 4", "click room_mng", "click room_qr");
		// The first room's code in room management. The final assert only passes if that is the
		// room 站会 is booked in.
		String old = shownCode();
		Thread.sleep(1000);
		app.command("click 重新生成", "click 确定");
		String code = shownCode();
		app.command("back", "back", "item tabhost 0", "pull pull_to_refresh_list", "item pull_to_refresh_list 0", "click right_btn", "click qr");
		// The code from before the rebuild is refused.
		app.command("scan " + old);
		shows("无效的签到二维码");
		app.command("back", "click right_btn", "click qr", "scan " + code);
		// Scanning the current room code adds the admin to attends exactly once.
		assertEquals(List.of(app.server.account("admin@test.com").id), confer("站会").get("attends"));
	}

	@Test
	public void moreTabScanSignsInByAScheduleCodeButNotARoomCode() throws Exception {
		start();
		book("zhang@test.com", "评审", -5, 55, 0, "");
		app.command("item tabhost 4", "click confer_scanner", "scan {\"type\":1,\"conferId\":" + confer("评审").id + "}");
		assertEquals(List.of(app.server.account("admin@test.com").id), confer("评审").get("attends"));
		// With the More tab's scanner, a room code of type 2 finds no meeting, and the scanner
		// stays open.
		app.command("click confer_scanner", "scan {\"type\":2,\"roomId\":" + confer("评审").get("roomIds") + ",\"time\":\"" + at(0) + "\"}");
		shows("无会议信息");
		assertTrue(app.top() instanceof QRScannerActivity);
	}

	@Test
	public void backClosesTheFilterMenuThenTheCalendarThenSendsTheAppHome() throws Exception {
		start();
		// Back closes the filter menu and then the calendar, without any intent leaving the app.
		app.command("click left_btn", "back", "click cal_btn", "back");
		assertTrue(app.outside.isEmpty());
		app.command("back");
		// The third back sends a home intent, and MainActivity stays on top instead of finishing.
		assertTrue(app.outside.get(0).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(app.top() instanceof MainActivity);
	}
}
