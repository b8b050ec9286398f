/*
 * Receives the push init result broadcast and stores it in the static initState, which
 * CloudPushInitTask polls. startInit runs that task, and setCancelled(true) makes the task stop
 * within one poll and unregisters the receiver. context and listener are set only by the
 * two-argument constructor.
 */
package cn.com.ralreria.conferencemanager.work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.ralreria.conferencemanager.other.ResultCallback;

public class CloudPushIniter extends BroadcastReceiver
{
	public final static String TAG = CloudPushIniter.class.getSimpleName();

	public CloudPushIniter()
	{
	}

	public CloudPushIniter(Context context, ResultCallback listener)
	{
		this.context = context;
		this.listener = listener;
	}

	ResultCallback listener;
	Context context;
	/**
	 * Volatile because the polling thread reads it while the UI thread sets it.
	 */
	volatile boolean cancelled = false;

	final void registerReceiver()
	{
		final IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.ralreria.conferencemanager.work.InitResponse");
		LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
	}

	/**
	 * 异步启动云推送初始化。
	 */
	public void startInit()
	{
		CloudPushInitTask task = new CloudPushInitTask(this);
		task.execute();
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
		if (cancelled)
		{
			try
			{
				// 取消注册
				LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			}
			catch (Exception e)
			{
				// ignore
			}
		}
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Static, so one result slot is shared by all instances; it is written by onReceive and read
	 * by the polling thread.
	 */
	static volatile CloudPushInitState initState;

	// 收到 初始化结果通知，初始化结果存储至 initState
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A missing extra counts as failure, giving ERROR.
		boolean result = intent.getBooleanExtra("key_for_cloud_msg_sys_init_result", false);
		initState = result ? CloudPushInitState.OK : CloudPushInitState.ERROR;
	}

}
