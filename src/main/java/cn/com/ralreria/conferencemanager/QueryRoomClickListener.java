/*
 * Handler for the room status query button. With no adapter or an empty one, it shows a short
 * toast saying no room is available. Otherwise it opens RoomScheSearchActivity.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class QueryRoomClickListener implements View.OnClickListener {
    final RoomStatusFragment fragment;

    QueryRoomClickListener(RoomStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getListAdapter() == null || fragment.getListAdapter().isEmpty()) {
            Toast.makeText(fragment.getActivity(), "无可用会议室", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(fragment.getBaseActivity(), RoomScheSearchActivity.class);
            fragment.startActivity(intent);
        }
    }
}
