/*
 * Reacts to the pull-to-refresh gesture on the contacts list by logging a warning under the tag
 * contacts and calling the activity's refreshSelection.
 */
package cn.com.ralreria.conferencemanager;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ContactsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ContactsActivity activity;

    ContactsRefreshListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.w("contacts", " PullToRefreshBase action .. ");
        activity.refreshSelection();
    }
}
