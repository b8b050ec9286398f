// Stand-in for the push SDK's PushManager (the SDK can't be had here): only the members the app calls.
// startWork answers with the bind result broadcast; messages are never made up here.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {

	// 本地无定位服务, 无需关闭
	public static void disableLbs(Context context) {
	}

	// 绑定: 以 RECEIVE 广播回送本次安装的 appid/channel_id/user_id
	public static void startWork(Context context, int loginType, String apiKey) {
		// loginType and apiKey are ignored. Random ids are kept in preferences, and a successful
		// bind is broadcast at once, whereas the real SDK gets its ids from its push service.
		SharedPreferences sp = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
		if (!sp.contains("user_id")) {
			Random r = new Random();
			sp.edit().putString("appid", String.valueOf(1000000 + r.nextInt(9000000)))
					.putString("channel_id", String.valueOf(r.nextLong() >>> 1))
					.putString("user_id", String.valueOf(r.nextLong() >>> 1)).commit();
		}
		String content = "{\"response_params\":{\"appid\":\"" + sp.getString("appid", "")
				+ "\",\"channel_id\":\"" + sp.getString("channel_id", "")
				+ "\",\"user_id\":\"" + sp.getString("user_id", "") + "\"}}";
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		intent.putExtra("content", content.getBytes());
		context.sendBroadcast(intent);
	}
}
