/*
 * Dismisses any showcase still referenced by the fragment, then builds a new ShowcaseView anchored
 * at the clicked view and shows it, so the fragment keeps at most one reference. The swap happens
 * inside a lock on the host activity.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class ShowcaseOpenListener implements View.OnClickListener
{
	final MyScheduleFragment host;

	ShowcaseOpenListener(MyScheduleFragment host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		synchronized (host.getActivity())
		{
			if (host.showcase != null) host.showcase.dismiss();
			host.showcase = new ShowcaseView(host, v);
			host.showcase.showAtLocation();
		}
	}

}
