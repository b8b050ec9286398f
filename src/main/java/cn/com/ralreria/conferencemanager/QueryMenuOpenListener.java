/*
 * Opens the fragment's query-type drop-down; queryMenu is only created in onViewCreated, so a
 * click before that throws.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class QueryMenuOpenListener implements View.OnClickListener
{
	final MyScheduleFragment host;

	QueryMenuOpenListener(MyScheduleFragment host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		host.queryMenu.showDropDown();
	}
}
