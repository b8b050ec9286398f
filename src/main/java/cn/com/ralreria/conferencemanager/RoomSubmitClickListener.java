/*
 * Confirm-button handler for the room list. It saves the chosen rooms, sets RESULT_OK and then
 * finishes, so the caller receives the result only after the selection is stored.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

/**
 * 会议室List中对确认按钮的监听
 *
 */
class RoomSubmitClickListener implements View.OnClickListener {

    final RoomListActivity activity;

    RoomSubmitClickListener(RoomListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        System.out.println(" submit room choise ... ");

        activity.saveChosenRooms();

        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
