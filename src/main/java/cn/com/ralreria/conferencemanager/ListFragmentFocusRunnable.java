package cn.com.ralreria.conferencemanager;

/**
 * Offers focus to the fragment's list view. g() removes this runnable before listView becomes
 * null.
 */
class ListFragmentFocusRunnable
  implements Runnable
{
    final BaseListFragment activity;

    ListFragmentFocusRunnable(BaseListFragment activity)
    {
      this.activity = activity;
    }

    @Override
    public void run()
    {
      this.activity.listView.focusableViewAvailable(this.activity.listView);
    }
}
