/*
 * Runnable posted to the UI thread with the bitmap a RoomQRLoadThread fetched, and it updates that
 * thread's RoomQRCodeActivity. A null bitmap produces a long failure toast and the failure tip
 * text. Any other bitmap sets the usage tip and shows the image.
 */
package cn.com.ralreria.conferencemanager;

import android.graphics.Bitmap;
import android.widget.Toast;

/**
 * 向UI线程传输从后台取到的二维码图片
 *
 */
	class QRLoadResultRunnable implements Runnable {
		private final Bitmap bitmap;
		final RoomQRLoadThread loadThread;

		QRLoadResultRunnable(RoomQRLoadThread loadThread, Bitmap mBitmap) {
			this.loadThread = loadThread;
			this.bitmap = mBitmap;
		}
		
		@Override
		public void run() {
			
			if (bitmap == null) {
				Toast.makeText(loadThread.activity.getApplicationContext(), R.string.tip_get_qrcode_failed, Toast.LENGTH_LONG).show();
				loadThread.activity.tipText.setText(R.string.tip_get_qrcode_failed);
				
			} else {
				loadThread.activity.tipText.setText(R.string.tip_room_qrcode_use);
				loadThread.activity.qrImage.setImageBitmap(bitmap);
			}

		}

	}
