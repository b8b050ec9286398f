/*
 * Click handler that opens the room editor of the given RoomListActivity, handing it the new-room
 * object from Room.getInstance4Add().
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

import cn.com.ralreria.conferencemanager.entity.Room;

/**
 * 添加会议室
 *
 */
class AddRoomButtonListener implements View.OnClickListener {
    final RoomListActivity activity;

    AddRoomButtonListener(RoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRoomEditor(Room.getInstance4Add());
    }
}
