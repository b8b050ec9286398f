/*
 * Forwards each list item click to BaseListActivity.onListItemClick. The cast to ListView holds
 * because ensureListView sets this listener only on a ListView.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListActivityItemClickListener
  implements AdapterView.OnItemClickListener
{
    final BaseListActivity activity;

    ListActivityItemClickListener(BaseListActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
      this.activity.onListItemClick((ListView)parent, v, position, id);
    }
}
