/*
 * Pull-to-refresh handler for the room status list that forces the fragment's loader to reload.
 * The loader field must already have been assigned in onActivityCreated.
 */
package cn.com.ralreria.conferencemanager;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RoomStatusRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RoomStatusFragment fragment;

    RoomStatusRefreshListener(RoomStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loader.forceLoad();
    }
}
