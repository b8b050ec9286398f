/*
 * Offers focus to the activity's list view. It reads listView at run time, and onDestroy nulls
 * that field only after removing this runnable.
 */
package cn.com.ralreria.conferencemanager;

class ListActivityFocusRunnable
  implements Runnable
{
    final BaseListActivity activity;

    ListActivityFocusRunnable(BaseListActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run()
    {
      this.activity.listView.focusableViewAvailable(this.activity.listView);
    }
}
