/*
 * Fragment version of the list screen. onCreateView inflates the shared list layout, plus a custom
 * empty view when the constructor gave a layout id, and onViewCreated binds the list through
 * ensureList. The adapter, empty text and list/progress switching follow the same rules as in
 * BaseListActivity, with two differences: a failed bind makes setListShown quietly do nothing, and
 * the show animation is skipped while the view has no window. onDestroyView drops the view fields
 * and the pending focus post but keeps the adapter and the empty message, and onDestroy
 * unregisters the receiver.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 如果你们的列表fragment继承于这个，请在<strong>getView()</strong>方法返回的那个<br>
 * 视图中包含当计需要的视图，所有的id <strong>必须与那个layout一样</strong>.
 * 
 *
 */
public abstract class BaseListFragment extends BaseFragment
{
	private final Handler handler = new Handler();

	private final Runnable focusRunnable = new ListFragmentFocusRunnable(this);

	private final AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

	ListAdapter listAdapter;
	ListView listView;
	View customEmptyView;
	TextView emptyText;
	View progressContainer;
	View listContainer;
	boolean listShown;
	CharSequence emptyMessage;

	/**
	 * Layout to inflate as the custom empty view; 0 means none.
	 */
	int layoutResId;

	public BaseListFragment()
	{
	}

	/**
	 * @param layoutResId 作为列表空视图填充的 layout
	 */
	public BaseListFragment(int layoutResId)
	{
		// A fragment that the system re-creates through the no-arg constructor has layoutResId 0,
		// and so no custom empty view.
		this.layoutResId = layoutResId;
	}

	/**
	 * Fragment version of ensureListView, using the root from getView(). It throws if getView() is null.
	 */
	private void ensureList()
	{
		if (listView != null)
		{
			return;
		}

		View root = getView();
		if (root == null)
		{
			throw new IllegalStateException("Content view not yet created");
		}

		// When the root is itself a ListView, the empty text and both containers stay null, so
		// setEmptyText and setListShown then throw IllegalStateException.
		if ((root instanceof ListView))
		{
			listView = ((ListView) root);
		}
		else
		{
			emptyText = ((TextView) root.findViewById(android.R.id.empty));

			emptyText.setVisibility(View.GONE);

			progressContainer = root.findViewById(R.id.progressContainer);
			listContainer = root.findViewById(R.id.listContainer);
			View rawListView = root.findViewById(android.R.id.list);
			if (!(rawListView instanceof ListView))
			{
				if (rawListView == null)
				{
					throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
				}

				throw new RuntimeException("Content has view with id attribute 'android.R.id.list' that is not a ListView class");
			}

			listView = ((ListView) rawListView);
			if (customEmptyView != null)
			{
				listView.setEmptyView(customEmptyView);
			}
			else if (emptyMessage != null)
			{
				emptyText.setText(emptyMessage);
				listView.setEmptyView(emptyText);
			}
		}

		// As in the activity, this is set true so the hide below takes effect when no adapter is
		// pending.
		listShown = true;
		listView.setOnItemClickListener(itemClickListener);
		if (listAdapter != null)
		{
			ListAdapter adapter = listAdapter;
			listAdapter = null;
			setListAdapter(adapter);
		}
		else
		{
			if (progressContainer != null)
			{
				setListShownAnimated(false, false);
			}
		}
		handler.post(focusRunnable);
	}

	private void setListShownAnimated(boolean shown, boolean animate)
	{
		try
		{
			// Any failure to bind, such as having no view yet, makes this a silent no-op instead
			// of an exception.
			ensureList();
		}
		catch (Exception e)
		{
			return;
		}

		if (progressContainer == null)
		{
			throw new IllegalStateException("Can't be used with a custom content view");
		}

		if (listShown == shown)
		{
			return;
		}

		listShown = shown;
		if (shown)
		{
			if (animate)
			{
				progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));

				listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			}
			else
			{
				progressContainer.clearAnimation();
				listContainer.clearAnimation();
			}
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		}
		else
		{

			if (animate)
			{
				progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));

				listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			else
			{
				progressContainer.clearAnimation();
				listContainer.clearAnimation();
			}
			progressContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}
	}

	public ListView getListView()
	{
		ensureList();
		return listView;
	}

	public ListAdapter getListAdapter()
	{
		return listAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (layoutResId != 0)
		{
			// Inflated with no parent. ensureList later attaches it as the list's empty view,
			// ahead of the default empty text.
			customEmptyView = inflater.inflate(layoutResId, null);
		}

		// The super result is ignored; the fragment's view is always the shared list layout.
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_mylist2, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState)
	{
		super.onViewCreated(v, savedInstanceState);
		// Runs after the super call has cached the title and header buttons, and after
		// customEmptyView was inflated in onCreateView.
		ensureList();
	}

	public void setListAdapter(ListAdapter adapter)
	{
		boolean hadAdapter = listAdapter != null;
		listAdapter = adapter;
		if (listView != null)
		{
			listView.setAdapter(adapter);
			if ((!listShown) && (!hadAdapter))
			{
				// Fades only when the view is attached to a window; before that, the swap is
				// immediate.
				setListShownAnimated(true, getView().getWindowToken() != null);
			}
		}
	}

	public void onListItemClick(ListView l, View v, int position, long id)
	{
	}

	public void setEmptyText(CharSequence text)
	{
		ensureList();
		if (emptyText == null)
		{
			throw new IllegalStateException("Can't be used with a custom content view");
		}

		emptyText.setText(text);
		if (emptyMessage == null)
		{
			listView.setEmptyView(emptyText);
		}
		emptyMessage = text;
	}

	public void setListShown(boolean shown)
	{
		setListShownAnimated(shown, true);
	}

	protected void sendLocalBroadcast(Intent intent)
	{
		LocalBroadcastManager.getInstance(getBaseActivity()).sendBroadcast(intent);
	}

	protected void sendBroadcastAction(String actionName)
	{
		sendLocalBroadcast(new Intent(actionName));
	}

	@Override
	public void onDestroyView()
	{
		handler.removeCallbacks(focusRunnable);
		// listAdapter and emptyMessage are kept, so a re-created view gets them back in
		// ensureList.
		listView = null;
		listShown = false;
		listContainer = null;
		progressContainer = null;
		customEmptyView = null;
		emptyText = null;
		super.onDestroyView();
	}

	/**
	 * Default no-op for the View.OnClickListener that BaseFragment declares.
	 */
	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		// The receiver is unregistered before super.onDestroy().
		unregisterActionReceiver();
		super.onDestroy();
	}
}
