/*
 * Activity version of a list screen. ensureListView binds the list, the empty text, and the
 * progress and list containers to fields once, and setListAdapter, setEmptyText and setListShown
 * then work on those fields. An adapter or empty message set before the views exist is kept and
 * applied when ensureListView runs. A list with no adapter starts hidden behind the progress
 * container and is shown when the first adapter arrives. onDestroy drops the view fields and the
 * pending focus post and unregisters listReceiver, but keeps the adapter and the empty message.
 * startSync starts a sync service by action name.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.other.DriverRefreshReceiver;
import cn.com.ralreria.conferencemanager.other.IntentHandler;

/**
 * List screen as an activity. The list, empty text, progress and list containers and form buttons
 * are found by id in the content view. Broadcasts go through listReceiver rather than receiver.
 */
public abstract class BaseListActivity
  extends BaseActivity
  implements IntentHandler
{
  private final Handler handler = new Handler();
  /**
   * Posted by ensureListView. It reads listView when it runs, so onDestroy removes it before
   * clearing that field.
   */
  private final Runnable focusRunnable = new ListActivityFocusRunnable(this);
  private final AdapterView.OnItemClickListener itemClickListener = new ListActivityItemClickListener(this);

  ListAdapter listAdapter;
  ListView listView;
  View customEmptyView;
  TextView emptyText;
  View progressContainer;
  View listContainer;
  /**
   * True while the list container is visible and the progress container is hidden.
   */
  boolean listShown;
  /**
   * Last text given to setEmptyText. Null means the empty text view has not yet been set as the
   * list's empty view.
   */
  CharSequence emptyMessage;
  protected View formButtons;

  protected DriverRefreshReceiver listReceiver = new DriverRefreshReceiver(this);
  protected boolean showDataSync;

  private void setListShownAnimated(boolean shown, boolean animate)
  {
    ensureListView();
    if (this.progressContainer == null) {
      throw new IllegalStateException("Can't be used with a custom content view");
    }

    // When the state doesn't change, nothing happens and no animation restarts; calling
    // setListShown(true) twice animates only once.
    if (this.listShown == shown)
      return;

    this.listShown = shown;
    if (shown) {
      // The fades only cover the swap, and visibility is set after them either way. Without
      // animation, any running fade is cleared.
      if (animate) {
        this.progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        this.listContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
      }
      else {
        this.progressContainer.clearAnimation();
        this.listContainer.clearAnimation();
      }
      this.progressContainer.setVisibility(View.GONE);
      this.listContainer.setVisibility(View.VISIBLE);
    } else {
      if (animate) {
        this.progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        this.listContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      }
      else {
        this.progressContainer.clearAnimation();
        this.listContainer.clearAnimation();
      }
      this.progressContainer.setVisibility(View.VISIBLE);
      this.listContainer.setVisibility(View.GONE);
    }
  }

  protected void setFormButtonsVisibility(int visibility)
  {
    if (this.formButtons != null)
      this.formButtons.setVisibility(visibility);
  }

  public void setListAdapter(ListAdapter adapter)
  {
    // If the list is not bound yet, the adapter is only stored and ensureListView applies it
    // later.
    boolean hadAdapter = this.listAdapter != null;
    this.listAdapter = adapter;
    if (this.listView != null) {
      this.listView.setAdapter(adapter);
      // Only the first adapter on a hidden list reveals it, for example after ensureListView hid
      // the list for lack of an adapter. Replacing an adapter leaves visibility as it is.
      if ((!this.listShown) && (!hadAdapter))
        setListShownAnimated(true, true);
    }
  }

  public void onListItemClick(ListView list, View view, int position, long id)
  {
  }

  public void setEmptyText(CharSequence text)
  {
    ensureListView();
    if (this.emptyText == null) {
      throw new IllegalStateException("Can't be used with a custom content view");
    }

    this.emptyText.setText(text);
    // The empty view is attached only on the first call; later calls just change its text.
    if (this.emptyMessage == null) {
      this.listView.setEmptyView(this.emptyText);
    }

    this.emptyMessage = text;
  }

  public void setListShown(boolean shown)
  {
    setListShownAnimated(shown, true);
  }

  /**
   * Registers listReceiver, and the unregister override below matches it. The base class's receiver
   * is not used for these actions.
   */
  @Override
  protected void registerActionReceiver(String actionName)
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction(actionName);
    LocalBroadcastManager.getInstance(this).registerReceiver(this.listReceiver, filter);
  }

  @Override
  protected void unregisterActionReceiver()
  {
    try
    {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(this.listReceiver);
    }
    catch (Exception ingore)
    {
    }
  }

  @Override
  public void onDestroy()
  {
    // Removed before listView is nulled, so a pending focus post never runs against a null list.
    this.handler.removeCallbacks(this.focusRunnable);
    this.listView = null;
    this.listShown = false;
    this.listContainer = null;
    this.progressContainer = null;
    this.customEmptyView = null;
    this.emptyText = null;
    // Calls the override above, so listReceiver is the receiver removed here.
    unregisterActionReceiver();
    super.onDestroy();
  }

  protected void setupListLayout()
  {
    // The layout must hold android.R.id.list, android.R.id.empty, progressContainer and
    // listContainer for ensureListView.
    setContentView(R.layout.fragment_mylist2);
    ensureListView();
  }

  public ListView getListView()
  {
    ensureListView();
    return this.listView;
  }

  public ListAdapter getListAdapter()
  {
    return this.listAdapter;
  }

  public void ensureListView()
  {
    // Binding happens once. After onDestroy clears listView, the next call binds again.
    if (this.listView != null)
      return;

    this.formButtons = findViewById(R.id.form_btns);
    this.emptyText = ((TextView)findViewById(android.R.id.empty));

    // Hidden until it is attached as the list's empty view; the list then controls its visibility.
    this.emptyText.setVisibility(View.GONE);
    this.progressContainer = findViewById(R.id.progressContainer);
    this.listContainer = findViewById(R.id.listContainer);
    View rawListView = findViewById(android.R.id.list);

    if (!(rawListView instanceof ListView)) {
      if (rawListView == null) {
        throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
      }

      throw new RuntimeException("Content has view with id attribute 'android.R.id.list' that is not a ListView class");
    }

    this.listView = ((ListView)rawListView);
    if (this.customEmptyView != null)
      this.listView.setEmptyView(this.customEmptyView);
    else if (this.emptyMessage != null) {
      this.emptyText.setText(this.emptyMessage);
      this.listView.setEmptyView(this.emptyText);
    }

    // Set true first so that the hide below really changes state. With listShown false,
    // setListShownAnimated(false, false) would return early and leave both containers as the
    // layout had them.
    this.listShown = true;
    this.listView.setOnItemClickListener(this.itemClickListener);
    if (this.listAdapter != null) {
      // The stored adapter is cleared and passed back through setListAdapter, so it is attached to
      // the newly bound ListView.
      ListAdapter adapter = this.listAdapter;
      this.listAdapter = null;
      setListAdapter(adapter);
    }
    else if (this.progressContainer != null)
    {
      // With no adapter yet, the progress container shows at once, without fades.
      setListShownAnimated(false, false);
    }
    // Posted rather than run now, so it runs after the current message on the main thread, once
    // the views are in place.
    this.handler.post(this.focusRunnable);
  }

  protected void startSync()
  {
    // Starts the service matching this action, with the boolean extra set to true.
    Intent it = new Intent("cn.com.ralreria.himeeting.action.SYNC_ALL");
    it.putExtra("key_4_syncing_opt_in_main_act", true);
    startService(it);
  }
}
