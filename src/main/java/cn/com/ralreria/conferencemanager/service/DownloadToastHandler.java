/*
 * Shows toasts for DownloadService. Message 102010 carries the text in obj, and arg1 == 1 selects
 * a long rather than a short duration. Other messages are ignored, and so is any error while
 * showing.
 */
package cn.com.ralreria.conferencemanager.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadToastHandler extends Handler {
	final DownloadService service;

	DownloadToastHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 102010:
				String info = msg.obj.toString();
				boolean isLong = msg.arg1 == 1;
				Toast.makeText(service, info, (isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
				break;
			default:
				break;
			}
		} catch (Exception ex) {
		}
		super.handleMessage(msg);
	}
}
