/*
 * Global layout callback that keeps the scanner's borderView a size-by-size square centred in its
 * RelativeLayout parent.
 */
package cn.com.ralreria.conferencemanager;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class QRScannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QRScannerActivity activity;
    private final int size;

    QRScannerLayoutListener(QRScannerActivity activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void onGlobalLayout() {
        // 重新设置显示框的位置和长宽
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The params are replaced only when the width differs. Setting layout params requests
        // another layout pass, which would fire this listener again on every pass.
        if (activity.borderView.getLayoutParams().width != size) {
            activity.borderView.setLayoutParams(params);
        }
    }
}
