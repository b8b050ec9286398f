package cn.com.ralreria.conferencemanager;

import android.view.View;

/**
 * Closes the user list without calling submitChoice, unlike UserListExitListener.
 */
final class UserListFinishListener
  implements View.OnClickListener
{
    final UserListActivity activity;

    UserListFinishListener(UserListActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      this.activity.finish();
    }
}
