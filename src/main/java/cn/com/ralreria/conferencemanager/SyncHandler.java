/*
 * Handles sync progress messages for SyncWaitingActivity. what 101010 shows a fixed syncing
 * status; the message's own status string is only printed. what 101020 loads the logged-in user,
 * opens MainActivity, stops the sync service and finishes the waiting screen. Other codes are
 * ignored here, and an exception in either case is printed and swallowed.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler
{
	final SyncWaitingActivity activity;

	SyncHandler(SyncWaitingActivity a)
	{
		activity = a;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			switch (msg.what)
			{
			case 101010:
				String status = (String) msg.obj;
				System.out.println(" ############ 同步进程状态更新 ." + status);
				activity.statusView.setText("正在同步数据...");
				break;

			case 101020:
				System.out.println(" ############ 同步进程完成 .");
				// The user is loaded before MainActivity starts, and the waiting activity finishes
				// last.
				activity.loadUser(activity.extractUserId(activity.getLoginResponse()));
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.stopService(new Intent("cn.com.ralreria.himeeting.action.STOP_SYNC"));
				activity.finish();
				break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		super.handleMessage(msg);
	}
}
