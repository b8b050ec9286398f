/*
 * Pull-to-refresh handler for the room list. Each pull just calls confirmSelection() on the owning
 * RoomListActivity.
 */
package cn.com.ralreria.conferencemanager;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Room下拉刷新 监听
 *
 */
class RoomListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final RoomListActivity activity;

    RoomListRefreshListener(RoomListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.confirmSelection();
    }

}
