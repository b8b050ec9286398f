/*
 * On a boot-completed broadcast, reads the stored login response to get the user ID, using -1 when
 * none is saved, and starts a service through an intent with the MNG_SCHE_ALARM action, passing
 * that ID as an extra even when it is -1.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;

/**
 * 接收 Android 开机完成 广播
 *
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	private long getLoginUserId(Context context) {
		AppPreferences sharedPreferences = new AppPreferences(context);
		LoginResponse loginRes = sharedPreferences.getLoginResponse();

		return loginRes == null ? -1 : loginRes.getUserID();
	}

	@Override
	public void onReceive(Context context, Intent arg) {
		long userID = getLoginUserId(context);

		System.out.println(" 接受到 开机完成 的广播... " + userID);

		String serviceName = "cn.com.ralreria.himeeting.action.MNG_SCHE_ALARM";
		Intent intent = new Intent(serviceName);
		intent.putExtra("sche_user_4_alarm_mng", userID);

		context.startService(intent);
	}

}
