/*
 * Handles two push-service broadcasts. MESSAGE actions forward the pass-through message string to
 * a background service through the CLOUD_MSG action, while RECEIVE actions carry the bind result.
 * On a bind with error code 0, the content JSON is parsed for the app, channel and push-user IDs,
 * which are saved through AppPreferences, and the save result is broadcast locally. A nonzero code
 * or a JSON error broadcasts false instead.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.ralreria.conferencemanager.entity.CloudPushInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收 百度云推送消息 的广播
 * 
 */
public class CloudMsgReceiver extends BroadcastReceiver {
	// 百度云推送消息 回调广播接收器
	private static final String TAG = CloudMsgReceiver.class.getSimpleName();

	/**
	 * 保存百度云推送的信息 string json: {"error_code":0,"request_id":"REQUEST_ID",
	 * "response_params":{"appid":"APP_ID","channel_id":"CHANNEL_ID",
	 * "request_id":"REQUEST_ID","user_id":"PUSH_USER_ID"}}
	 */
	private void saveCloudPushInfo(Context context, String jsonString) {
		String appID;
		String userIdForPush;
		String channelID;

		CloudPushInfo cpInfo = new CloudPushInfo();

		try {
			JSONObject json = new JSONObject(jsonString);
			// The IDs sit inside the nested response_params object, so the outer object is
			// replaced by it before any field is read.
			json = json.getJSONObject("response_params");

			appID = json.getString("appid");
			channelID = json.getString("channel_id");
			userIdForPush = json.getString("user_id");
		} catch (JSONException e) {
			Log.e(TAG, "Parse bind json infos error: " + e);
			e.printStackTrace();

			// Each normal path through this method broadcasts exactly one init result, including
			// this failure path, which returns before anything is saved.
			sendInitResult(context, false);

			return;
		}

		cpInfo.setAppID(appID);
		cpInfo.setChannelID(channelID);
		cpInfo.setPushUserID(userIdForPush);

		AppPreferences sharedPreferences = new AppPreferences(context);

		boolean res = sharedPreferences.saveCloudPushInfo(cpInfo);

		sendInitResult(context, res);

		System.out.println(" save cloud message push info res = " + res);
	}

	private void sendInitResult(Context context, boolean res) {
		// Sent through LocalBroadcastManager, so only receivers registered with it in this app's
		// process get the result, under the "key_for_cloud_msg_sys_init_result" boolean extra.
		Intent intent = new Intent("cn.com.ralreria.conferencemanager.work.InitResponse");

		intent.putExtra("key_for_cloud_msg_sys_init_result", res);

		android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, ">>> Receive intent: \r\n" + intent);

		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			// 透传 消息 的处理
			String message = intent.getExtras().getString("message_string");
			Log.i(TAG, " 收到云推送的消息: " + message);

			// 交给后台服务处理
			String serviceName = "cn.com.ralreria.himeeting.action.CLOUD_MSG";
			Intent mIntent = new Intent(serviceName);
			mIntent.putExtra("CLOUD_MESSAGE_JSON_STRING", message);

			context.startService(mIntent);

		} else if (intent
				.getAction()
				.equals("com.baidu.android.pushservice.action.RECEIVE")) {
			// 初始化云服务 bind 接口的 回调
			String method = intent.getStringExtra("method");

			// The code is read from the "error_msg" extra with a default of 0, so a missing extra
			// counts as success.
			int errorCode = intent.getIntExtra("error_msg", 0);

			// 解析 Content 内容
			String content = new String(intent.getByteArrayExtra("content"));

			Log.d(TAG, "onMessage: method : " + method);
			Log.d(TAG, "onMessage: result : " + errorCode);
			Log.d(TAG, "onMessage: content : " + content);

			// Only code 0 leads to saving; otherwise the decoded content is just logged and false
			// is reported.
			if (errorCode == 0) {
				saveCloudPushInfo(context, content);
			} else {
				sendInitResult(context, false);
			}

		}
	}
}
