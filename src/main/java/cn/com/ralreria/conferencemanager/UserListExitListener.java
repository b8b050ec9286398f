package cn.com.ralreria.conferencemanager;

import android.view.View;

final class UserListExitListener
  implements View.OnClickListener
{
    final UserListActivity activity;

    UserListExitListener(UserListActivity activity)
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
