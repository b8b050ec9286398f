/*
 * Base for the app's services. It offers no binding, creates a full-mode Wi-Fi lock and fetches
 * the notification manager at creation, and provides helpers for reaching the MyApp instance and
 * sending in-app broadcasts.
 */
package cn.com.ralreria.conferencemanager.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;

public abstract class WifiNotifyService extends Service {
	NotificationManager notificationManager;
	WifiManager.WifiLock wifiLock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected long userIdFrom(LoginResponse info) {
		// Without a login response the user id is 0.
		return info == null ? 0 : info.getUserID();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock4himeeting");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	protected MyApp getMyApp() {
		return (MyApp) getApplication();
	}

	protected void sendLocalBroadcast(Intent i) {
		// Local broadcasts reach only receivers registered with LocalBroadcastManager in this
		// process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(i);
	}

	protected void broadcastAction(String action) {
		sendLocalBroadcast(new Intent(action));
	}
}
