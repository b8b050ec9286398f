/*
 * Holds the UserListActivity and, on any click, finishes it as its only action.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

/**
 * Closes the user list without calling submitChoice, unlike UserListSubmitListener.
 */
final class UserListCancelListener
  implements View.OnClickListener
{
    final UserListActivity activity;

    UserListCancelListener(UserListActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      this.activity.finish();
    }
}
