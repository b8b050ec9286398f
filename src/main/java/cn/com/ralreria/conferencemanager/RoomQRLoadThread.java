/*
 * Background thread that fetches the QR bitmap for the content string and stores it in the
 * activity's qrBitmap field. It then posts a QRLoadResultRunnable so the result is shown on the UI
 * thread.
 */
package cn.com.ralreria.conferencemanager;

/**
 * 获取二维码图片线程
 *
 */
class RoomQRLoadThread extends Thread {
	private final String content;
	final RoomQRCodeActivity activity;

	RoomQRLoadThread(RoomQRCodeActivity activity, String content) {
		super();
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		super.run();

		activity.qrBitmap = RoomQRCodeActivity.fetchBitmap(content);
		activity.runOnUiThread(new QRLoadResultRunnable(this, activity.qrBitmap));
	}
}
