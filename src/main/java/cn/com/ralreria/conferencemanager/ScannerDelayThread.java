/*
 * Thread that waits 4567 ms and then clears the scanner activity's handled flag. An interrupted
 * sleep is swallowed, so the flag is then cleared early.
 */
package cn.com.ralreria.conferencemanager;

// sleep 延迟处理逻辑
class ScannerDelayThread extends Thread {
    final QRScannerActivity activity;

    ScannerDelayThread(QRScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        try {
            sleep(4567);
        } catch (Exception e) {
        }

        activity.handled = false;
    }
}
