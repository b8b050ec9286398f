/*
 * Shared base for the app's activities. In onCreate it locks the screen to portrait and hides the
 * window title, and it closes the screen when the stored login shows company ID 0, except in
 * SimpleBaseActivity subclasses. Subclasses then use its helpers for the title text, the left and
 * right header buttons, field errors, a single non-cancelable progress dialog, local broadcasts
 * through one shared receiver, and access to MyApp and its login data. Fragments report themselves
 * through setCurrentFragment, so the activity can hand out the current fragment.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.ContactsHolder;
import cn.com.ralreria.conferencemanager.other.DriverRefreshReceiver;
import cn.com.ralreria.conferencemanager.other.IntentHandler;

public class BaseActivity extends FragmentActivity implements IntentHandler
{
	/**
	 * Built with this activity as its IntentHandler. registerActionReceiver registers this same
	 * instance for every action, and unregisterActionReceiver removes it.
	 */
	protected DriverRefreshReceiver receiver = new DriverRefreshReceiver(this);
	/**
	 * Holds the latest progress dialog shown by showProgressDialog; dismissProgressDialog acts on
	 * it.
	 */
	protected DialogFragment dialog;
	private Button leftButton;
	private Button rightButton;
	private BaseFragment currentFragment;
	/**
	 * True when onCreate had to change the requested orientation to portrait, and false when
	 * portrait was already requested.
	 */
	protected boolean forcedPortrait;

	/**
	 * No-op default for the IntentHandler callback; subclasses override it.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}

	/**
	 * Returns 0 for a null response, so callers get 0 instead of an exception.
	 */
	protected long extractUserId(LoginResponse rep)
	{
		if (rep == null)
			return 0;
		return rep.getUserID();
	}

	protected void sendLocalBroadcast(Intent intent)
	{
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	protected void showFieldErrorRes(EditText edit, int resId)
	{
		showFieldError(edit, getString(resId));
	}

	/**
	 * A null field is ignored. Otherwise the error shows on the field and focus moves there, so
	 * the message is visible.
	 */
	protected void showFieldError(EditText edit, String error)
	{
		if (edit != null)
		{
			edit.setError(error);
			edit.requestFocus();
		}
	}

	public void setCurrentFragment(BaseFragment fragment)
	{
		this.currentFragment = fragment;
	}

	/**
	 * Looks the button up by id on every call, so it works only after setContentView with a layout
	 * that holds left_btn and right_btn. It always ends by making that button visible.
	 */
	protected void setButton(boolean left, int drawable, View.OnClickListener listener)
	{
		if (left)
		{
			leftButton = (Button) findViewById(R.id.left_btn);
			leftButton.setBackgroundResource(drawable);
			leftButton.setOnClickListener(listener);
		}
		else
		{
			rightButton = (Button) findViewById(R.id.right_btn);
			rightButton.setBackgroundResource(drawable);
			rightButton.setOnClickListener(listener);
		}
		setButtonVisible(left, true);
	}

	/**
	 * Hides with INVISIBLE, so a hidden button still takes its place in the header; BaseFragment
	 * uses GONE instead.
	 */
	protected void setButtonVisible(boolean left, boolean visible)
	{
		if (left)
		{
			leftButton = (Button) findViewById(R.id.left_btn);
			leftButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
		else
		{
			rightButton = (Button) findViewById(R.id.right_btn);
			rightButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void setTitleText(String str)
	{
		TextView v = (TextView) findViewById(R.id.title);
		if (v == null)
			throw new RuntimeException("no title widget in layout, or you maybe used " + "this method before setContentView().");
		v.setText(str);
	}

	/**
	 * Adds one action per call. Calling it again registers the same receiver with another filter.
	 */
	protected void registerActionReceiver(String actionName)
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(actionName);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	protected void showProgressDialog(String message)
	{
		// An earlier dialog still added gets dismiss() before being replaced. The field only
		// ever tracks the newest dialog.
		if (dialog != null && dialog.isAdded())
			dialog.dismiss();

		dialog = ProgressDialogFragment.newInstance(message);
		// Not cancelable, so neither the back key nor an outside touch closes it. Only
		// dismissProgressDialog or a later showProgressDialog does.
		dialog.setCancelable(false);
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	protected void sendBroadcastAction(String actionName)
	{
		sendLocalBroadcast(new Intent(actionName));
	}

	/**
	 * The cast throws ClassCastException if the application object is not a MyApp.
	 */
	protected MyApp getApp()
	{
		return (MyApp) getApplication();
	}

	public LoginResponse getLoginResponse()
	{
		return getApp().getLoginResponse();
	}

	protected ContactsHolder getSettings()
	{
		return getApp().getSettings();
	}

	protected void unregisterActionReceiver()
	{
		// Any exception from the unregister call is caught and ignored.
		try
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
		catch (Exception ingore)
		{
		}
	}

	/**
	 * Errors from dismiss() are printed and swallowed. The field is not cleared, so a later call runs
	 * dismiss() again on the same dialog.
	 */
	protected void dismissProgressDialog()
	{
		if (dialog != null)
		{
			try
			{
				dialog.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	protected void setBackButton()
	{
		// Puts a back button on the left that finishes this activity.
		setButton(true, R.drawable.back, new BaseBackListener(this));
	}

	protected boolean isNetworkAvailable()
	{
		return CommonUtil.isNetworkAvailable(this);
	}

	/**
	 * Reads the login from a new AppPreferences on each call, unlike getLoginResponse, which asks
	 * MyApp.
	 */
	protected LoginResponse loadLoginResponse()
	{
		return new AppPreferences(this).getLoginResponse();
	}

	/**
	 * 提供子类覆盖, 默认为false.
	 * 
	 * @return
	 */
	protected boolean shouldCheckCompany()
	{
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Any requested orientation other than portrait, including unspecified, is replaced with
		// portrait and recorded in forcedPortrait.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			forcedPortrait = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			forcedPortrait = false;
		}
		// This must run before setContentView, so subclasses have to call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LoginResponse lp = getApp().getLoginResponse();
		// SimpleBaseActivity subclasses skip the company check, and a null login also passes it.
		if (!(this instanceof SimpleBaseActivity))
		{
			if (lp != null && lp.getCompanyID() == 0)
			{
				System.out.println(" ################# 貌似你已经被 该公司剔除了...  ");
				Toast.makeText(this, getString(R.string.tip_out_comp), Toast.LENGTH_LONG).show();
				// finish() only schedules the close, so a subclass's onCreate keeps running after
				// super.onCreate returns.
				this.finish();
			}
		}

	}

	/**
	 * Returns the fragment whose onResume ran last, or null if none has run yet.
	 */
	public BaseFragment getCurrentFragment()
	{
		return currentFragment;
	}
}
