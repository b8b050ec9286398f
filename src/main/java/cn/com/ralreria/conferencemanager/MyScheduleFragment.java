/*
 * Shows the signed-in user's schedules as a pull-to-refresh list fed by a cursor loader filtered
 * by queryType, with a toggleable calendar panel that marks days having schedules. A refresh sends
 * a MyScheListRequest through NetWork, and onResult syncs the returned schedules into ScheduleDao,
 * starts the alarm service and forces the loader to reload; onLoadFinished then rebuilds the
 * adapter and the calendar marks. Network refreshes come from the pull gesture and from a
 * RefreshTask that repeats while the fragment is resumed; the broadcast handled in onReceive only
 * reloads local data. The helper listener classes read and call this fragment's package-private
 * fields and methods.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.req.MyScheListRequest;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.MyScheListResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.other.ScheduleStatusLoader;
import cn.com.ralreria.conferencemanager.other.widget.ScheduleCursorAdapter;
import cn.com.ralreria.conferencemanager.work.NetWork;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.roomorama.caldroid.CaldroidFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyScheduleFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>, ResultCallback
{

	View calendarModel;
	View body;
	Button calButton;
	ShowcaseView showcase;
	/**
	 * Day strings taken from each schedule's start time, one entry per day; replaced on every
	 * markScheduleDays call and read by CalendarDayClickListener.
	 */
	Set<String> scheduleDays;

	QueryTypeMenu queryMenu;

	private boolean calendarShown = false;
	/**
	 * True from refreshSchedules until onResult, so only one request is in flight; while it is
	 * set, onLoadFinished skips rebuilding and keeps the list hidden.
	 */
	private boolean refreshing = false;
	boolean pullRefreshing = false;

	private PullToRefreshListView refreshList;
	private CaldroidFragment calendar;
	private View calBottom;
	private Loader<Cursor> loader;

	/**
	 * RefreshTask reposts itself on this handler; onResume starts the cycle and onPause removes
	 * it.
	 */
	Handler refreshHandler = new Handler();
	Runnable autoRefresher = new RefreshTask(this);

	// 查询条件
	Object queryType = QueryType.ALL;
	/**
	 * The same map instance goes to every ScheduleCursorAdapter built in onLoadFinished, so it
	 * survives adapter rebuilds.
	 */
	private HashMap<String, Integer> scheduleIdMap = new HashMap<String, Integer>();

	public MyScheduleFragment()
	{
		// The empty-list layout follows AppConfig.debugMode, and onLoadFinished wires add_room and
		// add_user only in that mode.
		super(AppConfig.debugMode ? R.layout.part_empty_data_view : R.layout.part_empty_sche_view);
	}

	private void initCalendarListener()
	{
		calendar.setCaldroidListener(new CalendarDayClickListener(this));
	}

	private void markScheduleDays()
	{
		this.scheduleDays = loadScheduleDays();
		for (String day : scheduleDays)
		{
			// 取出日期并且在日历上标志出来
			Date theDate = DateUtil.parseDate(day);
			// calendar is null until initCalendar has created it.
			if (calendar != null) calendar.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.marker_day), theDate);
		}
	}

	/**
	 * Walks every schedule of the logged-in user and keeps the date part of its s_time column, so
	 * two schedules on the same day give one entry. It returns an empty set for a null or empty
	 * cursor, and the rows read so far if an exception occurs. The finally block closes the cursor
	 * and the DAO on every path, including the early return.
	 */
	private Set<String> loadScheduleDays()
	{
		ScheduleDao dao = new ScheduleDao(getActivity());
		Set<String> scheduleDays = new HashSet<String>();
		Cursor c = null;

		try
		{
			c = dao.queryAllSchedules(getLoginResponse().getUserID());
			if (c == null || c.getCount() <= 0) { return scheduleDays; }

			c.moveToFirst();
			while (!c.isAfterLast())
			{
				String startTime = c.getString(c.getColumnIndex("s_time"));
				String day = DateUtil.extractDate(startTime);
				scheduleDays.add(day);
				c.moveToNext();
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (c != null) c.close();
			dao.close();
		}
		return scheduleDays;
	}

	/**
	 * When the panel is shown, the strip below it gets a half-transparent background and becomes
	 * clickable; when hidden, it turns transparent and ignores clicks.
	 */
	private void toggleCalendar()
	{
		calendarShown = !calendarShown;
		calendarModel.setVisibility(calendarShown ? View.VISIBLE : View.GONE);
		calBottom.setBackgroundColor(getResources().getColor(
				calendarShown ? R.color.half_transparent : R.color.transparent));
		calBottom.setClickable(calendarShown);
	}

	/**
	 * Called by the pull gesture and by the timer through RefreshPost; a call made while a request
	 * is pending does nothing, because refreshing is only cleared in onResult.
	 */
	final void refreshSchedules()
	{
		if (!refreshing)
		{
			System.out.println(" 刷新日程列表 .");
			refreshing = true;
			new NetWork(getApp(), MyScheListResponse.class, this).execute(new MyScheListRequest());
		}
	}

	/**
	 * Stores the filter for tickedRowId and for any loader created later, then makes the running
	 * loader filter and reload immediately.
	 */
	void setQueryType(Object type)
	{
		this.queryType = type;

		// Needs the loader assigned in onActivityCreated(). The cast holds because onCreateLoader always returns a
		// ScheduleStatusLoader.
		ScheduleStatusLoader l = (ScheduleStatusLoader) loader;
		l.setFilter(type);
		l.forceLoad();
	}

	/**
	 * Builds a new CaldroidFragment on each call and puts it into R.id.my_calendar in place of any
	 * previous one, then attaches the day click listener and marks the scheduled days.
	 */
	private void initCalendar(Bundle ss)
	{
		calendar = new CaldroidFragment();

		// Restores state saved in onSaveInstanceState() under the same key; otherwise the calendar opens on the
		// current month.
		if (ss != null)
		{
			calendar.restoreStatesFromKey(ss, "CALDROID_SAVED_STATE");
		}
		else
		{
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so March (2) is passed as 3.
			args.putInt("month", cal.get(Calendar.MONTH) + 1);
			args.putInt("year", cal.get(Calendar.YEAR));
			args.putBoolean("enableSwipe", true);
			args.putBoolean("fitAllMonths", false);
			calendar.setArguments(args);
		}

		FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
		t.replace(R.id.my_calendar, calendar);
		// commit() only schedules the transaction, so the listener and the date markers below are
		// set on the fragment object before it is attached.
		t.commit();

		initCalendarListener();
		this.markScheduleDays();
	}

	/**
	 * Reached from CalendarDayClickListener only for days present in scheduleDays.
	 */
	void showDaySchedules(String day)
	{
		Intent next = new Intent(getActivity(), DateScheActivity.class);
		next.putExtra("THE_DAY_FOR_SCHE_SHOW", day);
		startActivity(next);
	}

	/**
	 * Returns true only when a visible panel has just been hidden; when it returns false, nothing
	 * has changed.
	 */
	public boolean closeCalendar()
	{
		if (calendarModel.getVisibility() == View.VISIBLE)
		{
			toggleCalendar();
			return true;
		}
		
		return false;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// The id and args are ignored, so every loader made here uses the current queryType, user
		// id and isVmcs value.
		return new ScheduleStatusLoader(getBaseActivity(), queryType, getLoginResponse().getUserID(), isVmcs());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		this.setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_schedule2, container, false);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		System.out.println(" #@#@##  schedule refresh [hide]... ");
		// Reloads from the local store only; no network request is sent.
		this.loader.forceLoad();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		System.out.println(" #@#@##  onLoaderReset [hide]... ");
		this.setListShown(false);
	}

	/**
	 * Always ends the pull-to-refresh animation first. While a network refresh is pending, the
	 * delivered cursor is ignored, because onResult will force another load. Otherwise the
	 * empty-view buttons are wired when the cursor is null or empty, a fresh adapter wraps the
	 * cursor, and the day marks are reloaded.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor)
	{
		System.out.println(" #@#@##  onLoadFinished in method... ");
		try
		{
			refreshList.onRefreshComplete();
			if (refreshing)
			{
				System.out.println(" #@#@##  onLoadFinished loading???... ");
			}
			else
			{
				if (cursor == null || cursor.getCount() == 0)
				{
					((Button) customEmptyView.findViewById(R.id.new_sche)).setOnClickListener(new MyScheduleAddClickListener(this));
					if (AppConfig.debugMode)
					{
						customEmptyView.findViewById(R.id.add_room).setOnClickListener(this);
						customEmptyView.findViewById(R.id.add_user).setOnClickListener(this);
					}
				}
				
				ScheduleCursorAdapter mAdapter = new ScheduleCursorAdapter(getBaseActivity(), cursor, this.scheduleIdMap, true, getLoginResponse(), new ShowcaseOpenListener(this));
				setListAdapter(mAdapter);

				System.out.println(" #@#@##  onLoadFinished [show]... ");
				
				this.markScheduleDays();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" #@#@##  onLoadFinished [exception]... ");
		} finally
		{
			// Runs even after an exception, so the list is shown whenever no request is pending.
			this.setListShown(!refreshing);
		}
	}

	/**
	 * Every step sits in one try block, so an exception leaves the later steps unwired. The layout
	 * listener is added after calButton, body and calendarModel are assigned, which its
	 * onGlobalLayout reads.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		this.calendarShown = false;
		try
		{
			Button refresh = (Button) view.findViewById(R.id.right_btn2);
			refresh.setBackgroundResource(R.drawable.title_btn_calendar);
			refresh.setVisibility(View.VISIBLE);
			// right_btn2 and cal_btn both reach onClick, which toggles the calendar for either.
			refresh.setOnClickListener(this);

			registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.SCHE");
			System.out.println(" #@#@#@  registerRefreshRecive ");

			View leftBtn = view.findViewById(R.id.left_btn);
			queryMenu = new QueryTypeMenu(this, getActivity(), leftBtn);

			this.setTitleText(getString(R.string.my_schedule));
			this.setButton(true, R.drawable.title_btn_opt, new QueryMenuOpenListener(this));
			this.setButton(false, R.drawable.title_btn_add_sche, new MyScheduleAddClickListener(this));

			calButton = ((Button) view.findViewById(R.id.cal_btn));
			calButton.setOnClickListener(this);
			calendarModel = view.findViewById(R.id.calendar_model);
			calBottom = view.findViewById(R.id.cal_bottom);

			body = view.findViewById(R.id.body);
			// The listener is registered on the whole view tree, so it runs on every layout pass,
			// not only on the button's.
			final ViewTreeObserver observer = calButton.getViewTreeObserver();

			observer.addOnGlobalLayoutListener(new CalendarLayoutListener(this));

			// 绑定下拉刷新列表
			refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_list);
			refreshList.setOnRefreshListener(new PullRefreshListener(this));

			initCalendar(savedInstanceState);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		TextView scheIdText = (TextView) v.findViewById(R.id.sche_id);
		// The schedule id comes from the row's sche_id text; text that is not numeric makes
		// Long.valueOf throw NumberFormatException.
		long theId = Long.valueOf(scheIdText.getText().toString());
		Intent intent = new Intent(getBaseActivity(), ScheDetailActivity.class);
		intent.putExtra("SCHEDULE_ID", theId);
		startActivity(intent);
	}

	@Override
	public void onResult(boolean ok, IResponse resp, String reason)
	{
		// Cleared before anything else, so the forceLoad below leads to a real list rebuild in
		// onLoadFinished.
		refreshing = false;
		try
		{
			// The branch depends on resp.isSuccess(); the ok flag and reason are not read.
			if (resp.isSuccess())
			{
				List<Schedule> slist = ((MyScheListResponse) resp).getSlist();
				ScheduleDao ssd = new ScheduleDao(getBaseActivity());
				// Replaces the local copy of the user's schedules with the server list, clears the
				// app's schedule-changed flag, and then asks the alarm service to handle the same
				// user.
				ssd.syncSchedules(slist, this.extractUserId(getLoginResponse()));
				ssd.close();
				getApp().setScheduleChanged(false);
				
				//触发闹铃事件
				Intent s = new Intent("cn.com.ralreria.himeeting.action.MNG_SCHE_ALARM");
				s.putExtra("sche_user_4_alarm_mng", this.extractUserId(getLoginResponse()));
				getActivity().startService(s);
				
			}
			else
			{
				Toast.makeText(getBaseActivity(), "刷新日程失败", Toast.LENGTH_SHORT).show();
			}
			// Runs after both success and failure, so after a failed request the list shows the
			// local data again.
			loader.forceLoad();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onFinished()
	{
		if (getApp().isLoading())
		{
			// Hides the list for as long as the app reports that it is loading.
			this.setListShown(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The loader field is used by setQueryType, onReceive and onResult, so none of them can
		// run before this line.
		loader = getLoaderManager().initLoader(1013, null, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (calendar != null)
		{
			// Uses the same key that initCalendar restores from.
			calendar.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.cal_btn || v.getId() == R.id.right_btn2)
		{
			this.toggleCalendar();
		}
		else if (v.getId() == R.id.add_room)
		{
			Intent intent = new Intent(getActivity(), RoomEditActivity.class);
			// Opens RoomEditActivity with room id -1L.
			intent.putExtra("CONFER_ROOM_ID", -1L);
			startActivity(intent);
		}
		else if (v.getId() == R.id.add_user)
		{
			Intent intent = new Intent(getActivity(), UserAddActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The 1 ms delay starts a refresh almost at once on every resume; RefreshTask then repeats
		// it every five minutes.
		refreshHandler.postDelayed(autoRefresher, 1);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stops further timed refreshes; a request already sent still completes and calls
		// onResult.
		refreshHandler.removeCallbacks(autoRefresher);
	}

}
