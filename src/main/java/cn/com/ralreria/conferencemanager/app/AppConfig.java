/*
 * Holds process-wide static settings: the servlet base URL that request code builds on, a server
 * clock offset, and helpers for the package version, an external-storage folder and a daily log
 * file. setServerAddress rebuilds serverUrl from parts, and getRootUrl strips its trailing
 * "servlet/" segment, so both rely on the URL ending in that segment. writeLog goes through
 * getLogFile, which calls getLogDirectory, so each write finds the current day's file again.
 */
package cn.com.ralreria.conferencemanager.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppConfig {
	public static String serverUrl = "http://www.meeting.example/manager/servlet/" ;
	
	// AD服务器地址，与它的通信加密
	public static String adServerUrl = "http://203.0.113.10:80/adserver/servlet/" ;
	
	public static boolean loggingEnabled = true;
	
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	/**
	 * Milliseconds that DateUtil.getServerTime subtracts from the device clock; zero treats device
	 * and server time as equal.
	 */
	public static long serverTimeOffset = 0;
	
	public static boolean debugMode = false;
	
	public static int getVersionCode(Context context) {
		int code;
		try {
			PackageInfo pkgInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0) ;
			code = pkgInfo.versionCode;
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// -1 marks a version code that could not be read.
			code = -1;
		}
		
		return code;
	}
	
	public static String getVersionName(Context context) {
		String name;
		
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			name = pkgInfo.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
			name = "get version failed";
		}
		
		return name;
	}

	public static void setServerUrl(String serverUrl) {
		AppConfig.serverUrl = serverUrl;
	}
	
	public static void setServerAddress(String address, int port, String appName) {
		setServerUrl("http://" + address + ":" + port + "/" + appName + "/servlet/") ;
	}
	
	public static String getRootUrl(){
		return serverUrl.substring(0, serverUrl.length() - "servlet/".length());
	}
	
	public static String getAppDirectory() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Null means external storage is not mounted, and callers must handle it.
			return null;
		}
		
		File rootDir = new File(Environment.getExternalStorageDirectory(), "kaihuilo"); ;

		if ((!rootDir.exists()) && (!rootDir.isDirectory())) {
			rootDir.mkdir();
		}
		return rootDir.getAbsolutePath() + File.separator;
	}
	
	public static void writeLog(String msg) {
		try {
			File logFile = getLogFile();
			// The stream is opened in append mode, so each call adds one line to the day's file.
			// The inner finally closes the stream even if the write fails, and any error is only
			// printed, never thrown.
			FileOutputStream fos = new FileOutputStream(logFile, true);
			
			String content = timeFormat.format(new Date()) + "  ";
			content += msg + "\n";
			
			try {
				fos.write(content.getBytes());
			} finally {
				fos.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//创建日志文件夹
	public static File getLogDirectory() {
		File logDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logDir = new File(Environment.getExternalStorageDirectory(), "kaihuiloLog");
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
		}
		return logDir;
	}
	
	//创建日志文件file
	public static File getLogFile() {
		File logDir = getLogDirectory();
		String logFileName = "LOG_";
		// The name holds the current yyyy-MM-dd date, so a new file is started each calendar day.
		logFileName += (dateFormat.format(new Date()) + ".log");

		File logFile = new File(logDir, logFileName);

		if (!logFile.exists()) {
			try {
				logFile.createNewFile();

			} catch (Exception e) {
				e.printStackTrace();
				// Null is returned if the file cannot be created; writeLog then fails to open a
				// stream, and its catch swallows that error.
				logFile = null;
			}
		}
		return logFile;
	}
	
}
