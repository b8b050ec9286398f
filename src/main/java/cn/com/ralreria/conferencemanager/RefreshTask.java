package cn.com.ralreria.conferencemanager;

class RefreshTask implements Runnable
{
	final MyScheduleFragment owner;

	RefreshTask(MyScheduleFragment f)
	{
		owner = f;
	}

	@Override
	public void run()
	{
		this.owner.getActivity().runOnUiThread(new RefreshPost(this));
		// Reposts itself every 300000 ms (5 * 60 * 1000) until removed from refreshHandler.
		owner.refreshHandler.postDelayed(this, 5 * 60L * 1000);
	}
}
