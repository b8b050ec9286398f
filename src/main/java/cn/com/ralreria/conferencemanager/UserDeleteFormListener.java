/*
 * Form listener that sends a user-delete request for the activity's userId on submit; cancel does
 * nothing.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.json.req.UserDelRequest;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

final class UserDeleteFormListener
  implements FormActionListener
{
    final UserEditActivity activity;

    UserDeleteFormListener(UserEditActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void submit()
    {
      UserDelRequest req = new UserDelRequest();
      req.setUserID(this.activity.userId);
      // Each submit builds a new work object from the app and the activity and runs the request
      // with it.
      SimpleRespWork work = new SimpleRespWork(this.activity.getApp(), this.activity);
      work.execute(req);
    }
}
