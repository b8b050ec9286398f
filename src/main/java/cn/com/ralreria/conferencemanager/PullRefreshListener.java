/*
 * A pull on the schedule list sets the fragment's pullRefreshing flag and asks for a network
 * refresh. If a request is already pending, refreshSchedules ignores it, and the spinner ends at
 * the next onLoadFinished.
 */
package cn.com.ralreria.conferencemanager;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener<ListView>
{
	final MyScheduleFragment host;

	PullRefreshListener(MyScheduleFragment host)
	{
		this.host = host;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		host.pullRefreshing = true;
		host.refreshSchedules();
	}
}
