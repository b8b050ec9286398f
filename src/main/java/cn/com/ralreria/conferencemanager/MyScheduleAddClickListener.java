/*
 * Opens NewScheActivity from MyScheduleFragment. The fragment's base activity is the intent's
 * context, and the fragment itself starts the activity.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.view.View;

class MyScheduleAddClickListener implements View.OnClickListener
{
	final MyScheduleFragment host;

	MyScheduleAddClickListener(MyScheduleFragment host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		// Shared by the title add button and the empty view's new_sche button.
		Intent ns = new Intent(host.getBaseActivity(), NewScheActivity.class);
		host.startActivity(ns);
	}
}
