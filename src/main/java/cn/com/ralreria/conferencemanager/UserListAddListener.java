/*
 * Click listener that opens UserAddActivity from the user list with an explicit intent.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.view.View;

final class UserListAddListener
  implements View.OnClickListener
{
    final UserListActivity activity;

    UserListAddListener(UserListActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      this.activity.startActivity(new Intent(this.activity, UserAddActivity.class));
    }
}
