/*
 * Click handler that starts NewScheActivity from a RoomScheActivity, passing that activity's
 * roomId under the key key_4_sche_def_room_id.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class NewScheduleClickListener implements View.OnClickListener {
    final RoomScheActivity activity;

    NewScheduleClickListener(RoomScheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        android.content.Intent intent = new android.content.Intent(activity, NewScheActivity.class);
        intent.putExtra("key_4_sche_def_room_id", activity.roomId);
        activity.startActivity(intent);
    }
}
