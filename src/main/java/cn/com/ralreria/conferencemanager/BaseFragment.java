/*
 * Base for fragments hosted in a BaseActivity. onAttach rejects any other host and keeps a
 * reference to it, and the app, the login data and current-fragment tracking all go through that
 * host. onViewCreated caches the title and header buttons from the fragment's own view, and the
 * title and button helpers then use them. Like the activity, it has one receiver for local
 * broadcasts, which subclasses register per action and unregister.
 */
package cn.com.ralreria.conferencemanager;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.other.DriverRefreshReceiver;
import cn.com.ralreria.conferencemanager.other.IntentHandler;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, IntentHandler
{
	protected DriverRefreshReceiver receiver = new DriverRefreshReceiver(this);
	/**
	 * Set in onAttach. getApp and onResume use it, so they fail if called before the fragment is
	 * attached.
	 */
	private BaseActivity activity;

	private TextView titleView;
	private Button leftButton;
	private Button rightButton;

	protected void unregisterActionReceiver()
	{
		try
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
		catch (Exception ingore)
		{
		}
	}

	protected boolean isVmcs()
	{
		return getApp().isVmcs();
	}

	protected long extractUserId(LoginResponse rep)
	{
		if (rep == null)
			return 0;

		return rep.getUserID();
	}

	public BaseActivity getBaseActivity()
	{
		return activity;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws for any host that is not a BaseActivity.
		if (!(activity instanceof BaseActivity))
			throw new RuntimeException(" You fragment attached activity must extends baseActivity. ");
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Any of these is null if the layout lacks the id. setTitleText checks for null, but
		// setButton and setButtonVisible do not.
		titleView = (TextView) view.findViewById(R.id.title);
		leftButton = (Button) view.findViewById(R.id.left_btn);
		rightButton = (Button) view.findViewById(R.id.right_btn);
	}

	protected void setTitleText(String str)
	{
		if (titleView != null)
		{
			titleView.setText(str);
		}
	}

	/**
	 * Requires the cached button for that side to exist; it always ends by making that button
	 * visible.
	 */
	protected void setButton(boolean left, int drawable, View.OnClickListener listener)
	{
		if (left)
		{

			leftButton.setBackgroundResource(drawable);
			leftButton.setOnClickListener(listener);
		}
		else
		{
			rightButton.setBackgroundResource(drawable);
			rightButton.setOnClickListener(listener);
		}
		setButtonVisible(left, true);
	}

	/**
	 * Hides with GONE, so the header reflows without the button.
	 */
	protected void setButtonVisible(boolean left, boolean visible)
	{
		if (left)
			leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		else
			rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public MyApp getApp()
	{
		return getBaseActivity().getApp();
	}

	/**
	 * Registers the same receiver with a new filter for each action; the host activity's broadcast
	 * manager is used.
	 */
	protected void registerActionReceiver(String actionName)
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(actionName);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
	}

	public LoginResponse getLoginResponse()
	{
		return getApp().getLoginResponse();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The host records this fragment as current after super.onResume(). The last fragment to run onResume()
		// wins.
		activity.setCurrentFragment(this);
	}
}
