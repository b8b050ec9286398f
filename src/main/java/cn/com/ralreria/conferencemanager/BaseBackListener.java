/*
 * Click listener that finishes the activity it was built with; setBackButton attaches it to the
 * left header button.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class BaseBackListener
  implements View.OnClickListener
{
    final BaseActivity activity;

    BaseBackListener(BaseActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      this.activity.finish();
    }
}
