/*
 * Click handler that closes the given RoomListActivity with finish() and sets no result of its
 * own.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

/**
 * 会议室列表－取消／退出界面
 *
 */
class CancelClickListener implements View.OnClickListener {

    final RoomListActivity activity;

    CancelClickListener(RoomListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
