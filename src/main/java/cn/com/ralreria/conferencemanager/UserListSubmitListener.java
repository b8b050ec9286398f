/*
 * Confirm button handler for UserListActivity. It delivers the choice through submitChoice and
 * then closes the screen, acting as the counterpart to UserListCancelListener.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

final class UserListSubmitListener
  implements View.OnClickListener
{
    final UserListActivity activity;

    UserListSubmitListener(UserListActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      // submitChoice runs before finish, while the activity is still fully alive.
      this.activity.submitChoice();
      this.activity.finish();
    }
}
