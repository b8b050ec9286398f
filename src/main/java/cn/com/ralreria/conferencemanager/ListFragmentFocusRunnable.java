package cn.com.ralreria.conferencemanager;

/**
 * Offers focus to the fragment's list view. onDestroyView() removes this runnable before listView becomes
 * null.
 */
class ListFragmentFocusRunnable
  implements Runnable
{
    final BaseListFragment fragment;

    ListFragmentFocusRunnable(BaseListFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void run()
    {
      this.fragment.listView.focusableViewAvailable(this.fragment.listView);
    }
}
