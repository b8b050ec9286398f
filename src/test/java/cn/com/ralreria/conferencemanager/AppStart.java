/*
 * Runs the app as a phone would, so text commands or test code can act on it. launch starts a
 * StubServer, points the app's static server address at it and opens the launcher activity.
 * command turns each line into a touch, key, broadcast or server action. settle then repeats the
 * main looper, queued activity and service starts and a check for app threads until all stays
 * quiet. The class keeps its own activity stack, the resumed controller, started services and
 * counters of what screen has already printed, so each screen call reports only new toasts,
 * outside intents and notifications.
 */
package cn.com.ralreria.conferencemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.other.AppPreferences;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import stubs.server.StubServer;

/**
 * The start: runs the app from its launcher under Robolectric and plays the phone's part. It reads
 * commands from standard input (or the file named by -Dstart.input) and prints what the screen shows
 * after each. Tests drive the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Set by launch; send and post use its port, and push and message read from it.
	 */
	public StubServer server;
	/**
	 * Controllers of activities not yet destroyed, oldest first; top() reads the last, and
	 * dispatch removes finished ones.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * The start request behind each activity that dispatch opened, kept so its result can go to
	 * the activity below once it finishes.
	 */
	private final Map<ActivityController<? extends Activity>, IntentForResult> startedBy = new HashMap<>();
	/**
	 * One controller per service class name, so a second start reuses it and onCreate runs once.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * The controller in front, or null after an intent left for another app or when the new
	 * activity finished in onCreate; dispatch resumes the top whenever it differs.
	 */
	private ActivityController<? extends Activity> resumed;
	/**
	 * startId numbers startCommand calls from 1 across all services; toastsSeen and outsideSeen
	 * count the toasts and outside intents that screen has already printed.
	 */
	private int startId, toastsSeen, outsideSeen;
	/** Activity intents no activity here takes, such as a chooser of mail apps. */
	public final List<Intent> outside = new ArrayList<>();
	// a notification posted again under its id replaces the one shown
	private final List<Notification> notesSeen = new ArrayList<>();

	/** Android lets an app that targets an SDK below 21 start its services by implicit intents. */
	@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
	public static class LegacyContextImpl extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent service) {
			// The target is read from the app's manifest on each call, and at 21 or above the
			// normal check still runs.
			if (context().getApplicationInfo().targetSdkVersion >= 21) {
				super.validateServiceIntent(service);
			}
		}
	}

	/** A phone's TabHost puts its tabs in its tab bar (Robolectric's stand-in keeps them aside). */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * Empty too, so TabSpec runs its own code wherever this shadow is used.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * Prints the first screen, then echoes each command after "> ", runs it, prints any error
	 * after "! " and prints the screen again; input ends at end of file or at a line reading quit.
	 */
	@Test
	public void start() throws Exception {
		String file = System.getProperty("start.input");
		// With -Dstart.input set, commands come from that file; otherwise they come from standard
		// input, read as UTF-8.
		Reader reader = file == null ? new InputStreamReader(System.in, StandardCharsets.UTF_8) : new FileReader(file);
		PrintStream out = System.out;
		// the app's own console output stays out of the way
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		// Set after the line above, so error output goes to the same null stream and not to the
		// real console kept in out.
		System.setErr(System.out);
		StubServer server = new StubServer();
		// Boolean.getBoolean reads the system property start.vmcs and gives false when it is
		// absent.
		server.vmcsCompanies = Boolean.getBoolean("start.vmcs");
		AppStart app = launch(server);
		out.println(app.screen());
		BufferedReader in = new BufferedReader(reader);
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			out.println("> " + line);
			try {
				app.command(line.trim());
			} catch (Exception | AssertionError e) {
				out.println("! " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
			}
			out.println(app.screen());
		}
		app.server.stop();
	}

	/** Starts the server stand-in, points the app at it and launches the LAUNCHER activity. */
	public static AppStart launch(StubServer server) throws Exception {
		AppStart app = new AppStart();
		app.server = server;
		server.start(0);
		// A static field, so it is set before any activity is built and is shared by every
		// AppStart in the same JVM.
		AppConfig.adServerUrl = "http://127.0.0.1:" + server.getPort() + "/adserver/servlet/";
		// a newer app version for the server to offer, from the settings (none by default)
		if (System.getProperty("start.update.version") != null) {
			// start.update.version, start.update.forced, start.update.text and start.update.apk
			// describe the offered update; the apk file is read whole, and without
			// start.update.apk no bytes are offered.
			String apk = System.getProperty("start.update.apk");
			server.setNewestVersion(Integer.getInteger("start.update.version"), Boolean.getBoolean("start.update.forced"),
					System.getProperty("start.update.text", ""), apk == null ? null : Files.readAllBytes(Paths.get(apk)));
		}
		Context ctx = context();
		// the phone's clock shows the real time, for the framework's widgets too
		SystemClock.setCurrentTimeMillis(new Date().getTime());
		// the phone's SD card, where the app keeps its files
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the phone has a camera, for the QR scanners
		shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
		// get(0) takes the first match and throws if the package has no launcher activity.
		ResolveInfo info = ctx.getPackageManager().queryIntentActivities(main, 0).get(0);
		app.open(new Intent(main).setClassName(ctx, info.activityInfo.name), null);
		app.settle();
		return app;
	}

	/** Seeds a company with its admin, who logs in on the login screen and passes both guides to the main tabs. */
	public static AppStart signedIn(StubServer server) throws Exception {
		server.addUser(server.addCompany("测试公司").id, "admin@test.com", "123456", "管理员", true);
		AppStart app = launch(server);
		// Each guide pager is set to a page, 3 and then 2, before start is clicked on it; every
		// command settles first, so the login reply is in before the pager is looked up.
		app.command("type username admin@test.com", "type password 123456", "click 登录",
				"item pager 3", "click start", "item pager 2", "click start");
		return app;
	}

	public static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs each command line in turn, as typed at the start. */
	public void command(String... lines) throws Exception {
		for (String line : lines) {
			command(line);
		}
	}

	private void command(String line) throws Exception {
		// Split into at most three parts, so the last keeps its spaces: "type username a b" sets
		// the text "a b".
		String[] w = line.split(" ", 3);
		switch (w[0]) {
		case "type":
			((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
			break;
		case "click":
			// Everything after "click " is the key, so a shown text that contains spaces can still
			// be clicked.
			View v = find(line.substring(6));
			// performClick gives false when the view has no click listener; a view inside a list
			// is then clicked as a row, at the position the list reports for it.
			if (!v.performClick() && v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
			}
			break;
		case "item":
			item(w[1], Integer.parseInt(w[2]));
			break;
		case "back":
			// key down and up, through the window in front as a phone sends them: a popup that takes keys, a dialog, the activity
			PopupWindow p = shadowOf(context()).getLatestPopupWindow();
			Dialog d = dialog();
			View front = p != null && p.isShowing() && p.isFocusable() ? p.getContentView().getRootView()
					: d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
			front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "enter":
			TextView f = (TextView) find(w[1]);
			// Sends the action from the field's IME options, as the keyboard's action key would,
			// so a field set to actionSearch gets IME_ACTION_SEARCH.
			f.onEditorAction(f.getImeOptions() & EditorInfo.IME_MASK_ACTION);
			break;
		case "pull":
			// Here step is 0 and the y values are 10, 100, 120, 1500 and 1500: down at 10, moves
			// to 100, 120 and 1500, then up at 1500, all at one event time.
			drag(find(w[1]), 0, 10, 100, 120, 1500, 1500);
			break;
		case "scroll":
			View l = find(w[1]);
			l = l instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) l).getRefreshableView() : l;
			// With step 500 and ys h-10, h-100, 10 and 10, the finger goes down near the bottom,
			// moves up to the top and lifts, 500 ms per event, so the content scrolls toward later
			// rows.
			drag(l, 500, l.getHeight() - 10, l.getHeight() - 100, 10, 10);
			break;
		case "scan":
			((QRCodeReaderView.OnQRCodeReadListener) top()).onQRCodeRead(line.substring(5), new PointF[0]);
			break;
		case "push":
			// push alone delivers what the server sent to the user signed in here
			LoginResponse me = new AppPreferences(context()).getLoginResponse();
			// With text after "push", only that one message is sent; a bare push with nobody
			// signed in sends nothing.
			for (String m : line.length() > 5 ? List.of(line.substring(5)) : me == null ? List.<String>of() : server.pushes(me.getUserID())) {
				// Each message goes out as the push service's MESSAGE broadcast, kept to this
				// package by setPackage, with the body in message_string.
				context().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
						.setPackage(context().getPackageName()).putExtra("message_string", m));
			}
			break;
		case "alarms":
			alarms();
			break;
		case "boot":
			context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			break;
		case "shot":
			shot(w[1]);
			break;
		case "tap":
			tap(line.substring(4));
			break;
		case "message":
			// the company's console writes to the signed-in user's company; its push waits for push
			LoginResponse user = new AppPreferences(context()).getLoginResponse();
			if (user == null) {
				throw new IllegalStateException("nobody is signed in");
			}
			// w[1] is a single word, and the rest of the line, or "" if there is none, goes as the
			// second argument.
			server.companyMessage(user.getCompanyID(), w[1], w.length > 2 ? w[2] : "");
			break;
		default:
			throw new IllegalArgumentException("commands: type, click, item, enter, pull, scroll, scan, back, push, alarms, boot, shot, tap, message, quit");
		}
		// Every command ends by settling, so screen and the next command see the app after all
		// follow-on work.
		settle();
	}

	/** A request to the server from another phone, in the account's session there (signed in first, password 123456); returns the reply. */
	public String post(String account, String suffix, String json) throws Exception {
		// Logs in only while the account holds no token; later calls reuse that token.
		if (server.account(account).token == null) {
			send("login", "{\"account\":\"" + account + "\",\"password\":\"123456\",\"clientVersion\":1}");
		}
		// The token becomes the first key, so {"a":1} is sent as {"token":"T","a":1}; json must
		// start with {.
		return send(suffix, json.replaceFirst("\\{", "{\"token\":\"" + server.account(account).token + "\","));
	}

	/** A request to the server from another phone; returns the reply. */
	public String send(String suffix, String json) throws Exception {
		// Goes to the manager servlet path on the same server, not to the adserver path the app
		// itself uses.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/manager/servlet/" + suffix).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// For an error status, getInputStream throws IOException, so such a reply surfaces as an
		// exception instead of text.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The dialog in front of the top activity, if one shows. */
	public Dialog dialog() {
		// Only the latest dialog is looked at; once it is dismissed, an older one still showing is
		// not returned.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The view whose id name or shown text is given, in the dialog in front, else in the top activity. */
	public View find(String key) {
		Dialog d = dialog();
		PopupWindow p = shadowOf(context()).getLatestPopupWindow();
		// The search order is popup, dialog, then top activity; the first window holding a match
		// wins, even if the key also exists behind it.
		View v = p == null || !p.isShowing() ? null : find(p.getContentView(), key);
		v = v != null || d == null ? v : find(d.getWindow().getDecorView(), key);
		v = v != null ? v : find(top().getWindow().getDecorView(), key);
		if (v == null) {
			throw new AssertionError("no view " + key + " on " + top().getClass().getSimpleName());
		}
		return v;
	}

	private View find(View root, String key) {
		// The key is tried as an id name of the app, then of the android package, such as "list"
		// for android.R.id.list; a missing id, or one whose view is hidden, falls back to a text
		// search.
		int id = root.getResources().getIdentifier(key, "id", context().getPackageName());
		if (id == 0) {
			id = root.getResources().getIdentifier(key, "id", "android");
		}
		View v = id == 0 ? null : root.findViewById(id);
		return v != null && v.isShown() ? v : findText(root, key);
	}

	private View findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		// The shown text is trimmed and must then equal the key exactly.
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findText(g.getChildAt(i), text);
				if (f != null) {
					// A text that can't be clicked itself yields its parent when the parent is
					// clickable or a list row, so a label inside a button or row clicks that
					// button or row.
					return f.isClickable() || !(g.isClickable() || g.getParent() instanceof AdapterView) ? f : g;
				}
			}
		}
		return null;
	}

	/** Clicks row number row (0 = the first data row) of a list, or picks that page, tab or spinner item. */
	public void item(String listId, int row) {
		View v = find(listId);
		// For pagers, tab hosts and spinners, row is simply the page, tab or item index.
		if (v instanceof ViewPager) {
			((ViewPager) v).setCurrentItem(row);
			return;
		}
		if (v instanceof TabHost) {
			((TabHost) v).setCurrentTab(row);
			return;
		}
		if (v instanceof AbsSpinner) {
			((AbsSpinner) v).setSelection(row);
			return;
		}
		if (v instanceof PullToRefreshBase) {
			v = ((PullToRefreshBase<?>) v).getRefreshableView();
		}
		AdapterView<?> list = (AdapterView<?>) v;
		// Header views come first in a ListView, so with one header, row 2 is position 3.
		int pos = row + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
		// The child index is relative to the first visible position; a row that is not laid out
		// has no child, and the click then gets a null view.
		View child = list.getChildAt(pos - list.getFirstVisiblePosition());
		list.performItemClick(child, pos, list.getAdapter().getItemId(pos));
	}

	/** A finger drags across the view from y to y, step ms apart, and lets go. */
	private static void drag(View v, int step, int... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first point is DOWN, the last is UP and any between are MOVE, so two points give
			// no moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// x stays at the view's centre and y is in the view's own coordinates; t is bumped
			// before each event, so with t at 1000 and step 500 the events carry times 1500, 2000,
			// 2500 and on.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t += step, action, v.getWidth() / 2f, ys[i], 0));
		}
	}

	/** Fires the alarms that are due, as the clock would. */
	public void alarms() throws Exception {
		ShadowAlarmManager am = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		// A copy is looped over so that alarms scheduled or removed while one fires don't disturb
		// the loop.
		for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(am.getScheduledAlarms())) {
			// Due means triggerAtTime at or before the real clock; this method doesn't settle,
			// only the alarms command does afterward.
			if (a.triggerAtTime <= System.currentTimeMillis()) {
				am.fireAlarm(a);
			}
		}
	}

	/** Taps the notification with that title or text as the phone's shade does: sends its content intent, clears it if auto-cancel. */
	public void tap(String text) throws Exception {
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification sbn : nm.getActiveNotifications()) {
			Notification n = sbn.getNotification();
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
					|| text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					// Cancelled before the intent is sent, as the shade removes an auto-cancel
					// notification on tap.
					nm.cancel(sbn.getTag(), sbn.getId());
				}
				// Whatever the intent starts is queued and picked up by the next settle.
				n.contentIntent.send();
				return;
			}
		}
		throw new AssertionError("no notification " + text);
	}

	/**
	 * Draws the top activity, then any dialog over it at the bitmap's top-left, into one PNG.
	 * Popups are not drawn, and a view not yet laid out still gives a 1 by 1 image.
	 */
	public void shot(String file) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		Dialog d = dialog();
		if (d != null) {
			d.getWindow().getDecorView().draw(new Canvas(bm));
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs what Android would until nothing is left to do: the main looper, background work, started components. */
	public void settle() throws Exception {
		// Stops after 8 quiet rounds in a row, each followed by 25 ms of sleep, so a quiet finish
		// takes at least 200 ms, and work posted meanwhile by another thread resets the count.
		for (int quiet = 0; quiet < 8;) {
			shadowOf(Looper.getMainLooper()).idle();
			// Busy means dispatch opened, closed, started or stopped something, the main looper
			// has new tasks, or another thread is running app code.
			if (dispatch() || !shadowOf(Looper.getMainLooper()).isIdle() || working()) {
				quiet = 0;
			} else {
				quiet++;
				Thread.sleep(25);
			}
		}
	}

	/** Whether another thread is running the app's code, such as a request on its way. */
	private static boolean working() {
		// Scans every live thread's stack for a frame of a class under cn.com.ralreria., the
		// package prefix of both the app and this class.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// a thread of the app's own asleep, such as the full-screen reminder's timeout, waits for the clock: not work
			if (t.getKey().getState() == Thread.State.TIMED_WAITING && t.getKey().getClass().getName().startsWith("cn.com.ralreria.")) {
				continue;
			}
			for (StackTraceElement e : t.getValue()) {
				// The current thread is skipped, since it runs settle and so always has frames
				// from this class.
				if (t.getKey() != Thread.currentThread() && e.getClassName().startsWith("cn.com.ralreria.")) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean dispatch() {
		ShadowApplication app = shadowOf(context());
		boolean busy = false;
		List<IntentForResult> started = new ArrayList<>();
		// Each request is put at the front, reversing the order in which Robolectric hands them
		// out.
		for (IntentForResult i; (i = app.getNextStartedActivityForResult()) != null;) {
			started.add(0, i);
		}
		// Also clears Robolectric's plain record of started activity intents, which the loop above
		// doesn't drain.
		app.clearNextStartedActivities();
		for (IntentForResult i : started) {
			// The front activity is paused and stopped before the new one opens, unless it is
			// already finishing, in which case the stack pass below stops and destroys it.
			if (resumed != null && !resumed.get().isFinishing()) {
				resumed.pause().stop();
			}
			open(i.intent, i);
			busy = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				stack.remove(i);
				(c == resumed ? c.pause().stop() : c).destroy();
				IntentForResult by = startedBy.remove(c);
				// A result goes back only when the start asked for one (requestCode 0 or more),
				// only to the activity directly beneath, and never when the finished one was at
				// the bottom.
				if (by != null && by.requestCode >= 0 && i > 0) {
					shadowOf(stack.get(i - 1).get()).receiveResult(by.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
				}
				busy = true;
			}
		}
		// When the top has changed, it is restarted and resumed as on returning to it; a null
		// resumed after an outside intent also leads here.
		if (!stack.isEmpty() && stack.get(stack.size() - 1) != resumed) {
			resumed = stack.get(stack.size() - 1);
			resumed.restart().resume();
		}
		// Each start goes to one controller per service class, created on the first start, and
		// startId is shared, so starts are numbered 1, 2, 3 across all services.
		for (Intent i; (i = app.getNextStartedService()) != null;) {
			ResolveInfo info = context().getPackageManager().resolveService(i, 0);
			ServiceController<? extends Service> s = services.get(info.serviceInfo.name);
			if (s == null) {
				s = Robolectric.buildService(serviceClass(info.serviceInfo.name), i).create();
				services.put(info.serviceInfo.name, s);
			}
			s.withIntent(i).startCommand(0, ++startId);
			busy = true;
		}
		for (Intent i; (i = app.getNextStoppedService()) != null;) {
			ResolveInfo info = context().getPackageManager().resolveService(i, 0);
			// A stop for a service not running here, or one the package doesn't resolve, is
			// ignored.
			ServiceController<? extends Service> s = info == null ? null : services.remove(info.serviceInfo.name);
			if (s != null) {
				s.destroy();
				busy = true;
			}
		}
		for (Map.Entry<String, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
			if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
				services.remove(e.getKey()).destroy();
				busy = true;
			}
		}
		return busy;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(String name) {
		try {
			return (Class<? extends Service>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, IntentForResult by) {
		ComponentName cn = intent.getComponent();
		// An intent that names its component is opened as is; otherwise the package manager picks
		// the activity.
		if (cn == null) {
			ResolveInfo info = context().getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				// for another app: the activity in front comes back
				outside.add(intent);
				// Cleared so the next dispatch resumes the top activity again, as when coming back
				// from the other app.
				resumed = null;
				return;
			}
			cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		// With CLEAR_TASK, every activity on the stack is finished; with CLEAR_TOP, every one of
		// another class is finished wherever it sits, while instances of the target class stay and
		// a new one is still pushed.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			for (ActivityController<? extends Activity> c : stack) {
				boolean same = c.get().getClass().getName().equals(cn.getClassName());
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || !same) {
					c.get().finish();
				}
			}
		}
		try {
			ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cn.getClassName()), intent);
			// the orientation the manifest asks for, as the window manager applies it
			c.get().setRequestedOrientation(context().getPackageManager().getActivityInfo(cn, 0).screenOrientation);
			// an activity that finishes in onCreate is not started or resumed, as on a phone
			c.create();
			if (!c.get().isFinishing()) {
				c.start().postCreate(null).resume().visible();
			}
			// Pushed even when it finished in onCreate, so the next dispatch destroys it and
			// passes its result back.
			stack.add(c);
			resumed = c.get().isFinishing() ? null : c;
			// Only starts taken from Robolectric carry a request; the launcher start in launch
			// passes null.
			if (by != null) {
				startedBy.put(c, by);
			}
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the user sees: the foreground activity, its texts, and any new toast, dialog or notification. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity top = top();
		sb.append("[").append(top == null ? "no activity" : top.getClass().getSimpleName()).append("]");
		if (top != null) {
			texts(top.getWindow().getDecorView(), sb);
		}
		Dialog d = dialog();
		if (d != null) {
			sb.append("\n  dialog:");
			texts(d.getWindow().getDecorView(), sb);
		}
		PopupWindow p = shadowOf(context()).getLatestPopupWindow();
		if (p != null && p.isShowing()) {
			sb.append("\n  popup:");
			texts(p.getContentView(), sb);
		}
		// Only the newest toast is printed, even if several showed since the last screen, and the
		// count marks them all seen.
		int toasts = shadowOf(context()).getShownToasts().size();
		if (toasts > toastsSeen) {
			sb.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
			toastsSeen = toasts;
		}
		for (; outsideSeen < outside.size(); outsideSeen++) {
			sb.append("\n  to another app: ").append(outside.get(outsideSeen));
		}
		List<Notification> notes = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (Notification n : notes) {
			// Seen notifications are matched with contains, so one posted again as a new object
			// under the same id prints again.
			if (notesSeen.contains(n)) {
				continue;
			}
			notesSeen.add(n);
			sb.append("\n  notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		return sb.toString();
	}

	private void texts(View v, StringBuilder sb) {
		// Hidden views and all their children are left out.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// A view with a positive id is prefixed by its resource entry name, as in "username: "
			// before a field's text.
			String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
			// Empty labels are skipped, but empty EditTexts still show as their id and a blank, so
			// empty input fields stay visible.
			if (t.length() > 0 || v instanceof EditText) {
				sb.append("\n  ").append(id == null ? "" : id + ": ").append(t.toString().replace('\n', ' '));
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}
}
