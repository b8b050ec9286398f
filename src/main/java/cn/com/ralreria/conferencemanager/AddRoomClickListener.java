/*
 * Click handler for RoomStatusFragment that starts RoomEditActivity, using the fragment's host
 * activity as the context.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class AddRoomClickListener implements View.OnClickListener {
    final RoomStatusFragment fragment;

    AddRoomClickListener(RoomStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        android.content.Intent intent = new android.content.Intent(fragment.getActivity(), RoomEditActivity.class);
        // The id extra is the long value -1 rather than the id of an existing room.
        intent.putExtra("CONFER_ROOM_ID", -1l);

        fragment.startActivity(intent);
    }
}
