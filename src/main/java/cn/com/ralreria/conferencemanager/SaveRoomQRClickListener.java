package cn.com.ralreria.conferencemanager;

import android.view.View;

import java.io.IOException;

class SaveRoomQRClickListener implements View.OnClickListener {

	final RoomQRCodeActivity activity;

	SaveRoomQRClickListener(RoomQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// Saved as the room name plus ".jpg". On IOException the trace is only printed and the
			// user is not told.
			activity.saveQrToAlbum(activity.roomName + ".jpg");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
