package cn.com.ralreria.conferencemanager;

import android.view.View;
import android.widget.Toast;

import java.io.IOException;

class SaveRoomQRClickListener implements View.OnClickListener {

	final RoomQRCodeActivity activity;

	SaveRoomQRClickListener(RoomQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// Saved as the room name plus ".jpg". On IOException the user is told the save failed.
			activity.saveQrToAlbum(activity.roomName + ".jpg");

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.opt_failed, Toast.LENGTH_LONG).show();
		}
	}
}
