/*
 * Hides the contacts screen's letter overlay when run; does nothing if the overlay view is null.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

class HideLetterHintTask implements Runnable {
    final ContactsActivity activity;

    HideLetterHintTask(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.overlayView != null) {
            activity.overlayView.setVisibility(View.GONE);
        }
    }
}
