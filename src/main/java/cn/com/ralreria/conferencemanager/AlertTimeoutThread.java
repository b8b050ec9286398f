/*
 * Watches the alarm screen's end time in the background. Every 30 seconds it checks the activity's
 * endTimeMillis against server time; once passed, it calls finishAlarm(false) and stops. An
 * interrupt ends it at once.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.helper.DateUtil;

class AlertTimeoutThread extends Thread
{
	final ScheAlarmActivity scheAlarmActivity;

	AlertTimeoutThread(ScheAlarmActivity scheAlarmActivity)
	{
		super();
		this.scheAlarmActivity = scheAlarmActivity;
	}

	@Override
	public void run()
	{
		super.run();
		while(true)
		{
			try
			{
				sleep(30000);
			}
			catch (InterruptedException e)
			{
				// The alarm page has closed.
				return;
			}
			// This compares against DateUtil server time, not the device clock that the log lines
			// print.
			if (scheAlarmActivity.endTimeMillis < DateUtil.getServerTime())
			{
				System.out.println(" alertact endTime [over]= "+System.currentTimeMillis());
				scheAlarmActivity.finishAlarm(false);
				return;
			}
			System.out.println(" alertact endTime [goon]= "+System.currentTimeMillis());
		}
	}
	
}
