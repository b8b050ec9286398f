/*
 * Starts the push service in the background and polls every 200 ms for the result that
 * CloudPushIniter's receiver stores in initState. It reports SUCCESS, FAILED, OVER_TIME or UNKNOW
 * to the listener on the UI thread and then unregisters the receiver.
 */
package cn.com.ralreria.conferencemanager.work;

import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;

import com.baidu.android.pushservice.PushManager;

class CloudPushInitTask extends AsyncTask
{
	final CloudPushIniter initer;

	CloudPushInitTask(CloudPushIniter initer)
	{
		this.initer = initer;
	}

	@Override
	protected CodeResponse doInBackground(Object... params)
	{
		CodeResponse resp = null;
		boolean isCancelled = isCancelled();
		if (!isCancelled && !initer.cancelled)
		{
			// Locks on the static TAG, so inits from different CloudPushIniter instances run one
			// at a time, since they all share the static initState.
			synchronized (CloudPushIniter.TAG)
			{
				try
				{
					// Reset before registering and starting, so a result left by an earlier run is
					// not read as this run's result.
					CloudPushIniter.initState = CloudPushInitState.INITING;
					initer.registerReceiver();
					PushManager.startWork(initer.context.getApplicationContext(), 0,
							"YOUR_BAIDU_PUSH_API_KEY");
					// 每 200 毫秒检查一次初始化结果
					int count = 0;
					long st = System.currentTimeMillis();
					// This limit counts polls, not milliseconds: the loop gives up at count 151,
					// after about 151 × 200 ms ≈ 30 s.
					final long max_wait = 150;
					do
					{
						count++;
						Thread.sleep(200);
						isCancelled = isCancelled();
						if (isCancelled || initer.cancelled)
						{
							break;
						}
						if (CloudPushIniter.initState != CloudPushInitState.INITING)
						{
							System.out.println(" 云推送初始化耗费时间：" + (System.currentTimeMillis() - st) + "毫秒");
							ResultCode code = (CloudPushIniter.initState == CloudPushInitState.OK ? ResultCode.SUCCESS
									: ResultCode.FAILED);
							resp = new CodeResponse(code);
							break; // <b>结果返回中断，终止循环</b>
						}
						else
						{
							if (!(count <= max_wait))
							{
								resp = new CodeResponse(ResultCode.OVER_TIME);
								break;
							}
						}
					}
					while (true);
				}
				catch (Exception e)
				{
					// This also covers an InterruptedException thrown by the sleep.
					resp = new CodeResponse(ResultCode.UNKNOW);
				}

			}
		}

		// Null when the task was cancelled before or during polling.
		return resp;
	}

	protected void publishResult(CodeResponse resp)
	{
		super.onPostExecute(resp);
		System.out.println(" 云推送初始化结果:" + resp);
		boolean isCancelled = isCancelled() || initer.cancelled;
		// 初始化结束（成功、失败或超时），取消注册
		LocalBroadcastManager.getInstance(initer.context).unregisterReceiver(initer);
		try
		{
			// Exceptions thrown by the listener are caught here, so the task itself always
			// completes.
			initer.listener.onResult(isCancelled, resp, CloudPushIniter.TAG);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onPostExecute(Object result)
	{
		publishResult((CodeResponse) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (initer.listener != null)
			initer.listener.onFinished();
	}

}
