/*
 * Robolectric tests of the app's room screens, run against a StubServer. signIn gives every test a
 * fresh server and a signed-in app. The tests drive the UI with app.command strings and compare
 * app.screen() with three things: the server's records, the local RoomDao database and the intents
 * the app sent out. room and meeting seed data, either straight on the server or through the app's
 * own session, and qr decodes the QR bitmap on screen.
 */
package cn.com.ralreria.conferencemanager.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.NewScheActivity;
import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.RoomEditActivity;
import cn.com.ralreria.conferencemanager.RoomListActivity;
import cn.com.ralreria.conferencemanager.RoomQRCodeActivity;
import cn.com.ralreria.conferencemanager.RoomScheActivity;
import cn.com.ralreria.conferencemanager.RoomScheSearchActivity;
import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.json.entity.RoomStatus;
import cn.com.ralreria.conferencemanager.other.widget.RoomStatusAdapter;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import stubs.server.StubServer.Rec;

/** Rooms: the status board, a room's schedules, the room list, add/edit/delete and the room's QR code. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
	static final long HOUR = 3600_000, DAY = 24 * HOUR;
	/**
	 * JUnit makes a new instance for every test, so each test gets its own server, which stop
	 * shuts down.
	 */
	StubServer s = new StubServer();
	AppStart app;
	Rec busy, free;
	/**
	 * The company id that room puts on new records. It is still 0 while signIn creates the first
	 * two rooms and is only set after them.
	 */
	long comp;

	/** 一号厅 (北京) has a meeting on now and one in two days; 二号厅 (上海) has none. */
	@Before
	public void signIn() throws Exception {
		// Both rooms are made while comp is still 0 and get their company on the next line.
		busy = room("一号厅", "北京");
		free = room("二号厅", "上海");
		// the company AppStart.signedIn seeds is the server's next record
		busy.comp = free.comp = comp = s.add("probe", 0).id + 1;
		app = AppStart.signedIn(s);
		// 周会 runs from an hour ago to an hour from now, so 一号厅 is busy now. 评审 lies two days
		// ahead, outside what the board shows.
		meeting(busy, "周会", -HOUR, HOUR);
		meeting(busy, "评审", 2 * DAY, 2 * DAY + HOUR);
	}

	@After
	public void stop() {
		s.stop();
	}

	Rec room(String name, String city) {
		// Every room has capacity 10 and only a projector, which is why the schedule screen lists
		// 投影仪 but not WiFi.
		return s.add("room", comp, "roomName", name, "city", city, "address", "", "remark", "", "phone", "", "capacity", 10,
				"roomType", 2, "projectors", 1, "wifi", 0, "whiteBoard", 0, "audioEquipment", 0, "videoEquipment", 0);
	}

	/** Booked by the admin (addConfer in the app's session) in the room, from and to ms from now, the admin invited. */
	void meeting(Rec room, String name, long from, long to) throws Exception {
		// Times are sent as wall-clock strings to the second, in the JVM's default time zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// The reply must contain a conferId, so a booking the server refuses fails the test here.
		assertTrue(app.post("admin@test.com", "addConfer", "{\"conferName\":\"" + name + "\",\"startTime\":\"" + f.format(new Date(now + from))
				+ "\",\"endTime\":\"" + f.format(new Date(now + to)) + "\",\"mediaType\":3,\"roomIds\":\"" + room.id
				+ "\",\"publish\":1,\"accountList\":[{\"objType\":4,\"objId\":" + s.account("admin@test.com").id + "}]}").contains("conferId"));
	}

	void shows(boolean shown, String... texts) {
		String screen = app.screen();
		for (String t : texts) {
			// The whole screen text is the failure message, so a failed check prints what was
			// shown.
			assertEquals(screen, shown, screen.contains(t));
		}
	}

	@Test
	public void statusBoardShowsEachRoomFreeOrBusyAndPullRefreshes() throws Exception {
		app.command("item tabhost 2");
		shows(true, "一号厅", "周会", "二号厅");
		shows(false, "评审");
		// The board's data comes from the application object. Row 0 is 一号厅 with status 1 (busy)
		// and row 1 is 二号厅 with 0 (free).
		List<RoomStatus> board = ((MyApp) AppStart.context()).getRoomStatusList();
		assertEquals("一号厅", board.get(0).getRoomName());
		assertEquals(1, board.get(0).getRoomUseStatus());
		assertEquals(0, board.get(1).getRoomUseStatus());
		// comp is set by now, so the new room goes straight into the signed-in company. It appears
		// only after the pull reloads the list.
		room("三号厅", "广州");
		app.command("pull pull_to_refresh_list");
		shows(true, "三号厅");
	}

	@Test
	public void aRecycledStatusRowDropsTheNoteOfTheRoomBefore() throws Exception {
		RoomStatus noted = new RoomStatus(), plain = new RoomStatus();
		noted.setRoomDesc("投影坏了");
		RoomStatusAdapter a = new RoomStatusAdapter(AppStart.context(), Arrays.asList(noted, plain));
		// The row built for position 0, which shows the note, is handed back as convertView for
		// position 1, the way a ListView recycles rows. The room without a note must then show an
		// empty description.
		View row = a.getView(1, a.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.room_desc)).getText().toString());
	}

	@Test
	public void roomSchedulesAllAndByDate() throws Exception {
		app.command("item tabhost 2", "item pull_to_refresh_list 0");
		assertTrue(app.top() instanceof RoomScheActivity);
		// Row 0 opens 一号厅's schedules: both meetings, plus only the equipment the room record has.
		shows(true, "一号厅", "周会", "评审", "投影仪");
		shows(false, "WiFi");
		app.command("back", "click left_btn");
		assertTrue(app.top() instanceof RoomScheSearchActivity);
		Calendar day = Calendar.getInstance();
		((DatePicker) app.find("date_c")).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		app.command("click 查询");
		assertTrue(app.top() instanceof RoomScheActivity);
		shows(true, "周会");
		shows(false, "评审");
		day.add(Calendar.DAY_OF_MONTH, 5);
		app.command("back");
		((DatePicker) app.find("date_c")).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		app.command("click 查询");
		shows(true, "暂无会议");
		// deleted meanwhile: the query fails and shows no equipment
		s.set(busy, "status", 0);
		// Back returns to the search form, whose date picker still holds the day five days ahead.
		app.command("back", "click 查询");
		shows(true, "查询失败");
		shows(false, "投影仪", "WiFi", "白板");
	}

	@Test
	public void roomsChosenForAScheduleInTheListAndBySearchAfterASync() throws Exception {
		// From 一号厅's schedules, right_btn opens the new schedule form and room_list opens its room
		// chooser.
		app.command("item tabhost 2", "item pull_to_refresh_list 0", "click right_btn", "click room_list");
		assertTrue(app.top() instanceof RoomListActivity);
		room("三号厅", "广州");
		app.command("pull pull_to_refresh_list");
		shows(true, "三号厅");
		// Searching for 二 keeps 二号厅 and hides 一号厅. item list 0 picks the hit, and 确定 carries the
		// choice back to the form.
		app.command("item pull_to_refresh_list 1", "click search_bar", "type search_text 二", "enter search_text");
		shows(true, "二号厅");
		shows(false, "一号厅");
		app.command("item list 0", "back", "click 确定");
		assertTrue(app.top() instanceof NewScheActivity);
		shows(true, "二号厅");
	}

	@Test
	public void addRoomRefusesAnEmptyNameThenEditRefusesATakenName() throws Exception {
		app.command("item tabhost 2", "click right_btn", "click 保存");
		// Saving with an empty name leaves this error on the name field.
		assertEquals("会议室名称不能为空", String.valueOf(((EditText) app.find("room_name")).getError()));
		app.command("type room_name 三号厅", "type room_city 广州", "click equi_proj", "click 保存");
		shows(true, "操作成功");
		Rec added = s.find("room", "roomName", "三号厅");
		// equi_proj turns the projector on, and the server's record holds it as the Long 1.
		assertEquals(1L, added.get("projectors"));
		assertEquals("三号厅", new RoomDao(AppStart.context()).getRoom(added.id).getName());

		// Row 1 of room management is the room just added, as the later asserts on added show.
		// Renaming it to 一号厅 is refused and the edit screen stays open.
		app.command("item tabhost 4", "click room_mng", "item pull_to_refresh_list 1", "type room_name 一号厅", "click 保存");
		assertTrue(app.top() instanceof RoomEditActivity);
		shows(true, "操作失败,会议室已存在");
		app.command("type room_name 四号厅", "click 保存");
		assertEquals("四号厅", added.get("roomName"));
		assertEquals("四号厅", new RoomDao(AppStart.context()).getRoom(added.id).getName());
	}

	@Test
	public void deleteRoomAndAnUnknownRoom() throws Exception {
		// Here row 1 is 二号厅. Deleting it sets its server status to 0 and removes it from RoomDao
		// and from the list.
		app.command("item tabhost 4", "click room_mng", "item pull_to_refresh_list 1", "click 删除会议室", "click 确定");
		assertEquals(0L, ((Number) free.get("status")).longValue());
		assertNull(new RoomDao(AppStart.context()).getRoom(free.id));
		shows(false, "二号厅");
		// 一号厅 is deleted on the server only, so deleting it from the app's stale row fails and the
		// edit screen stays.
		s.set(busy, "status", 0);
		app.command("item pull_to_refresh_list 0", "click 删除会议室", "click 确定");
		assertTrue(app.top() instanceof RoomEditActivity);
		shows(true, "操作失败,会议室不存在");
	}

	@Test
	public void roomQrCodeBuiltSavedMailedAndRebuilt() throws Exception {
		app.command("item tabhost 4", "click room_mng", "click room_qr");
		assertTrue(app.top() instanceof RoomQRCodeActivity);
		// The code shown is 一号厅's: JSON of type 2 holding the room id and a time string.
		assertTrue(qr().startsWith("{\"type\":2,\"roomId\":" + busy.id + ",\"time\":\""));
		app.command("click right_btn");
		shows(true, "图片已保存至 meetapp 文件夹!");
		assertTrue(new File(AppConfig.getAppDirectory(), "一号厅.jpg").exists());
		app.command("click 发送到邮箱");
		// The first intent sent out carries the mail intent in EXTRA_INTENT, as a chooser does.
		// That mail attaches the saved file.
		Intent mail = app.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("会议室二维码-一号厅", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.fromFile(new File(AppConfig.getAppDirectory(), "一号厅.jpg")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		String old = qr();
		// A one-second pause, so the time in the rebuilt code differs from the old one.
		Thread.sleep(1000);
		app.command("click 重新生成", "click 确定");
		assertNotEquals(old, qr());
	}

	/** The text of the QR code shown. */
	String qr() throws Exception {
		// This throws ClassCastException if the ImageView holds no BitmapDrawable. ZXing's decode
		// throws if it finds no QR code. The pixels go to ZXing as ARGB ints, row by row, with a
		// stride equal to the width.
		Bitmap bm = ((BitmapDrawable) ((ImageView) app.find("qr_shower")).getDrawable()).getBitmap();
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
	}
}
