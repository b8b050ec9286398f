/*
 * Throws an uncaught exception on a thread named worker, then reads the crash log at
 * AppConfig.getLogFile(), expecting it to hold the thread name and the exception with its message.
 */
package cn.com.ralreria.conferencemanager.admin;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.com.ralreria.conferencemanager.app.AppConfig;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The app (MyApp) writes what no one caught to the crash log. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
	@Test
	public void anUncaughtErrorIsWrittenToTheCrashLog() throws Exception {
		// the phone's SD card, where the log is kept
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread t = new Thread(() -> {
			throw new IllegalStateException("崩溃测试");
		}, "worker");
		t.start();
		// join returns only after the thread has died, and Java runs the uncaught-exception
		// handler on that thread before it ends, so the log is written before it is read.
		t.join();
		String log = new String(Files.readAllBytes(AppConfig.getLogFile().toPath()), "UTF-8");
		assertTrue(log, log.contains("Thread.getName() = worker") && log.contains("IllegalStateException: 崩溃测试"));
	}
}
