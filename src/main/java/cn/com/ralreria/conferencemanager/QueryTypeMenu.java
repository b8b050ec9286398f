/*
 * Drop-down with five filter rows for the schedule list. The fragment's queryType holds either a
 * QueryType or a ScheJoiner ConfirmStatus, and fillContent ticks the row that matches it. Clicking
 * a row sets that filter on the fragment, which reloads the list, sets a matching title and
 * dismisses the menu.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner.ConfirmStatus;
import cn.com.ralreria.conferencemanager.other.widget.PopDownMenu;

class QueryTypeMenu extends PopDownMenu implements View.OnClickListener
{
	final MyScheduleFragment host;

	public QueryTypeMenu(MyScheduleFragment host, Context context, View anchor)
	{
		super(anchor);
		this.host = host;
	}

	/**
	 * Maps queryType to a row id by comparing the int values, not the enum constants. For example,
	 * ConfirmStatus.PENDING gives R.id.pending. It returns 0 when queryType is neither type or
	 * matches no row, and since generated R ids are never 0, no row is then ticked.
	 */
	private int tickedRowId()
	{
		System.out.println(" load type = " + host.queryType.toString());

		if (host.queryType instanceof QueryType)
		{
			QueryType v = (QueryType) host.queryType;
			if (v.getValue() == QueryType.ALL.getValue()) return R.id.all;
			if (v.getValue() == QueryType.CREATED.getValue()) return R.id.created;
		}
		else if (host.queryType instanceof ConfirmStatus)
		{
			ConfirmStatus v = (ConfirmStatus) host.queryType;
			if (v.value() == ConfirmStatus.JOIN.value()) return R.id.join;
			if (v.value() == ConfirmStatus.NONPART.value()) return R.id.refuse;
			if (v.value() == ConfirmStatus.PENDING.value()) return R.id.pending;
		}

		return 0;
	}

	@Override
	protected void onInit()
	{
		super.onInit();
		LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.part_sche_query_type, null);

		int count = view.getChildCount();
		// Every TextView child gets this click listener; other children are left alone. The tick
		// is set by fillContent on each show (host is not yet assigned while the super constructor runs).
		for (int index = 0; index < count; index++)
		{
			View ch = view.getChildAt(index);
			if (ch instanceof TextView)
			{
				((TextView) ch).setOnClickListener(this);
			}
		}

		setContentView(view);
	}

	@Override
	protected void fillContent(View v)
	{
		// v is the content view set in onInit.
		ViewGroup view = (ViewGroup) v;
		int id = this.tickedRowId();

		int count = view.getChildCount();
		for (int index = 0; index < count; index++)
		{
			View ch = view.getChildAt(index);
			if (ch instanceof TextView)
			{
				TextView txt = (TextView) ch;
				// A resource id of 0 clears the left drawable, so a tick left on a row from an
				// earlier show is removed.
				txt.setCompoundDrawablesWithIntrinsicBounds(ch.getId() == id ? R.drawable.choised : 0, 0, 0, 0);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		// The ALL title is just my_schedule; each other title is a label followed by the schedule
		// string.
		switch (view.getId())
		{
		case R.id.all:
			host.setQueryType(QueryType.ALL);
			host.setTitleText(host.getString(R.string.my_schedule));
			break;
		case R.id.join:
			host.setQueryType(ConfirmStatus.JOIN);
			host.setTitleText(host.getString(R.string.join_s) + host.getString(R.string.schedule));
			break;
		case R.id.refuse:
			host.setQueryType(ConfirmStatus.NONPART);
			host.setTitleText(host.getString(R.string.refuse_s) + host.getString(R.string.schedule));
			break;
		case R.id.pending:
			host.setQueryType(ConfirmStatus.PENDING);
			host.setTitleText(host.getString(R.string.pending_s) + host.getString(R.string.schedule));
			break;
		case R.id.created:
			host.setQueryType(QueryType.CREATED);
			host.setTitleText(host.getString(R.string.created_s) + host.getString(R.string.schedule));
			break;
		}

		// Runs for every clicked view, including one whose id matches no case.
		this.dismiss();
	}

}
