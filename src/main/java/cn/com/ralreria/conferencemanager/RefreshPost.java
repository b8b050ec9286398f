/*
 * Posted to the UI thread by RefreshTask so that refreshSchedules runs there.
 */
package cn.com.ralreria.conferencemanager;

class RefreshPost implements Runnable
{
	final RefreshTask task;

	RefreshPost(RefreshTask t)
	{
		task = t;
	}

	@Override
	public void run()
	{
		task.owner.refreshSchedules();
	}

}
